/*
 * Tells whether the device has an active, connected network by asking ConnectivityManager; screens
 * call it before starting a request, and a true result does not mean the server can be reached.
 */
package salon.isdo.work.glossycity.Networkhandler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Internetconnection {
    Context context;

    public Internetconnection(Context context) {
        this.context = context;
    }

    public boolean Checkconnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
