/*
 * Loads the signed-in user's cart and shows it as a list. onCreate binds the views and starts
 * GetCart only when Internetconnection reports a connected network. GetCart shows the shared
 * Progressbar and, on a background thread, posts userid, token and imei from AppPreferences as one
 * JSON object to the cart URL through register. Back on the main thread it turns the "cart" array
 * into CartModel rows. The total view is handed to CartAdapter with the rows, so the activity
 * never writes the total itself, and every failure ends in a Toast with no adapter set.
 */
package salon.isdo.work.glossycity.Activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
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

import salon.isdo.work.glossycity.Adapter.CartAdapter;
import salon.isdo.work.glossycity.Constants.URLConstants;
import salon.isdo.work.glossycity.Model.CartModel;
import salon.isdo.work.glossycity.Networkhandler.Internetconnection;
import salon.isdo.work.glossycity.Progressbar.Progressbar;
import salon.isdo.work.glossycity.R;
import salon.isdo.work.glossycity.SharedPreferences.AppPreferences;

/**
 * Cart screen: the user's cart from the server, shown by CartAdapter with the total price.
 */
public class CartActivity extends AppCompatActivity {
    /**
     * Content type of every body register builds; the charset tells the server the JSON text is
     * UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * register runs calls on this client synchronously, which Android does not allow on the main
     * thread, so it is only called from doInBackground.
     */
    OkHttpClient client = new OkHttpClient();
    RecyclerView recyclerView;
    TextView Total;
    AppPreferences appPrefs;
    Internetconnection Connection;
    Progressbar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        appPrefs = new AppPreferences(CartActivity.this);
        Connection = new Internetconnection(this);
        progressbar = Progressbar.getInstance();

        Total = (TextView) findViewById(R.id.total);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Without an active network no request is sent and the list stays empty; a true result
        // only means a network is connected, not that the server answers.
        if (Connection.Checkconnection()) {
            new GetCart().execute();
        } else {
            Toast.makeText(CartActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    // cart list request
    private class GetCart extends AsyncTask<String, Void, String> {
        /**
         * Stays null when the call throws IOException, and onPostExecute treats null as the
         * generic failure.
         */
        String response = null;

        @Override
        protected void onPreExecute() {
            progressbar.Show(CartActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            // Built from what Login stored on success; before any login these are whatever
            // AppPreferences returns for unset keys, and the request is still sent.
            Map<String, String> postDataParams = new HashMap<>();
            postDataParams.put("userid", appPrefs.getUserId());
            postDataParams.put("token", appPrefs.getToken());
            postDataParams.put("imei", appPrefs.getIMEI());
            try {
                JSONObject jsonObject = new JSONObject(postDataParams);
                response = register(URLConstants.CartList, jsonObject.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing so the dialog closes on every outcome, including a
            // JSONException below.
            progressbar.dismiss();
            try {
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any other code is a refusal whose text is read from "Message"; if that key
                    // is missing, getString throws and the generic toast is shown instead.
                    if (jsonObject.getString("error_code").equals("200")) {
                        JSONArray cart = jsonObject.getJSONArray("cart");
                        ArrayList<CartModel> allCart = new ArrayList<>();
                        // Each element needs sid, name, price and desc; one missing key throws and
                        // drops the whole list, not just that row.
                        for (int i = 0; i < cart.length(); i++) {
                            JSONObject item = cart.getJSONObject(i);
                            allCart.add(new CartModel(item.getString("sid"), item.getString("name"),
                                    item.getString("price"), item.getString("desc")));
                        }
                        // An empty "cart" array still sets an adapter, giving an empty list rather
                        // than an error.
                        recyclerView.setAdapter(new CartAdapter(CartActivity.this, allCart, Total));
                    } else {
                        Toast.makeText(CartActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CartActivity.this, "Some thing wrong try again", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException j) {
                j.printStackTrace();
                Toast.makeText(CartActivity.this, "Some thing wrong try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts json to url and returns the body text whatever the HTTP status, since OkHttp does not
     * throw on error codes; a non-JSON error page then fails parsing in onPostExecute.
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
