/*
 * Keeps the signed-in user's profile and a few app settings in one SharedPreferences file, reached
 * through a lazily created singleton. Each getter and setter hands a fixed key plus FILE_NAME to
 * SharedPreferenceUtils. The interface methods do the same for any key, so both paths read and
 * write the same entries. Typed getters cast the stored value, so a key must hold the type its
 * getter expects.
 */
package com.milaro.android.xah.utils;

import android.content.Context;

import com.milaro.android.xah.bean.UserInfoBean;

import java.util.Map;

public class UserInfo implements SharedPreferencesImpl {
    public static final String FILE_NAME = "UserInfoSharedPreUtils";

    private static volatile UserInfo mInstance;
    /**
     * With double-checked creation, the unsynchronized read skips the lock once the instance
     * exists. The lock is taken on SettingSharedPreUtils.class, so it is shared with anything else
     * that locks that class.
     */
    public static UserInfo instance() {
        if (mInstance == null) {
            synchronized (SettingSharedPreUtils.class) {
                if (mInstance == null) {
                    mInstance = new UserInfo();
                }
            }
        }
        return mInstance;
    }//单例模式

    private UserInfo(){//单例模式
    }

    /**
     * Every value is stored as a String through concatenation, so a null field from the bean is
     * saved as the text "null" and the getters return that text instead of their defaults.
     */
    public void put(Context context, UserInfoBean user){
        SharedPreferenceUtils.put(context,FILE_NAME,"Name",""+user.getNickname());
        SharedPreferenceUtils.put(context,FILE_NAME,"userId",""+user.getUserid());
        SharedPreferenceUtils.put(context,FILE_NAME,"Token",""+user.getToken());
        SharedPreferenceUtils.put(context,FILE_NAME,"memberType",""+user.getMemberType());
        SharedPreferenceUtils.put(context,FILE_NAME,"Icon",""+user.getImageurl());
    }

    /**
     * 账户类型，默认为"0"
     * @param context
     * @return
     */
    public String getMemBerType(Context context){
        return (String) SharedPreferenceUtils.get(context,FILE_NAME,"memberType","0");
    }
    public String getBackgroundImage(Context context){
        return (String) SharedPreferenceUtils.get(context,FILE_NAME,"BackgroundImage","");
    }

    public void setUserPhone(Context context,String userPhone){
        SharedPreferenceUtils.put(context,FILE_NAME,"userPhone",""+userPhone);
    }

    public String getUserPhone(Context context){
        return (String) SharedPreferenceUtils.get(context,FILE_NAME,"userPhone","");
    }
    public void setUserChildData(Context context,String childData){
        SharedPreferenceUtils.put(context,FILE_NAME,"childData",""+childData);
    }

    public String getUserChildData(Context context){
        return (String) SharedPreferenceUtils.get(context,FILE_NAME,"childData","");
    }

    public void setSchoolIP(Context context,String school_ip){
        SharedPreferenceUtils.put(context,FILE_NAME,"school_ip",""+school_ip);
    }

    public String getSchoolIP(Context context){
        return (String) SharedPreferenceUtils.get(context,FILE_NAME,"school_ip","");
    }


    public void setSchoolImageIP(Context context,String school_image_ip){
        SharedPreferenceUtils.put(context,FILE_NAME,"school_image_ip",school_image_ip);
    }

    public void setSplash(Context context,boolean splash_state){
        SharedPreferenceUtils.put(context,FILE_NAME,"splash_state",splash_state);
    }
    /**
     * The stored value must be a Boolean; before the first setSplash this returns false.
     */
    public boolean getSplash(Context context){
        return (Boolean)SharedPreferenceUtils.get(context,FILE_NAME,"splash_state",false);
    }

    public String getSchoolImageIP(Context context){
        return (String) SharedPreferenceUtils.get(context,FILE_NAME,"school_image_ip","");
    }




    public String getUserId(Context context){
        // Before any login is stored, the id reads "0", not an empty string as the token does.
        return (String) SharedPreferenceUtils.get(context,FILE_NAME,"userId","0");
    }
    public String getIcon(Context context){
        return (String)SharedPreferenceUtils.get(context,FILE_NAME,"Icon",null);
    }
    public String getName(Context context){
        // With no stored name, the stored phone is returned, and if that is missing too, an empty
        // string.
        return (String)SharedPreferenceUtils.get(context,FILE_NAME,"Name",getUserPhone(context));
    }
    public String getToken(Context context){
        return  (String)SharedPreferenceUtils.get(context,FILE_NAME,"Token","");
    }

    /**
     * These overrides let callers use any key in the same file, including keys such as
     * BackgroundImage that have no dedicated setter here.
     */
    @Override
    public void put(Context context, String key, Object object) {
        SharedPreferenceUtils.put(context, FILE_NAME, key, object);
    }

    @Override
    public Object get(Context context, String key, Object defaultObject) {
        return SharedPreferenceUtils.get(context, FILE_NAME, key, defaultObject);
    }

    @Override
    public void remove(Context context, String key) {
        SharedPreferenceUtils.remove(context, FILE_NAME, key);
    }

    @Override
    public void clear(Context context) {
        // Clearing removes every entry in the file, the login fields and splash_state included.
        SharedPreferenceUtils.clear(context, FILE_NAME);
    }

    @Override
    public boolean contains(Context context, String key) {
        return SharedPreferenceUtils.contains(context, FILE_NAME, key);
    }

    @Override
    public Map<String, ?> getAll(Context context) {
        return SharedPreferenceUtils.getAll(context, FILE_NAME);
    }

}
