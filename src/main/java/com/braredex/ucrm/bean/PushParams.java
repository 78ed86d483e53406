/*
 * Parcelable holder for push extra parameters: a mode, a class label, an order id and a numeric
 * message id. writeToParcel writes the three strings and then the int, and the Parcel constructor
 * reads them in the same order. Adding a field means changing both methods.
 */
package com.braredex.ucrm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PushParams implements Parcelable {

    /**
     * mode : test
     * class : msg_notify
     * order_id : jg-op0pgj86t4
     * msg_id : 735
     */


    private String mode;
    /**
     * "class" is a Java keyword, so the Gson annotation binds that JSON key to classX instead.
     */
    @SerializedName("class")
    private String classX;
    private String order_id;
    /**
     * Primitive field: if the key is absent it stays 0, which cannot be told apart from a real id
     * of 0.
     */
    private int msg_id;

    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public static Parcelable.Creator<PushParams> getCREATOR() {
        return CREATOR;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getClassX() {
        return classX;
    }

    public void setClassX(String classX) {
        this.classX = classX;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mode);
        dest.writeString(this.classX);
        dest.writeString(this.order_id);
        dest.writeInt(this.msg_id);
    }

    public PushParams() {
    }

    /**
     * The read order must mirror writeToParcel exactly; swapping two readString calls would
     * silently swap the values.
     */
    protected PushParams(Parcel in) {
        this.mode = in.readString();
        this.classX = in.readString();
        this.order_id = in.readString();
        this.msg_id = in.readInt();
    }

    public static final Creator<PushParams> CREATOR = new Creator<PushParams>() {
        @Override
        public PushParams createFromParcel(Parcel source) {
            return new PushParams(source);
        }

        @Override
        public PushParams[] newArray(int size) {
            return new PushParams[size];
        }
    };
}
