package salon.isdo.work.glossycity.Progressbar;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog of the app, shown on the screen that waits for the server.
 */
public class Progressbar {
    private static Progressbar instance;
    private ProgressDialog dialog;

    public static synchronized Progressbar getInstance() {
        if (instance == null) {
            instance = new Progressbar();
        }
        return instance;
    }

    public void Show(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
    }

    // Dialog.dismiss posts itself to the dialog's thread, so any thread may call this.
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
