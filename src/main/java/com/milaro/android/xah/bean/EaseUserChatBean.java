package com.milaro.android.xah.bean;

import com.orm.SugarRecord;

/**
 * A chat partner kept on the phone (Sugar record): looked up by username (the phone number) for the
 * nick to show; emptied when the user logs out.
 */
public class EaseUserChatBean extends SugarRecord {
    private String username;
    private String nick;

    public String getNick() {
        return nick;
    }
}
