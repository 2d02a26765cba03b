/*
 * Shows the badge a detected beacon unlocks and records it as unlocked. The beacon comes in as an
 * intent extra. onCreate looks up its name and saves its status through the BadgesManager
 * singleton, and the cross button closes the screen. onStart and onStop keep a static flag that
 * says whether the screen is visible.
 */
package com.dev.gevme.ibeaconsdemo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.gevme.ibeaconsdemo.model.BadgesManager;
import com.estimote.sdk.Beacon;

public class UnlockActivity extends Activity {

    Activity activity;
    /**
     * Static and public, so other classes can read it without a reference; it is true only between
     * onStart and onStop.
     */
    public static boolean active = false;
    private Beacon beacon;
    ImageButton imageCross;
    ImageView ivBeacon;
    TextView tvItem;

    @Override
    protected void onStart() {
        active = true;
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onStart();
    }

    @Override
    protected void onStop() {
        active = false;
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_unlock);
        activity = this;

        // The intent must carry a Beacon under this key, or the getMacAddress calls below fail.
        beacon = getIntent().getParcelableExtra("extraBadge");
        tvItem = findViewById(R.id.tvItem);
        tvItem.setText(BadgesManager.getInstance().getBadgeName(beacon.getMacAddress()));
        Log.d("beacon",beacon.getMacAddress());

        Boolean status = BadgesManager.getInstance().setBadgeUnlocked(beacon.getMacAddress());
        Log.d("UnlockActivity", "status = "+status);

        ivBeacon = findViewById(R.id.ivBeacon);
        imageCross = findViewById(R.id.imageCross);
        imageCross.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            activity.onBackPressed();
        }
    });
}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
