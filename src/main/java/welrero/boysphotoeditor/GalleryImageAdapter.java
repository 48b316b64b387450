/*
 * Builds the cells of the effect gallery. setBlurPreviewImage runs every effect once on a 64x64
 * copy of the given bitmap and keeps the resulting list. getView then pairs each preview with the
 * name at the same index of ImageFilters.getEffectName(). The two lists line up only by position,
 * so the order of the addAll arguments must match the name order. Until setBlurPreviewImage is
 * called, previews is empty and the gallery shows no cells.
 */
package welrero.boysphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The effect gallery: one preview per effect name, with the name under it. */
public class GalleryImageAdapter extends BaseAdapter {

    private final Context context;
    private final Bitmap bitmap;
    /**
     * Starts empty so getCount is zero before setBlurPreviewImage; that method replaces this list
     * rather than adding to it.
     */
    private List<Bitmap> previews = new ArrayList<>();

    public GalleryImageAdapter(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    /**
     * Fills previews with each effect, in the order of ImageFilters.getEffectName() and with the
     * editor's values, applied to a small copy of the bitmap, and keeps that list to show.
     */
    public void setBlurPreviewImage(List<Bitmap> previews) {
        // Every preview is filtered from this 64x64 copy, so each of the 21 runs touches 4096
        // pixels whatever the photo's size; the true flag requests filtered scaling.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 64, 64, true);
        ImageFilters f = new ImageFilters();
        // Appends to the caller's list without clearing it, so the list must come in empty or
        // every preview shifts away from its name. Exactly 21 bitmaps are added, and the first is
        // the unfiltered small copy itself.
        Collections.addAll(previews, small, f.applyBlackFilter(small), f.applyBrightnessEffect(small, 80),
                f.applyDecreaseColorDepthEffect(small, 70), f.applyContrastEffect(small, 25.0),
                f.applyEmbossEffect(small), f.applyEngraveEffect(small), f.applyFleaEffect(small),
                f.applyGaussianBlurEffect(small), f.applyGammaEffect(small, 1.8, 1.8, 1.8),
                f.applyGreyscaleEffect(small), f.applyHueFilter(small, 2), f.applyInvertEffect(small),
                f.applyMeanRemovalEffect(small), f.applyRoundCornerEffect(small, 45.0f),
                f.applySaturationFilter(small, 1), f.applySepiaToningEffect(small, 10, 1.5, .6, 0.12),
                f.applySmoothEffect(small, 100.0), f.applyShadingFilter(small, Color.CYAN),
                f.applyTintEffect(small, 100),
                f.applyWaterMarkEffect(small, "#IndianDPMaker", 200, 200, Color.GREEN, 80, 24, false));
        // Keeps a reference to the caller's list, not a copy.
        this.previews = previews;
    }

    @Override
    public int getCount() {
        return previews.size();
    }

    @Override
    public Object getItem(int position) {
        return previews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new cell.
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        // Each cell is 180 px wide and as tall as the gallery.
        item.setLayoutParams(new Gallery.LayoutParams(180, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView preview = new ImageView(context);
        preview.setImageBitmap(previews.get(position));
        // A height of 0 with weight 1 gives the image whatever height the name text leaves free.
        item.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        name.setText(ImageFilters.getEffectName().get(position));
        item.addView(name);
        return item;
    }
}
