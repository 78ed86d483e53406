/*
 * Parcelable push payload holding an alert text and a nested PushParams. writeToParcel writes the
 * alert and then the nested parcelable, and the Parcel constructor reads them back in that same
 * order, so the two methods must change together.
 */
package com.braredex.ucrm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PushBody implements Parcelable {

    private String alert;
    private PushParams extra_params;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public PushParams getExtra_params() {
        return extra_params;
    }

    public void setExtra_params(PushParams extra_params) {
        this.extra_params = extra_params;
    }

    /**
     * Returns the same static CREATOR field declared below.
     */
    public static Parcelable.Creator<PushBody> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alert);
        dest.writeParcelable(this.extra_params, flags);
    }

    public PushBody() {
    }

    protected PushBody(Parcel in) {
        this.alert = in.readString();
        // Passing PushParams' class loader lets the nested object be recreated; a null
        // extra_params is written as null and read back as null.
        this.extra_params = in.readParcelable(PushParams.class.getClassLoader());
    }

    public static final Parcelable.Creator<PushBody> CREATOR = new Parcelable.Creator<PushBody>() {
        @Override
        public PushBody createFromParcel(Parcel source) {
            return new PushBody(source);
        }

        @Override
        public PushBody[] newArray(int size) {
            return new PushBody[size];
        }
    };
}
