/*
 * Checks where the splash screen sends the user and what the login screen stores, using
 * ServerTestBase's launch and login helpers. launch answers the splash's permission request,
 * denying the index it is given or none for -1, and returns the intent the splash started. The
 * login tests compare stored preferences with what the test server returns for MOBILE.
 */
package salon.isdo.work.glossycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import salon.isdo.work.glossycity.Activities.Login;
import salon.isdo.work.glossycity.Activities.MainActivity;
import salon.isdo.work.glossycity.SharedPreferences.AppPreferences;

public class LaunchTest extends ServerTestBase {
    AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void launchRoutesByLoginStatusAndStoresImei() throws Exception {
        // With no stored status the splash opens Login, and the device id that launch set is
        // stored as the imei.
        assertEquals(Login.class.getName(), launch(-1).getComponent().getClassName());
        assertEquals("356938035643809", prefs.getIMEI());
        // Writing the "1" that a successful login stores makes the next launch open MainActivity
        // instead.
        prefs.setLOGINSTATUS("1");
        assertEquals(MainActivity.class.getName(), launch(-1).getComponent().getClassName());
    }

    @Test
    public void unreadableDeviceIdStillLeavesSplash() throws Exception {
        // With the phone state unreadable the splash still moves on to Login and stores an empty
        // imei.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        assertEquals(Login.class.getName(), launch(-1).getComponent().getClassName());
        assertEquals("", prefs.getIMEI());
    }

    @Test
    public void deniedPermissionGoesNowhere() throws Exception {
        // Denying the permission at index 2 starts nothing and shows no dialog, only a toast.
        assertNull(launch(2));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginStoresUserAndOpensMain() throws Exception {
        Login login = login("secret1");
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // These are the values the test server returns for MOBILE with password secret1.
        assertEquals("1", prefs.getUserId());
        assertFalse(prefs.getToken().isEmpty());
        assertEquals("asha@example.com", prefs.getEmail());
        assertEquals("1", prefs.getLOGINSTATUS());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStoresNothing() throws Exception {
        // Login stays open, and the user id and status still read as empty strings because a
        // refused login writes nothing.
        assertFalse(login("wrong").isFinishing());
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getUserId());
        assertEquals("", prefs.getLOGINSTATUS());
    }

    @Test
    public void emptyFieldSendsNothing() throws Exception {
        Login login = Robolectric.setupActivity(Login.class);
        ((TextView) login.findViewById(R.id.mobile)).setText(MOBILE);
        login.findViewById(R.id.submit).performClick();
        assertEquals("Enter password", ((TextView) login.findViewById(R.id.password)).getError().toString());
        // No progress dialog appears, because UserLogin starts only after both fields pass and its
        // onPreExecute is what shows the dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
