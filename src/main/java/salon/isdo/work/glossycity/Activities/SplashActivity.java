/*
 * Decides where the app starts. onCreate either runs splash at once, when the permissions tested
 * by CheckingPermissionIsEnabledOrNot are granted, or asks for five permissions.
 * onRequestPermissionsResult goes on only if all five were granted; it then stores the device ID
 * as IMEI and runs splash. splash shows the progress overlay and starts a thread that waits one
 * second, opens MainActivity when the stored login status is "1" and Login otherwise, and finishes
 * this activity.
 */
package salon.isdo.work.glossycity.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import salon.isdo.work.glossycity.Progressbar.Progressbar;
import salon.isdo.work.glossycity.R;
import salon.isdo.work.glossycity.SharedPreferences.AppPreferences;

public class SplashActivity extends AppCompatActivity {
    Progressbar progressbar;
    AppPreferences appPrefs;
    TelephonyManager tel;
    String IMEI="";

    /**
     * Ties the answer in onRequestPermissionsResult to the request made by
     * RequestMultiplePermission.
     */
    public static final int RequestPermissionCode = 7;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressbar = Progressbar.getInstance();
        appPrefs = new AppPreferences(this);
        // This path neither reads nor stores the device ID; only the permission-result path does.
        if (CheckingPermissionIsEnabledOrNot())
        {
            try {
                splash();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // splash is not called here; it waits for onRequestPermissionsResult.
            RequestMultiplePermission();
        }

    }

    private void splash() {
        progressbar.Show(this);

        // Used as both the sleep step and the total wait, in milliseconds.
        final int welcomeScreenDisplay = 1000;
        // Thread to display the SplashScreen
        Thread welcomeThread = new Thread() {
            int wait = 0;
            @Override
            public void run() {
                try {
                    // With wait at 0 and a 1000 ms step, the loop sleeps once: 0 < 1000, sleep
                    // 1000, wait becomes 1000, and 1000 < 1000 is false.
                    while (wait < welcomeScreenDisplay) {
                        sleep(welcomeScreenDisplay);
                        wait += welcomeScreenDisplay;
                    }
                    // SettingActivity sets this to "" after a password change, so only a stored
                    // "1" skips the login screen.
                    if (appPrefs.getLOGINSTATUS().equalsIgnoreCase("1")){
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        progressbar.dismiss();

                    }else {
                        Intent intent = new Intent(SplashActivity.this, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        progressbar.dismiss();
                    }


                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();

                } finally {
                    // Runs even after an interrupted sleep, so the splash activity closes in that
                    // case too.
                    finish();
                }
            }
        };
        welcomeThread.start();
    }

    private void RequestMultiplePermission() {

        // Creating String Array with Permissions.
        ActivityCompat.requestPermissions(SplashActivity.this, new String[]
                {
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_PHONE_STATE
                }, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case RequestPermissionCode:

                // An empty array, as when the request is cancelled, skips everything and leaves
                // this screen open without starting splash.
                if (grantResults.length > 0) {
                    boolean SendSMSPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean STORAGE = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean EXTERNAL = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean PHONECALL = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean READ_PHONE_STATE = grantResults[4] == PackageManager.PERMISSION_GRANTED;


                    // A single denial shows a toast and doesn't start splash, so the user stays on
                    // this screen.
                    if (SendSMSPermission && STORAGE &&  EXTERNAL && PHONECALL && READ_PHONE_STATE) {

                        try {
                            // READ_PHONE_STATE is checked again right before getDeviceId, which
                            // needs it.
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                                return;
                            }


                            tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            // Stored so later requests can send it as "imei". Where no device ID
                            // can be read (no telephony, or an OS that keeps it from apps), IMEI
                            // stays "" and splash still runs.
                            try {
                                IMEI= tel.getDeviceId().toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            appPrefs.setIMEI(IMEI);
                            splash();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(SplashActivity.this, "Permission Denied", Toast.LENGTH_LONG).show();

                    }


                }

                break;
        }
    }

    /**
     * True only when SEND_SMS, both storage permissions and READ_CONTACTS are all granted;
     * onCreate uses it to decide whether to skip the request.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {

        int SEND_SMS = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.SEND_SMS);
        int storage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int READ_EXTERNAL = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int READ_CONTACTS = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS);

        return SEND_SMS == PackageManager.PERMISSION_GRANTED &&
                storage == PackageManager.PERMISSION_GRANTED &&
                READ_EXTERNAL == PackageManager.PERMISSION_GRANTED &&
                READ_CONTACTS == PackageManager.PERMISSION_GRANTED;
    }

}
