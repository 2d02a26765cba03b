/*
 * Stand-in for the Estimote SDK's Beacon, which no registry here serves. It holds only what the
 * app reads, the MAC address, and is Parcelable so that an Intent can carry it.
 */
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class Beacon implements Parcelable
{
    private final String macAddress;

    public Beacon(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels only the MAC, unlike Estimote's Beacon, which also writes UUID, major, minor and
        // signal values.
        dest.writeString(macAddress);
    }

    public static final Creator<Beacon> CREATOR = new Creator<Beacon>() {
        @Override
        public Beacon createFromParcel(Parcel source) {
            return new Beacon(source.readString());
        }

        @Override
        public Beacon[] newArray(int size) {
            return new Beacon[size];
        }
    };
}
