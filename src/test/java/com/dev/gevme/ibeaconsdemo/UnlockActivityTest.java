/*
 * Robolectric tests of UnlockActivity. Each test first resets the shared singletons and the static
 * active flag, then launches the activity with an Intent that carries a Beacon for one MAC
 * address. The tests check three things: the screen shows that badge's name and records it as
 * unlocked, active tracks start and stop, and tapping the cross finishes the activity.
 */
package com.dev.gevme.ibeaconsdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dev.gevme.ibeaconsdemo.model.BadgesManager;
import com.dev.gevme.ibeaconsdemo.model.BadgesManagerTest;
import com.estimote.sdk.Beacon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnlockActivityTest
{
    private static final String MAC = "DA:57:62:6F:84:86";

    @Before
    public void setUp() throws Exception {
        BadgesManagerTest.resetSingletons();
        // active is static, so a value left by an earlier test would otherwise carry into the next
        // one.
        UnlockActivity.active = false;
    }

    private ActivityController<UnlockActivity> launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnlockActivity.class);
        // The activity reads its badge from this extra, and this MAC is the one whose name the
        // first test expects to see.
        intent.putExtra("extraBadge", new Beacon(MAC));
        return Robolectric.buildActivity(UnlockActivity.class, intent);
    }

    @Test
    public void opensWithBadgeNameAndUnlocksIt() {
        UnlockActivity activity = launch().setup().get();
        TextView tvItem = activity.findViewById(R.id.tvItem);
        System.out.println("tvItem: " + tvItem.getText());
        assertEquals("limited edition stylus pen", tvItem.getText().toString());
        assertTrue(BadgesManager.getInstance().checkIfBadgeUnlocked(MAC));
        // The first log line under the UnlockActivity tag must carry the unlocked status.
        assertEquals("status = true", ShadowLog.getLogsForTag("UnlockActivity").get(0).msg);
    }

    @Test
    public void activeOnlyWhileVisible() {
        ActivityController<UnlockActivity> controller = launch().create();
        // create alone leaves active false. Only start sets it, and stop clears it again.
        assertFalse(UnlockActivity.active);
        controller.start();
        assertTrue(UnlockActivity.active);
        controller.stop();
        assertFalse(UnlockActivity.active);
    }

    @Test
    public void crossFinishesScreen() {
        UnlockActivity activity = launch().setup().get();
        activity.findViewById(R.id.imageCross).performClick();
        assertTrue(activity.isFinishing());
    }
}
