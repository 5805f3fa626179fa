/*
 * Lists cart items in a RecyclerView and keeps a TextView owned by the caller showing the sum of
 * their prices. Tapping an item's close icon records its sid and position, rechecks connectivity
 * and runs DeleteProduct. That task posts the stored credentials and the sid through register. On
 * error_code "200" it saves the returned count as the cart value, removes the item from the shared
 * list and refreshes the rows and the total. Tapping a card opens a dialog with that item's name,
 * price and description.
 */
package salon.isdo.work.glossycity.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

import salon.isdo.work.glossycity.Constants.URLConstants;
import salon.isdo.work.glossycity.Model.CartModel;
import salon.isdo.work.glossycity.Networkhandler.Internetconnection;
import salon.isdo.work.glossycity.Progressbar.Progressbar;
import salon.isdo.work.glossycity.R;
import salon.isdo.work.glossycity.SharedPreferences.AppPreferences;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {
    private static final String BACK_STACK_ROOT_TAG = "root_fragment";
    Context context;
    /**
     * Replaced in the constructor by the caller's list object, so removals here change the
     * caller's list too.
     */
    ArrayList<CartModel> allCart = new ArrayList<>();
    /**
     * Total label owned by the caller; it is rewritten on every bind and after each deletion.
     */
    TextView Price;
    /**
     * SID and Position are scratch values set by a close tap and copied by the next DeleteProduct
     * when it is constructed.
     */
    String SID;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    OkHttpClient client = new OkHttpClient();
    int Position=0;
    Internetconnection Connection;
    boolean connected;
    Progressbar progressbar;
    AppPreferences appPrefs;

    public  CartAdapter(Context context,ArrayList<CartModel> allCart, TextView price){
        this.context=context;
        this.allCart=allCart;
        this.Price=price;
        progressbar= Progressbar.getInstance();
        appPrefs=new AppPreferences(context);
        Connection = new Internetconnection(context);
        // Connectivity is sampled here and again on each delete click.
        connected = Connection.Checkconnection();
    }
    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cart_list, parent, false);
        return new CartViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final CartViewHolder holder, final int position) {
        // The whole sum is recomputed on each bind, so the label stays current even when only some
        // rows rebind.
        Price.setText("Total Price- Rs. "+TotalPrice());
        holder.sid.setText(allCart.get(position).getSid());
        holder.name.setText(allCart.get(position).getName());
        holder.price.setText("Price :Rs. "+allCart.get(position).getPrice());
        // The listener uses the position captured at this bind. A deletion calls
        // notifyDataSetChanged, which rebinds the visible rows so their listeners get current
        // positions.
        holder.Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each DeleteProduct takes this tap's sid and item when it is created, so its
                // response removes that item even when other taps came in between.
                SID=allCart.get(position).getSid();
                Position=position;
                connected = Connection.Checkconnection();
                if (connected){
                    new DeleteProduct().execute();
                }else {
                    Toast.makeText(context,"No internet connection",Toast.LENGTH_LONG).show();
                }

            }
        });
        holder.Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DESC(position);
            }
        });


    }
    @Override
    public int getItemCount() {

        return allCart.size();
    }

    public class CartViewHolder extends RecyclerView.ViewHolder {
        CardView Card;
        LinearLayout ll;
        TextView sid,pid,name,price,desc;
        ImageView Close;

        public CartViewHolder(View view) {
            super(view);
            sid=(TextView)view.findViewById(R.id.sid);
            pid=(TextView)view.findViewById(R.id.pid);
            name=(TextView)view.findViewById(R.id.name);
            price=(TextView)view.findViewById(R.id.price);
            desc=(TextView)view.findViewById(R.id.desc);
            Close=(ImageView)view.findViewById(R.id.close);
            Card=(CardView)view.findViewById(R.id.card_view);


        }
    }
    /**
     * Each price must be an integer string, or parseInt throws NumberFormatException. Example:
     * prices "100" and "250" give "350"; an empty list gives "0".
     */
    private String TotalPrice(){
        int Total=0;
        for (int i=0;i<allCart.size();i++){
            Total=Total+Integer.parseInt(allCart.get(i).getPrice());

        }
        return String.valueOf(Total);
    }
    /**
     * A new dialog is built on every tap; the price line shows this one item's price under the
     * "Total Price" label.
     */
    public void DESC(int position){
        Dialog dialog = new Dialog(context);
        dialog.setTitle("Product details");
        dialog.setContentView(R.layout.description);
        TextView name=(TextView)dialog.findViewById(R.id.name);
        TextView price=(TextView)dialog.findViewById(R.id.price);
        TextView desc=(TextView)dialog.findViewById(R.id.desc);
        name.setText(allCart.get(position).getName());
        price.setText("Total Price- Rs. "+allCart.get(position).getPrice());
        desc.setText(allCart.get(position).getDesc());
        dialog.show();

    }

    private class DeleteProduct extends AsyncTask<String, Void, String> {
        String response = null;
        String sid = SID;
        CartModel item = allCart.get(Position);

        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            progressbar.Show(context);
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> postDataParams = new HashMap<>();
            // The same credential triple the other requests send, plus the sid of the tapped item.
            postDataParams.put("userid", appPrefs.getUserId());
            postDataParams.put("token", appPrefs.getToken());
            postDataParams.put("imei", appPrefs.getIMEI());
            postDataParams.put("sid", sid);
            try {
                JSONObject jsonObject = new JSONObject(postDataParams);
                response = register(URLConstants.DeleteCartitem, jsonObject.toString());

            }catch (IOException e) {
                e.printStackTrace();
            }


            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before any branch, so the overlay closes whatever the outcome.
            progressbar.dismiss();

            // request failed, nothing to parse
            if (result == null) {
                Toast.makeText(context, "Some thing wrong try again", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("error_code").equals("200")) {
                    // The server's count replaces the stored cart value; it is not decremented
                    // locally.
                    appPrefs.setCartValue(jsonObject.getString("count"));
                    // remove(Object) matches by equals, not by index; if the item is already gone,
                    // the list is left unchanged.
                    allCart.remove(item);
                    notifyDataSetChanged();
                    // The total is rewritten here as well, because an emptied list has no rows
                    // left to bind and so wouldn't refresh the label.
                    Price.setText("Total Price- Rs. "+TotalPrice());

                } else {
                    Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException j) {
                j.printStackTrace();
                Toast.makeText(context, "Some thing wrong try again", Toast.LENGTH_SHORT).show();
            }


        }

    }
    /**
     * Synchronous POST, called only from doInBackground. It returns the body for any HTTP status
     * and throws IOException on network failure.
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
