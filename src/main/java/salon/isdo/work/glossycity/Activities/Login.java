/*
 * Signs the user in. The submit click rejects an empty mobile or password with a field error, then
 * copies both into MobileNo and Pass and, when a network is connected, starts UserLogin. UserLogin
 * posts them with the stored imei as JSON through register on a background thread. On an
 * "error_code" of "200" the reply's userid, token, name, mobile and email go into AppPreferences,
 * the login status becomes "1", MainActivity starts and this screen finishes. Any other outcome
 * shows a Toast and leaves the screen open for another try.
 */
package salon.isdo.work.glossycity.Activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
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

/**
 * Login screen. It posts mobile, password and the stored imei, and on success stores the user and
 * the login status "1" that SplashActivity reads.
 */
public class Login extends AppCompatActivity {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Used only from UserLogin's background step, because register's synchronous call cannot run
     * on the main thread.
     */
    OkHttpClient client = new OkHttpClient();
    TextView Mobile, Password;
    /**
     * Copied on the main thread at submit time, so doInBackground reads fixed strings instead of
     * touching the views from its own thread.
     */
    String MobileNo, Pass;
    AppPreferences appPrefs;
    Internetconnection Connection;
    Progressbar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        appPrefs = new AppPreferences(Login.this);
        Connection = new Internetconnection(this);
        progressbar = Progressbar.getInstance();

        Mobile = (TextView) findViewById(R.id.mobile);
        Password = (TextView) findViewById(R.id.password);
        Button Submit = (Button) findViewById(R.id.submit);
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the empty string is refused; spaces pass. Mobile is checked first, so with
                // both fields empty only the mobile field shows an error.
                if (Mobile.getText().toString().equalsIgnoreCase("")) {
                    Mobile.setError("Enter mobile number");
                } else if (Password.getText().toString().equalsIgnoreCase("")) {
                    Password.setError("Enter password");
                } else {
                    MobileNo = Mobile.getText().toString();
                    Pass = Password.getText().toString();
                    // The progress dialog appears only when the task starts, so with no network or
                    // a field error no dialog is shown.
                    if (Connection.Checkconnection()) {
                        new UserLogin().execute();
                    } else {
                        Toast.makeText(Login.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    // login request
    private class UserLogin extends AsyncTask<String, Void, String> {
        /**
         * Stays null when the call throws IOException, which onPostExecute reports as the generic
         * failure.
         */
        String response = null;

        @Override
        protected void onPreExecute() {
            progressbar.Show(Login.this);
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> postDataParams = new HashMap<>();
            postDataParams.put("mobile", MobileNo);
            postDataParams.put("password", Pass);
            // The imei the splash screen stored; when the device id could not be read it is the
            // empty string, and the login is still sent.
            postDataParams.put("imei", appPrefs.getIMEI());
            try {
                JSONObject jsonObject = new JSONObject(postDataParams);
                response = register(URLConstants.UserLogin, jsonObject.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first so the dialog closes whether the reply parses or not.
            progressbar.dismiss();
            try {
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("error_code").equals("200")) {
                        // Each field is stored as soon as it is read, so a missing later field
                        // throws after earlier ones were written, while the status below stays
                        // unset.
                        appPrefs.setUserId(jsonObject.getString("userid"));
                        appPrefs.setToken(jsonObject.getString("token"));
                        appPrefs.setName(jsonObject.getString("name"));
                        appPrefs.setMobileNo(jsonObject.getString("mobile"));
                        appPrefs.setEmail(jsonObject.getString("email"));
                        appPrefs.setLOGINSTATUS("1");
                        // finish takes Login off the back stack, so Back from MainActivity does
                        // not return here.
                        startActivity(new Intent(Login.this, MainActivity.class));
                        finish();
                    } else {
                        // The server's own text is shown; a reply without "Message" throws and
                        // falls to the generic toast.
                        Toast.makeText(Login.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Login.this, "Some thing wrong try again", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException j) {
                j.printStackTrace();
                Toast.makeText(Login.this, "Some thing wrong try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts json to url and returns the body text whatever the HTTP status, since OkHttp does not
     * throw on error codes.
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
