/*
 * Shows dashboard entries as cards, each with a label, an id and an icon that Glide loads from the
 * entry's URL. The isDrawer flag, chosen at construction, picks either the drawer layout or the
 * main-page layout for every row. Tapping a card opens a Servicess fragment in frame_main, passes
 * the row's id as the "id" argument and adds the change to the back stack.
 */
package salon.isdo.work.glossycity.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import salon.isdo.work.glossycity.Fragments.Servicess;
import salon.isdo.work.glossycity.Model.DashboardModel;
import salon.isdo.work.glossycity.R;

public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.DashBoardViewHolder> {
    private static final String BACK_STACK_ROOT_TAG = "root_fragment";
    Context context;
    ArrayList<DashboardModel> alDashboard = new ArrayList<>();
    /**
     * False unless the three-argument constructor sets it, so the two-argument constructor always
     * uses main_card.
     */
    boolean isDrawer;

    public DashBoardAdapter(Context context, ArrayList<DashboardModel> alDashboard) {
        this.context = context;
        this.alDashboard = alDashboard;
    }

    public DashBoardAdapter(Context context, ArrayList<DashboardModel> alDashboard, boolean isDrawer) {
        this.context = context;
        this.alDashboard = alDashboard;
        this.isDrawer = isDrawer;
    }


    @Override
    public DashBoardAdapter.DashBoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        if (isDrawer)
            itemView = LayoutInflater.from(context).inflate(R.layout.drawer_card, parent, false);
        else
            itemView = LayoutInflater.from(context).inflate(R.layout.main_card, parent, false);
        return new DashBoardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DashBoardViewHolder holder, final int position) {

        holder.tv.setText(alDashboard.get(position).getLabel());
        holder.id.setText(alDashboard.get(position).getId());
        Glide.with(context).load(alDashboard.get(position).getIconURL()).into(holder.iv);
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                // The id is read back from the bound TextView, not from the model, so it is
                // whatever getId() put there at bind time.
                args.putString("id", holder.id.getText().toString());
                //new up our fragment
                Fragment mFragment = new Servicess();
                //set the arguments
                mFragment.setArguments(args);

                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_main, mFragment)
                        .addToBackStack(BACK_STACK_ROOT_TAG)
                        .commit(); //replace the call so that the user can implicitly navigate the backstack

            }
        });
    }

    @Override
    public int getItemCount() {
        return alDashboard.size();
    }

    public class DashBoardViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView iv;
        TextView tv;
        TextView id;

        public DashBoardViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_cardMain);
            id = (TextView) itemView.findViewById(R.id.id);
            iv = (ImageView) itemView.findViewById(R.id.iv_cardMain);
            ll = (LinearLayout) itemView.findViewById(R.id.ll_cardMain);


        }
    }
}
