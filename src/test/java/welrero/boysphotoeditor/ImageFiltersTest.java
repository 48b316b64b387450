/*
 * Checks the filters on solid and single-dot bitmaps, with native graphics so that getPixel
 * returns real values. Solid colours test the per-pixel formulas. A white dot on black shows how
 * each convolution weighs the neighbours and leaves distant pixels alone.
 */
package welrero.boysphotoeditor;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules of the filters that the effect gallery runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFiltersTest {

    private final ImageFilters filters = new ImageFilters();

    private static Bitmap filled(int color) {
        // At 100x100 there is room to test corners, edges and a centre far from the border.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void pixelFiltersApplyTheirFormulasAndLeaveTheSource() {
        // One colour, (200, 100, 50), whose expected results are traced in the filter comments.
        Bitmap src = filled(Color.rgb(200, 100, 50));
        assertEquals(Color.rgb(55, 155, 205), filters.applyInvertEffect(src).getPixel(5, 5));
        assertEquals(Color.rgb(124, 124, 124), filters.applyGreyscaleEffect(src).getPixel(5, 5));
        assertEquals(Color.rgb(255, 180, 130), filters.applyBrightnessEffect(src, 80).getPixel(5, 5));
        assertEquals(Color.rgb(210, 70, 70), filters.applyDecreaseColorDepthEffect(src, 70).getPixel(5, 5));
        assertEquals(Color.rgb(241, 84, 6), filters.applyContrastEffect(src, 25.0).getPixel(5, 5));
        // Grey 124 is below 128, so the pixel turns black.
        assertEquals(Color.BLACK, filters.applyBlackFilter(src).getPixel(5, 5));
        assertEquals(Color.rgb(0, 100, 50), filters.applyShadingFilter(src, Color.CYAN).getPixel(5, 5));
        // Hue 0 turned by 2 × 60 degrees lands on pure green.
        assertEquals(Color.GREEN, filters.applyHueFilter(filled(Color.RED), 2).getPixel(5, 5));
        // After every filter has run, the source still holds its colour, which shows each filter
        // returned a new bitmap.
        assertEquals(Color.rgb(200, 100, 50), src.getPixel(5, 5));
        // 21 names, one for each preview the gallery builds.
        assertEquals(21, ImageFilters.getEffectName().size());
    }

    @Test
    public void roundCornersAndConvolutionsWorkOnNeighbours() {
        Bitmap round = filters.applyRoundCornerEffect(filled(Color.BLUE), 45f);
        assertEquals(Color.TRANSPARENT, round.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, round.getPixel(99, 99));
        // (50, 0) lies on the straight top edge, between the corner arcs.
        assertEquals(Color.BLUE, round.getPixel(50, 0));
        assertEquals(Color.BLUE, round.getPixel(50, 50));

        Bitmap dot = filled(Color.BLACK);
        dot.setPixel(50, 50, Color.WHITE);
        Bitmap blur = filters.applyGaussianBlurEffect(dot);
        assertEquals(Color.rgb(64, 64, 64), blur.getPixel(50, 50));
        assertEquals(Color.rgb(32, 32, 32), blur.getPixel(51, 50));
        assertEquals(Color.rgb(16, 16, 16), blur.getPixel(49, 49));
        // The corner is far from the dot, so the blur leaves it black.
        assertEquals(Color.BLACK, blur.getPixel(0, 0));
        Bitmap engrave = filters.applyEngraveEffect(dot);
        assertEquals(Color.rgb(255, 255, 255), engrave.getPixel(50, 50));
        assertEquals(Color.rgb(0, 0, 0), engrave.getPixel(51, 51));
        // (49, 49) has the dot at its lower right, where the engrave kernel's weight is 0, so it
        // gets the flat-area offset 95.
        assertEquals(Color.rgb(95, 95, 95), engrave.getPixel(49, 49));
    }
}
