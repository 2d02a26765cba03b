/*
 * Saves the application context in a static field during onCreate, so code outside activities can
 * fetch it through getAppContext.
 */
package com.dev.gevme.ibeaconsdemo;

import android.app.Application;
import android.content.Context;

public class iBeaconsApplication extends Application
{
    /**
     * Kept on create, so classes without an activity, such as BadgesManager, can reach the
     * application context.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext()
    {
        // Returns null until onCreate has run.
        return context;
    }
}
