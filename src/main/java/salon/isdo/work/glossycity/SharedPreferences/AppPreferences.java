/*
 * Keeps the app's session and profile values as strings in a private preferences file named
 * "GlossyPrefs". The constructor opens the file once and keeps one editor that every setter
 * reuses. Each setter puts one key and commits at once, so the value is written before the call
 * returns. Getters fall back to "0" for the cart value and to an empty string for every other key
 * that was never set.
 */
package salon.isdo.work.glossycity.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    /**
     * These strings are the key names on disk, so renaming one leaves values saved under the old
     * name unreadable.
     */
    private static String TOKEN = "TOKEN";
    private static String USERID = "USERID";
    private static String NAME = "NAME";
    private static String MOBILE = "MOBILE";
    private static String EMAIL = "EMAIL";
    private static String LOGINSTATUS = "LOGINSTATUS";
    private static String IMEI = "IMEI";
    private static String CARTVALUE = "CARTVALUE";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("GlossyPrefs",Context.MODE_PRIVATE);
        // This one editor is shared by all setters; since each setter commits right after its put,
        // no edit waits for a later call.
        editor = sharedPreferences.edit();
    }


    public String getCartValue() {
        // "0" lets callers treat a missing cart value as an empty cart rather than handling an
        // empty string.
        return sharedPreferences.getString(CARTVALUE, "0");
    }

    public void setCartValue(String value) {
        editor.putString(CARTVALUE, value);
        // commit() writes synchronously and returns a success flag that is discarded here, so a
        // failed write goes unnoticed.
        editor.commit();
    }

    public String getToken() {
        return sharedPreferences.getString(TOKEN, "");
    }

    public void setToken(String value) {
        editor.putString(TOKEN, value);
        editor.commit();
    }

    public String getUserId() {
        return sharedPreferences.getString(USERID, "");
    }

    public void setUserId(String value) {
        editor.putString(USERID, value);
        editor.commit();
    }

    public String getName() {
        return sharedPreferences.getString(NAME, "");
    }

    public void setName(String value) {
        editor.putString(NAME, value);
        editor.commit();
    }

    public String getMobileNo() {
        return sharedPreferences.getString(MOBILE, "");
    }

    public void setMobileNo(String value)
    {
        editor.putString(MOBILE, value);
        editor.commit();
    }

    public String getEmail()
    {
        return sharedPreferences.getString(EMAIL, "");
    }

    public void setEmail(String value)
    {
        editor.putString(EMAIL, value);
        editor.commit();
    }

    public String getIMEI()
    {
        return sharedPreferences.getString(IMEI, "");
    }

    public void setIMEI(String value)
    {
        editor.putString(IMEI, value);
        editor.commit();
    }

    public String getLOGINSTATUS()
    {
        // Login status is kept as free text, so an empty string means it was never stored.
        return sharedPreferences.getString(LOGINSTATUS, "");
    }

    public void setLOGINSTATUS(String value)
    {
        editor.putString(LOGINSTATUS, value);
        editor.commit();
    }
}
