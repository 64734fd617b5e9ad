/*
 * Holds the status flag, error code and error message of a server reply, filled by Gson through
 * the SerializedName keys.
 */
package com.milaro.android.xah.common.base;

import com.google.gson.annotations.SerializedName;

public class Base {

    /**
     * A reply without the "Status" key leaves this false.
     */
    @SerializedName("Status")
    public boolean Status;
    @SerializedName("ErrorCode")
    public String ErrorCode;
    @SerializedName("ErrorMessage")
    public String ErrorMessage;

    /**
     * Null strings print as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "Base{" +
                "Status=" + Status +
                ", ErrorCode='" + ErrorCode + '\'' +
                ", ErrorMessage='" + ErrorMessage + '\'' +
                '}';
    }
}
