/*
 * Tracks which beacons the player has unlocked by storing a status of 1 per MAC address in the
 * inherited ibeacon table. A lazily created singleton holds a name-to-address map with one entry,
 * which isQuestion and getBadgeName use to recognise that beacon. checkIfAllBadgesUnlocked repeats
 * the per-address check over a scanned list, and resetGame recreates the table to clear all
 * progress.
 */
package com.dev.gevme.ibeaconsdemo.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dev.gevme.ibeaconsdemo.db.DBBaseAdapter;
import com.dev.gevme.ibeaconsdemo.iBeaconsApplication;
import com.estimote.sdk.Beacon;

import java.util.HashMap;
import java.util.List;

public class BadgesManager extends DBBaseAdapter
{
    private static  BadgesManager instance;
    private HashMap<String, String> badgesMacAddress;

    public BadgesManager(Context context) {
        super(context);
    }

    public static BadgesManager getInstance()
    {
        // The map is filled only when the instance is first created, so later calls reuse the same
        // entries.
        if(instance == null){
            instance = new BadgesManager(iBeaconsApplication.getAppContext());
            instance.badgesMacAddress = new HashMap<String, String>();
            instance.badgesMacAddress.put("Gevme", "DA:57:62:6F:84:86");
        }
        return instance;
    }

    public Boolean checkIfAllBadgesUnlocked(List<Beacon> beaconList){
        int counter = 0;
        for(Beacon b : beaconList){
            if(checkIfBadgeUnlocked(b.getMacAddress())){
                counter++;
            }
        }
        // An empty list gives false because of the zero check. With three beacons of which two are
        // unlocked, counter is 2 and the result is false.
        if(counter == beaconList.size() && counter != 0){
            return true;
        }
        return false;
    }

    public Boolean isQuestion(String macAddress)
    {
        if(badgesMacAddress.get("Gevme").equals(macAddress) )
        {   return true;  } else {
            return false;
        }

    }

    public Boolean checkIfBadgeUnlocked(String macAddress)
    {
        Cursor c = null;
        try
        {
            SQLiteDatabase db = openDb();
            c = db.query(TABLE_IBEACON, null, "macAddress=?", new String[] {macAddress}, null, null, null);
            if (c.moveToFirst())
            {
                // With all columns selected, index 1 is status, the table's second column. Any
                // query error is logged and reported as not unlocked.
                int status = c.getInt(1);
                if(status == 1){
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return false;
    }

    public double calculateAccuracy(int txPower, double rssi) {
        if (rssi == 0) {
            return -1.0; // if we cannot determine accuracy, return -1.
        }

        // Both values are normally negative, so the ratio is positive. For rssi -50 and txPower
        // -59 the ratio is 0.847 and 0.847^10 is about 0.19. For rssi -60 the ratio is 1.017 and
        // the second formula gives about 1.14.
        double ratio = rssi/txPower;
        if (ratio < 1.0) {
            return Math.pow(ratio,10);
        }
        else {
            return (0.89976)*Math.pow(ratio,7.7095) + 0.111;
        }
    }

    public void resetGame(){
        try
        {
            SQLiteDatabase db = openDb();
            // Any error is printed and swallowed, so callers cannot tell whether the reset
            // happened.
            db.execSQL("DROP TABLE IF EXISTS " +TABLE_IBEACON );
            db.execSQL(IBEACON_TABLE_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Boolean setBadgeUnlocked(String macAddress)
    {
        try
        {
            SQLiteDatabase db = openDb();
            ContentValues cv = new ContentValues();
            cv.put("macAddress", macAddress);
            cv.put("status", 1);
            // replace inserts or overwrites the row keyed by macAddress, so unlocking twice keeps
            // one row. It returns the row id, or -1 on failure.
            if (db.replace(TABLE_IBEACON, null, cv) > 0)
            {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getBadgeName(String macAddress){
        if(macAddress.equals(badgesMacAddress.get("Gevme")))
        {
            return "limited edition stylus pen";
        } else if (macAddress.equals(badgesMacAddress.get("Gift"))){
            return "limited edition stylus pen";
        }
        return "Bonus Beacon";
    }

    public HashMap<String, String> getBadges()
    {
        return  badgesMacAddress;
    }


}
