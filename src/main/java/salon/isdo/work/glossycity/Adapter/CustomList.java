/*
 * Feeds a menu list with one row per title, pairing each title with the drawable at the same index
 * in Menuimage.
 */
package salon.isdo.work.glossycity.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import salon.isdo.work.glossycity.R;

public class CustomList extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] Menutitle;
    private final Integer[] Menuimage;

    public CustomList(Activity context, String[] Menutitle, Integer[] Menuimage) {
        super(context, R.layout.menulist, Menutitle);
        this.context = context;
        this.Menutitle = Menutitle;
        this.Menuimage = Menuimage;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view is ignored. Menuimage must be
        // at least as long as Menutitle, which sets the row count.
        View rowView = inflater.inflate(R.layout.menulist, null, true);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.img);


        txtTitle.setText(Menutitle[position]);
        imageView.setImageResource(Menuimage[position]);
        return rowView;
    }


}
