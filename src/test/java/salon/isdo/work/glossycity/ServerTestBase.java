package salon.isdo.work.glossycity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import salon.isdo.work.glossycity.Activities.Login;
import salon.isdo.work.glossycity.Activities.SplashActivity;
import server.AppServer;

/** Runs each test against a fresh stand-in server; the screens' tasks run on real threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    public static final String MOBILE = "9876543210";

    @Before
    public void startServer() throws Exception {
        AppServer.start();
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Logs in through the Login screen, and waits for it to close or to show a message. */
    public static Login login(String password) throws InterruptedException {
        Login login = Robolectric.setupActivity(Login.class);
        ((TextView) login.findViewById(R.id.mobile)).setText(MOBILE);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.submit).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    /** Launches the splash as the phone's launcher would, plays the host: answers its permission request as the system would, and returns what it opens. */
    public static Intent launch(int denied) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = i == denied ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            if (i != denied) {
                shadowOf(app).grantPermissions(request.requestedPermissions[i]);
            }
        }
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        shadowOf(splash).clearNextStartedActivities();
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        if (denied < 0) {
            waitFor(splash::isFinishing);
        }
        return shadowOf(splash).getNextStartedActivity();
    }
}
