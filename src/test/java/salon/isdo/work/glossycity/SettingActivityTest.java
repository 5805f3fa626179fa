/*
 * Exercises the password-change dialog of SettingActivity under Robolectric: submit opens the
 * dialog from the pass view, fills its three fields and presses submit, and each test then checks
 * the toast, whether the dialog still shows and the login status kept in AppPreferences.
 */
package salon.isdo.work.glossycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import salon.isdo.work.glossycity.Activities.SettingActivity;
import salon.isdo.work.glossycity.SharedPreferences.AppPreferences;

public class SettingActivityTest extends ServerTestBase {
    /**
     * Built on the same Robolectric application that setupActivity uses, so the status the
     * activity writes can be read here.
     */
    AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    private Dialog submit(String oldpass, String newpass, String renewpass) {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.findViewById(R.id.pass).performClick();
        // getLatestDialog gives the most recently shown dialog, so the click on pass must come
        // first to open it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.oldpass)).setText(oldpass);
        ((TextView) dialog.findViewById(R.id.newpass)).setText(newpass);
        ((TextView) dialog.findViewById(R.id.renewpass)).setText(renewpass);
        dialog.findViewById(R.id.submit).performClick();
        return dialog;
    }

    @Test
    public void validChangeClearsLoginStatusAndOnlyNewPasswordLogsIn() throws Exception {
        login("secret1");
        assertEquals("1", prefs.getLOGINSTATUS());
        Dialog dialog = submit("secret1", "secret2", "secret2");
        // The answer arrives asynchronously, so the test polls until a toast exists before reading
        // its text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // A successful change turns the "1" set by login into the empty string.
        assertEquals("", prefs.getLOGINSTATUS());

        // With the old password the returned screen must not be finishing, while with the new one
        // it must.
        assertFalse(login("secret1").isFinishing());
        assertTrue(login("secret2").isFinishing());
    }

    @Test
    public void shortNewPasswordSetsErrorAndSendsNothing() throws Exception {
        // Five characters is one short of the six-character minimum, so the field's error is set.
        Dialog dialog = submit("secret1", "abc12", "abc12");
        assertEquals("Enter minimum six digit", ((TextView) dialog.findViewById(R.id.newpass)).getError().toString());
        // Only the password dialog has been shown, with no second dialog on top of it.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void wrongOldPasswordShowsServerMessageAndKeepsStatus() throws Exception {
        login("secret1");
        Dialog dialog = submit("wrong1", "secret2", "secret2");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Old password is wrong", ShadowToast.getTextOfLatestToast());
        // A refused change keeps the dialog open and leaves the login status at "1".
        assertTrue(dialog.isShowing());
        assertEquals("1", prefs.getLOGINSTATUS());
    }
}
