/*
 * Robolectric tests of BadgesManager, backed by a real SQLite database in the test application.
 * resetSingletons clears the static database helper and the manager instance through reflection,
 * and UnlockActivityTest reuses it, so each test opens a fresh helper on its own application. The
 * tests cover unlock status stored per MAC address, the all-unlocked check over a list of beacons,
 * the question MAC, badge names, the distance estimate and the table's survival across a version
 * change.
 */
package com.dev.gevme.ibeaconsdemo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dev.gevme.ibeaconsdemo.db.DBBaseAdapter;
import com.dev.gevme.ibeaconsdemo.iBeaconsApplication;
import com.estimote.sdk.Beacon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BadgesManagerTest
{
    private static final String GEVME = "DA:57:62:6F:84:86";
    private static final String OTHER = "C1:11:22:33:44:55";

    private BadgesManager manager;

    /** BadgesManager and the database helper are static: each test starts them on its own application. */
    public static void resetSingletons() throws Exception {
        Field helper = DBBaseAdapter.class.getDeclaredField("mDbHelper");
        helper.setAccessible(true);
        // The old helper is closed before its field is nulled, so its open database does not
        // outlive the test that created it.
        if (helper.get(null) != null) ((SQLiteOpenHelper) helper.get(null)).close();
        helper.set(null, null);
        Field instance = BadgesManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        manager = BadgesManager.getInstance();
    }

    private static boolean tableExists(SQLiteDatabase db) {
        // The sqlite_master catalogue holds one row per table, so a count of exactly one means the
        // table exists.
        return DatabaseUtils.queryNumEntries(db, "sqlite_master", "type='table' AND name=?",
                new String[] {DBBaseAdapter.TABLE_IBEACON}) == 1;
    }

    @Test
    public void applicationContextBacksTheManager() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof iBeaconsApplication);
        assertSame(app, iBeaconsApplication.getAppContext());
        // The database must sit at the application's path for iBeacon.db, which shows the manager
        // opens it through the saved application context.
        assertEquals(app.getDatabasePath("iBeacon.db").getPath(), manager.openDb().getPath());
    }

    @Test
    public void badgeUnlockedOnlyWithStatusOne() {
        assertFalse(manager.checkIfBadgeUnlocked(GEVME));
        ContentValues cv = new ContentValues();
        cv.put("macAddress", OTHER);
        // The inserted row has no status, so it must still read as locked until setBadgeUnlocked
        // runs.
        manager.openDb().insert(DBBaseAdapter.TABLE_IBEACON, null, cv);
        assertFalse(manager.checkIfBadgeUnlocked(OTHER));
        assertTrue(manager.setBadgeUnlocked(OTHER));
        assertTrue(manager.checkIfBadgeUnlocked(OTHER));
    }

    @Test
    public void allBadgesUnlockedOnlyForFullNonEmptyList() {
        // An empty list gives false, not the vacuous true.
        assertFalse(manager.checkIfAllBadgesUnlocked(Collections.<Beacon>emptyList()));
        manager.setBadgeUnlocked(GEVME);
        assertFalse(manager.checkIfAllBadgesUnlocked(Arrays.asList(new Beacon(GEVME), new Beacon(OTHER))));
        manager.setBadgeUnlocked(OTHER);
        assertTrue(manager.checkIfAllBadgesUnlocked(Arrays.asList(new Beacon(GEVME), new Beacon(OTHER))));
    }

    @Test
    public void onlyGevmeIsTheQuestion() {
        assertTrue(manager.isQuestion(GEVME));
        assertFalse(manager.isQuestion(OTHER));
    }

    @Test
    public void accuracyOnBothSidesOfRatioOne() {
        // Equal arguments should give about 1.01076, and -30 against -59 should give 0.0012. An
        // rssi of 0 must give exactly -1.
        assertEquals(1.01076, manager.calculateAccuracy(-59, -59), 1e-4);
        assertEquals(0.0012, manager.calculateAccuracy(-59, -30), 1e-4);
        assertEquals(-1.0, manager.calculateAccuracy(-59, 0), 0);
    }

    @Test
    public void resetLocksEveryBadge() {
        manager.setBadgeUnlocked(GEVME);
        manager.setBadgeUnlocked(OTHER);
        manager.resetGame();
        assertFalse(manager.checkIfBadgeUnlocked(GEVME));
        assertFalse(manager.checkIfBadgeUnlocked(OTHER));
    }

    @Test
    public void badgeNamesAndMap() {
        assertEquals("limited edition stylus pen", manager.getBadgeName(GEVME));
        // A MAC other than the Gevme one is expected to be named Bonus Beacon.
        assertEquals("Bonus Beacon", manager.getBadgeName(OTHER));
        assertEquals(GEVME, manager.getBadges().get("Gevme"));
    }

    @Test
    public void sharedHelperCreatesTableAndUpgradeDropsIt() {
        SQLiteDatabase db = manager.openDb();
        // A second DBBaseAdapter returns the very same database object, which shows the helper is
        // shared.
        assertSame(db, new DBBaseAdapter(RuntimeEnvironment.getApplication()).openReadableDb());
        assertTrue(tableExists(db));
        manager.setBadgeUnlocked(GEVME);
        // Changing the stored version and closing makes the helper reconcile versions on the next
        // open. Afterwards the table exists again but the unlocked row is gone, so the table was
        // dropped and recreated.
        db.setVersion(2);
        db.close();
        assertTrue(tableExists(manager.openDb()));
        assertFalse(manager.checkIfBadgeUnlocked(GEVME));
    }
}
