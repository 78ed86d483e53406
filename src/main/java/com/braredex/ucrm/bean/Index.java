/*
 * Parcelable wrapper around a single int so it can pass through Android Parcels. writeToParcel and
 * the Parcel constructor must write and read the same fields in the same order; here that is just
 * the one int.
 */
package com.braredex.ucrm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Index implements Parcelable {

    public int index;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
    }

    public Index() {
    }

    protected Index(Parcel in) {
        this.index = in.readInt();
    }

    public static final Parcelable.Creator<Index> CREATOR = new Parcelable.Creator<Index>() {
        @Override
        public Index createFromParcel(Parcel source) {
            return new Index(source);
        }

        @Override
        public Index[] newArray(int size) {
            return new Index[size];
        }
    };
}
