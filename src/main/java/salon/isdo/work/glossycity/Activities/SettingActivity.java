/*
 * Shows a settings screen whose only action opens a change-password dialog. Submit checks the
 * three fields in order, copies the old and new passwords into the Old and New fields, rechecks
 * connectivity and starts a ChangePassword task. That task shows the progress overlay and posts a
 * JSON body through register: the stored user id, token and IMEI plus both passwords. Back on the
 * main thread it parses the reply. An error_code of "200" clears the stored login status and
 * closes the dialog; any other reply, a null body or unparsable JSON only shows a toast.
 */
package salon.isdo.work.glossycity.Activities;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import salon.isdo.work.glossycity.Constants.URLConstants;
import salon.isdo.work.glossycity.Networkhandler.Internetconnection;
import salon.isdo.work.glossycity.Progressbar.Progressbar;
import salon.isdo.work.glossycity.R;
import salon.isdo.work.glossycity.SharedPreferences.AppPreferences;

public class SettingActivity extends AppCompatActivity {
    /**
     * Content type for every body built in register, so the JSON text is sent as UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Holds the most recently shown password dialog so ChangePassword.onPostExecute can dismiss it
     * after a successful change.
     */
    Dialog passwordDialog;
    OkHttpClient client = new OkHttpClient();
    ActionBar actionBar;
    TextView Pass;
    /**
     * Set on the main thread just before the task starts and read in doInBackground; a later
     * submit overwrites them.
     */
    String Old, New;
    AppPreferences appPrefs;
    Internetconnection Connection;
    boolean connected;
    Progressbar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Settings");
        }
        appPrefs = new AppPreferences(SettingActivity.this);
        Connection = new Internetconnection(this);
        // Connectivity is sampled at creation and again on each submit.
        connected = Connection.Checkconnection();
        progressbar = Progressbar.getInstance();

        Pass=(TextView)findViewById(R.id.pass);
        Pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePass();
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // The Up arrow closes this screen, but the event still goes to super, whose return value
        // is passed back.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:break;
        }

        return super.onOptionsItemSelected(menuItem);
    }
    public void ChangePass() {
        // change password dialog
        Dialog dialog = new Dialog(SettingActivity.this);
        dialog.setContentView(R.layout.change_password);
        // Back presses and outside taps don't close the dialog, so it ends only through the close
        // icon or a successful change.
        dialog.setCancelable(false);
        final TextView Oldpass, Newpass, Renewpass;
        ImageView close;
        Button Submit;
        Oldpass = (TextView) dialog.findViewById(R.id.oldpass);
        Newpass = (TextView) dialog.findViewById(R.id.newpass);
        Renewpass = (TextView) dialog.findViewById(R.id.renewpass);
        close = (ImageView) dialog.findViewById(R.id.close);
        Submit = (Button) dialog.findViewById(R.id.submit);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, and only the first failing one sets an error per tap. For
                // example, old "a" and new "abc12" stop at the length check, since 5 < 6, and the
                // re-entry field is not looked at.
                if (Oldpass.getText().toString().equalsIgnoreCase("")) {
                    Oldpass.setError("Enter old password");
                } else if (Newpass.getText().toString().equalsIgnoreCase("")) {
                    Newpass.setError("Enter new password");
                } else if (Newpass.getText().toString().length() < 6) {
                    Newpass.setError("Enter minimum six digit");
                } else if (Renewpass.getText().toString().equalsIgnoreCase("")) {
                    Renewpass.setError("Enter Re-password");
                } else if (Renewpass.getText().toString().length() < 6) {
                    Renewpass.setError("Enter minimum six digit");
                } else if (!Renewpass.getText().toString().equals(Newpass.getText().toString())) {
                    Renewpass.setError("Enter password not match");
                } else {
                    // These are fields, not task parameters, because ChangePassword reads them on its
                    // background thread.
                    Old = Oldpass.getText().toString();
                    New = Newpass.getText().toString();
                    // When offline, a toast is shown and the dialog stays open with the typed
                    // values.
                    connected = Connection.Checkconnection();
                    if (connected) {
                        new ChangePassword().execute();
                    } else {
                        Toast.makeText(SettingActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });
        passwordDialog = dialog;
        passwordDialog.show();
    }


    // change password request
    private class ChangePassword extends AsyncTask<String, Void, String> {
        /**
         * Stays null when register throws, and onPostExecute treats null as a failed request.
         */
        String response = null;

        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            progressbar.Show(SettingActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {

            // Request body: the credentials from AppPreferences (imei is the value SplashActivity
            // stores) plus the two passwords.
            Map<String, String> postDataParams = new HashMap<>();
            postDataParams.put("userid", appPrefs.getUserId());
            postDataParams.put("token", appPrefs.getToken());
            postDataParams.put("imei", appPrefs.getIMEI());
            postDataParams.put("oldpass", Old);
            postDataParams.put("newpass", New);

            try {
                JSONObject jsonObject = new JSONObject(postDataParams);
                response = register(URLConstants.ChangePass, jsonObject.toString());

            } catch (IOException e) {
                e.printStackTrace();
            }


            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The overlay is dismissed before any branch, so every outcome below, including a
            // parse failure, leaves the screen usable.
            progressbar.dismiss();

            try {
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing error_code or Message key throws JSONException and ends in the
                    // generic toast below.
                    if (jsonObject.getString("error_code").equals("200")) {

                        // SplashActivity opens MainActivity only when this value is "1", so
                        // clearing it sends the next launch to Login.
                        appPrefs.setLOGINSTATUS("");
                        Toast.makeText(SettingActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        passwordDialog.dismiss();



                    } else {
                        Toast.makeText(SettingActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SettingActivity.this, "Some thing wrong try again", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException j) {
                j.printStackTrace();
                Toast.makeText(SettingActivity.this, "Some thing wrong try again", Toast.LENGTH_SHORT).show();
            }


        }

    }
    /**
     * Synchronous POST, called only from doInBackground. The body is returned whatever the HTTP
     * status, so server-side errors reach onPostExecute as JSON; only network failures surface as
     * IOException.
     */
    private String register(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }
}
