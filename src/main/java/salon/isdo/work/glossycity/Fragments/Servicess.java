package salon.isdo.work.glossycity.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import salon.isdo.work.glossycity.R;

/**
 * The services of one category, opened by DashBoardAdapter with the category's id under "id".
 */
public class Servicess extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.servicess, container, false);
        TextView id = (TextView) view.findViewById(R.id.id);
        id.setText("Category " + getArguments().getString("id"));
        return view;
    }
}
