/*
 * Supplies the cells of a sticker grid from an array of drawable ids. getItem returns the id at a
 * position so a click can add that drawable. Each cell is a full-width ImageView 150 pixels high,
 * and recycled cells are reused.
 */
package welrero.boysphotoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** The sticker grid: one cell per drawable id, in the order of the array. */
public class StickerAdapter extends BaseAdapter {

    private final Context context;
    private final int[] sticker;

    public StickerAdapter(Context context, int[] sticker) {
        this.context = context;
        this.sticker = sticker;
    }

    @Override
    public int getCount() {
        return sticker.length;
    }

    @Override
    public Object getItem(int position) {
        return sticker[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // Layout params are set on every bind, so a recycled cell keeps the fixed 150-pixel
        // height.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        view.setImageResource(sticker[position]);
        return view;
    }
}
