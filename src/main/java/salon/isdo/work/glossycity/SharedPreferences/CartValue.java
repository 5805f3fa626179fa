/*
 * Stores a single string set under the key "key" in its own private preferences file, "cartvalue",
 * apart from "GlossyPrefs".
 */
package salon.isdo.work.glossycity.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class CartValue {


    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public CartValue(Context context) {
        sharedPreferences = context.getSharedPreferences("cartvalue",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public Set getToken() {
        // Returns null, not an empty set, until something has been saved.
        return sharedPreferences.getStringSet("key",null);
    }

    public void setToken(Set val) {
        // Copying into a new set keeps the stored set separate from the caller's; a null argument
        // throws from addAll.
        Set<String> set = new HashSet<String>();
        set.addAll(val);
        editor.putStringSet("key",set);
        editor.commit();
    }
}
