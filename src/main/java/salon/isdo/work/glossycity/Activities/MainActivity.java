/*
 * Shows the home screen: a fixed two-entry menu and the category list fetched from the server.
 * onCreate fills the ListView from the parallel Menutitle and Menuimage arrays, maps a tapped
 * position straight into Menuscreen, and starts GetCategory only when a network is connected.
 * GetCategory shows the shared Progressbar and posts userid, token and imei as JSON through
 * register off the main thread. It then turns the "categories" array into DashboardModel rows for
 * DashBoardAdapter. Failures end in a Toast with no adapter set, which is what a user without a
 * valid session sees when the server refuses the token.
 */
package salon.isdo.work.glossycity.Activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import salon.isdo.work.glossycity.Adapter.CustomList;
import salon.isdo.work.glossycity.Adapter.DashBoardAdapter;
import salon.isdo.work.glossycity.Constants.URLConstants;
import salon.isdo.work.glossycity.Model.DashboardModel;
import salon.isdo.work.glossycity.Networkhandler.Internetconnection;
import salon.isdo.work.glossycity.Progressbar.Progressbar;
import salon.isdo.work.glossycity.R;
import salon.isdo.work.glossycity.SharedPreferences.AppPreferences;

/**
 * Home screen: the categories of the server in frame_main, and the menu that opens the cart and
 * the settings.
 */
public class MainActivity extends AppCompatActivity {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    OkHttpClient client = new OkHttpClient();
    /**
     * Menutitle, Menuimage and Menuscreen are read by the same index: entry 0 opens CartActivity
     * and entry 1 SettingActivity. Adding an entry means adding it to all three at the same
     * position, or a tap reaches the wrong screen or throws ArrayIndexOutOfBoundsException.
     */
    String[] Menutitle = {"Cart", "Settings"};
    Integer[] Menuimage = {R.drawable.cart, R.drawable.settings};
    Class[] Menuscreen = {CartActivity.class, SettingActivity.class};
    RecyclerView recyclerView;
    AppPreferences appPrefs;
    Internetconnection Connection;
    Progressbar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appPrefs = new AppPreferences(MainActivity.this);
        Connection = new Internetconnection(this);
        progressbar = Progressbar.getInstance();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ListView Menu = (ListView) findViewById(R.id.menu);
        Menu.setAdapter(new CustomList(this, Menutitle, Menuimage));
        Menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into Menuscreen, so the menu rows
                // must keep the array order.
                startActivity(new Intent(MainActivity.this, Menuscreen[position]));
            }
        });

        // Without a network no request is sent, but the menu above still works.
        if (Connection.Checkconnection()) {
            new GetCategory().execute();
        } else {
            Toast.makeText(MainActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    // category list request
    private class GetCategory extends AsyncTask<String, Void, String> {
        /**
         * Stays null when the call throws IOException, and onPostExecute reports null as the
         * generic failure.
         */
        String response = null;

        @Override
        protected void onPreExecute() {
            progressbar.Show(MainActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> postDataParams = new HashMap<>();
            // Uses the session Login stored; without a login the server answers with a non-200
            // code and its Message is shown instead of a list.
            postDataParams.put("userid", appPrefs.getUserId());
            postDataParams.put("token", appPrefs.getToken());
            postDataParams.put("imei", appPrefs.getIMEI());
            try {
                JSONObject jsonObject = new JSONObject(postDataParams);
                response = register(URLConstants.Category, jsonObject.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing so the dialog closes on every outcome, including a
            // JSONException.
            progressbar.dismiss();
            try {
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("error_code").equals("200")) {
                        // A reply with code "200" but no "categories" array throws and shows the
                        // generic toast.
                        JSONArray categories = jsonObject.getJSONArray("categories");
                        ArrayList<DashboardModel> alDashboard = new ArrayList<>();
                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject category = categories.getJSONObject(i);
                            // id, label and icon must all be present on each element or the whole
                            // list is dropped; the icon string becomes the model's iconURL, and
                            // the id is what a tapped row passes to Servicess, as MainActivityTest
                            // shows with "2".
                            alDashboard.add(new DashboardModel(category.getString("id"),
                                    category.getString("label"), category.getString("icon")));
                        }
                        // Set only after every element parsed, so a partial list is never shown.
                        recyclerView.setAdapter(new DashBoardAdapter(MainActivity.this, alDashboard));
                    } else {
                        Toast.makeText(MainActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Some thing wrong try again", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException j) {
                j.printStackTrace();
                Toast.makeText(MainActivity.this, "Some thing wrong try again", Toast.LENGTH_SHORT).show();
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
