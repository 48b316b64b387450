/*
 * Feeds a grid of font samples. Each cell is a TextView showing "Abc" in the typeface loaded from
 * the asset path at its position. getItem returns that path, so a click handler can apply the same
 * font.
 */
package welrero.boysphotoeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The font grid of the text dialog: a sample in each font of the asset names given. */
public class ListAdapter extends BaseAdapter {

    private final Context context;
    private final String[] font;

    public ListAdapter(Context context, String[] font) {
        this.context = context;
        this.font = font;
    }

    @Override
    public int getCount() {
        return font.length;
    }

    @Override
    public Object getItem(int position) {
        return font[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Casting convertView assumes the grid hands back only cells this adapter made; a reused
        // cell has every property reset below.
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        view.setGravity(Gravity.CENTER);
        view.setTextSize(20);
        view.setPadding(8, 16, 8, 16);
        view.setText("Abc");
        // Loads the typeface from assets on every bind, so a bad path fails while the grid is
        // drawn rather than when the adapter is built.
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), font[position]));
        return view;
    }
}
