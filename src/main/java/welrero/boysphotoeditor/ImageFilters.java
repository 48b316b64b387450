/*
 * Turns a bitmap into a new ARGB_8888 bitmap by applying one effect. Most effects go through map,
 * which reads every pixel into an int array, passes each pixel's split channels to a PixelOp, and
 * builds a bitmap from the rewritten array. hsv wraps map for hue and saturation changes, and
 * convolute handles the 3x3 neighbourhood effects. argb clamps each channel to 0..255. Alpha
 * passes through unchanged except in the round-corner and watermark effects. An instance holds no
 * state.
 */
package welrero.boysphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The photo effects. Each filter reads the source's pixels and returns a new bitmap, so the
 * source stays as it is.
 */
public class ImageFilters {

    /**
     * A fixed-size list from Arrays.asList with 21 names; its order is what the gallery adapter
     * and the tests index by.
     */
    private static final List<String> EFFECT_NAMES = Arrays.asList("Original", "Black", "Brightness",
            "Color Depth", "Contrast", "Emboss", "Engrave", "Flea", "Gaussian Blur", "Gamma", "Greyscale",
            "Hue", "Invert", "Mean Removal", "Round Corner", "Saturation", "Sepia", "Smooth", "Shading",
            "Tint", "Watermark");

    /** The names in the order of the editor's effect cases 0 to 20; the first is the photo as it is. */
    public static List<String> getEffectName() {
        return EFFECT_NAMES;
    }

    /**
     * Receives one pixel already split into channels and returns the packed ARGB colour to store.
     */
    private interface PixelOp {
        int apply(int a, int r, int g, int b);
    }

    /**
     * Edits the array in place: hsv[0] holds the hue in degrees 0..360, and hsv[1] and hsv[2] hold
     * saturation and value in 0..1, as Color.RGBToHSV fills them.
     */
    private interface HsvOp {
        void apply(float[] hsv);
    }

    private static int[] pixels(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        // Reads row by row with stride w, so px[y * w + x] is pixel (x, y).
        src.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    private static Bitmap map(Bitmap src, PixelOp op) {
        int[] px = pixels(src);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = op.apply(Color.alpha(c), Color.red(c), Color.green(c), Color.blue(c));
        }
        // Builds a new immutable bitmap from the array, so src is never written.
        return Bitmap.createBitmap(px, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private static Bitmap hsv(Bitmap src, HsvOp op) {
        // One array is reused for all pixels of a call; this works because map calls the lambda
        // for one pixel at a time.
        float[] hsv = new float[3];
        return map(src, (a, r, g, b) -> {
            Color.RGBToHSV(r, g, b, hsv);
            op.apply(hsv);
            // Hands the original alpha back, so only the colour changes.
            return Color.HSVToColor(a, hsv);
        });
    }

    /** 3x3 convolution of each channel, sum / factor + offset; edge pixels repeat past the border. */
    private static Bitmap convolute(Bitmap src, double[] kernel, double factor, int offset) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = pixels(src), out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double r = 0, g = 0, b = 0;
                for (int k = 0; k < 9; k++) {
                    // k % 3 - 1 and k / 3 - 1 walk the offsets -1..1 across and down: k = 0 is the
                    // top-left neighbour, k = 4 the pixel itself and k = 8 the bottom-right
                    // neighbour.
                    int cx = Math.min(w - 1, Math.max(0, x + k % 3 - 1));
                    int cy = Math.min(h - 1, Math.max(0, y + k / 3 - 1));
                    int c = in[cy * w + cx];
                    r += kernel[k] * Color.red(c);
                    g += kernel[k] * Color.green(c);
                    b += kernel[k] * Color.blue(c);
                }
                // Takes alpha from the centre pixel only. Results go into out, not in, so pixels
                // filtered later still read unfiltered neighbours.
                out[y * w + x] = argb(Color.alpha(in[y * w + x]), r / factor + offset, g / factor + offset,
                        b / factor + offset);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(double v) {
        // Rounds half up, then pins the value to 0..255: 280.4 becomes 255 and -3 becomes 0.
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }

    private static int argb(int a, double r, double g, double b) {
        return Color.argb(a, clamp(r), clamp(g), clamp(b));
    }

    private static int grey(int r, int g, int b) {
        // Uses luma weights. For (200, 100, 50): 59.8 + 58.7 + 5.7 = 124.2, which rounds to 124.
        return clamp(0.299 * r + 0.587 * g + 0.114 * b);
    }

    /** Pixels darker than mid grey turn black; the lighter ones keep their colour. */
    public Bitmap applyBlackFilter(Bitmap src) {
        // (200, 100, 50) has grey 124, below 128, so it turns black with its alpha kept.
        return map(src, (a, r, g, b) -> grey(r, g, b) < 128 ? Color.argb(a, 0, 0, 0) : Color.argb(a, r, g, b));
    }

    public Bitmap applyBrightnessEffect(Bitmap src, int value) {
        // Adds value to every channel with clamping: with 80, (200, 100, 50) becomes (255, 180,
        // 130).
        return map(src, (a, r, g, b) -> argb(a, r + value, g + value, b + value));
    }

    /** Each channel rounded to the nearest multiple of bitOffset, so fewer colours remain. */
    public Bitmap applyDecreaseColorDepthEffect(Bitmap src, int bitOffset) {
        // Integer division floors, so adding half the step first rounds to the nearest multiple.
        // With 70: 200 gives 235 / 70 = 3, so 210; 100 gives 135 / 70 = 1, so 70; 50 gives 85 / 70
        // = 1, so 70. A bitOffset of 0 throws ArithmeticException.
        return map(src, (a, r, g, b) -> argb(a, (r + bitOffset / 2) / bitOffset * bitOffset,
                (g + bitOffset / 2) / bitOffset * bitOffset, (b + bitOffset / 2) / bitOffset * bitOffset));
    }

    /** value in percent: each channel moves away from mid grey by ((100 + value) / 100)^2. */
    public Bitmap applyContrastEffect(Bitmap src, double value) {
        // 25 gives 1.25² = 1.5625. Red 200 becomes 72 × 1.5625 + 128 = 240.5, rounded to 241;
        // green 100 gives 84.25, so 84; blue 50 gives 6.125, so 6.
        double contrast = Math.pow((100 + value) / 100, 2);
        return map(src, (a, r, g, b) -> argb(a, (r - 128) * contrast + 128, (g - 128) * contrast + 128,
                (b - 128) * contrast + 128));
    }

    public Bitmap applyEmbossEffect(Bitmap src) {
        // The kernel sums to zero, so flat areas land on the offset 127 and edges push above or
        // below it.
        return convolute(src, new double[]{-1, 0, -1, 0, 4, 0, -1, 0, -1}, 1, 127);
    }

    public Bitmap applyEngraveEffect(Bitmap src) {
        // The kernel sums to zero, so flat areas become grey 95. A pixel brighter than its
        // upper-left neighbour goes lighter. For a lone white dot, the dot itself gives 2 × 255 +
        // 95, clamped to 255. The pixel below-right of it gives -2 × 255 + 95, clamped to 0.
        return convolute(src, new double[]{-2, 0, 0, 0, 2, 0, 0, 0, 0}, 1, 95);
    }

    /** About one pixel in ten becomes a speck of a random colour. */
    public Bitmap applyFleaEffect(Bitmap src) {
        // A new unseeded Random on each call, so the specks differ from call to call.
        Random random = new Random();
        // A speck is a random 24-bit RGB value placed under the pixel's original alpha.
        return map(src, (a, r, g, b) -> random.nextInt(10) == 0
                ? a << 24 | random.nextInt(0x1000000) : Color.argb(a, r, g, b));
    }

    public Bitmap applyGaussianBlurEffect(Bitmap src) {
        // The weights sum to 16, so flat areas keep their colour. A lone white dot gives 255 × 4 /
        // 16 = 63.75, so 64, at its centre; 32 beside it; and 16 diagonally.
        return convolute(src, new double[]{1, 2, 1, 2, 4, 2, 1, 2, 1}, 16, 0);
    }

    /** Each channel c becomes 255 * (c / 255)^(1 / gamma): a gamma above 1 lightens. */
    public Bitmap applyGammaEffect(Bitmap src, double red, double green, double blue) {
        // With 1.8 on every channel, as the gallery uses, 100 becomes 255 × 0.392^0.556 ≈ 152.
        return map(src, (a, r, g, b) -> argb(a, 255 * Math.pow(r / 255.0, 1 / red),
                255 * Math.pow(g / 255.0, 1 / green), 255 * Math.pow(b / 255.0, 1 / blue)));
    }

    public Bitmap applyGreyscaleEffect(Bitmap src) {
        // Puts the same grey on all three channels.
        return map(src, (a, r, g, b) -> Color.argb(a, grey(r, g, b), grey(r, g, b), grey(r, g, b)));
    }

    /** The hue turned by level sixths of the colour wheel. */
    public Bitmap applyHueFilter(Bitmap src, int level) {
        // Each level adds 60 degrees and % 360 wraps the result: level 2 turns pure red (hue 0)
        // into hue 120, which is pure green.
        return hsv(src, hsv -> hsv[0] = (hsv[0] + 60 * level) % 360);
    }

    public Bitmap applyInvertEffect(Bitmap src) {
        // 255 - c always stays in 0..255, so no clamp is needed; (200, 100, 50) becomes (55, 155,
        // 205).
        return map(src, (a, r, g, b) -> Color.argb(a, 255 - r, 255 - g, 255 - b));
    }

    /** Sharpens: each pixel minus its neighbours' mean. */
    public Bitmap applyMeanRemovalEffect(Bitmap src) {
        // The weights sum to 1, so flat areas keep their colour while differences from the
        // neighbours are amplified and then clamped.
        return convolute(src, new double[]{-1, -1, -1, -1, 9, -1, -1, -1, -1}, 1, 0);
    }

    /** The corners cut round with the given radius; outside the arcs the pixels turn transparent. */
    public Bitmap applyRoundCornerEffect(Bitmap src, float round) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = pixels(src);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // dx is how far x lies outside the band [round, w - 1 - round], or 0 inside it; dy
                // works the same way. Only a pixel outside both bands can exceed the radius, so
                // straight edges stay. With 45 on 100x100: (0, 0) has dx = dy = 45, and 45² + 45²
                // > 45², so it turns transparent. (50, 0) has dx = 0 and dy = 45, which is not
                // over 45², so it is kept.
                float dx = Math.max(0, Math.max(round - x, x - (w - 1 - round)));
                float dy = Math.max(0, Math.max(round - y, y - (h - 1 - round)));
                if (dx * dx + dy * dy > round * round) {
                    // px is a fresh array from pixels, so src keeps its corners.
                    px[y * w + x] = Color.TRANSPARENT;
                }
            }
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    /** The saturation multiplied by 1 + level, at most full. */
    public Bitmap applySaturationFilter(Bitmap src, int level) {
        // Level 1 doubles the saturation: 0.3 becomes 0.6, while 0.7 would become 1.4 and is
        // capped. Hue and value stay.
        return hsv(src, hsv -> hsv[1] = Math.min(1, hsv[1] * (1 + level)));
    }

    /** Greyscale, then each channel raised by depth times its own weight. */
    public Bitmap applySepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
        // With the gallery's 10, 1.5, .6 and 0.12, grey 124 becomes (139, 130, 125.2), which
        // rounds to (139, 130, 125).
        return map(src, (a, r, g, b) -> argb(a, grey(r, g, b) + depth * red, grey(r, g, b) + depth * green,
                grey(r, g, b) + depth * blue));
    }

    /** A light blur: the pixel weighs value against 1 for each neighbour. */
    public Bitmap applySmoothEffect(Bitmap src, double value) {
        // Dividing by value + 8, the kernel's sum, keeps flat areas unchanged; with 100, the
        // centre pixel makes up 100/108 of the result.
        return convolute(src, new double[]{1, 1, 1, 1, value, 1, 1, 1, 1}, value + 8, 0);
    }

    /** Keeps only the channels the shading colour has. */
    public Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
        // ORing in 0xFF000000 keeps the pixel's alpha. ANDing with cyan (0, 255, 255) zeroes red,
        // so (200, 100, 50) becomes (0, 100, 50).
        return map(src, (a, r, g, b) -> Color.argb(a, r, g, b) & (shadingColor | 0xFF000000));
    }

    /** The colour turned by degree degrees in the YIQ chroma plane; the brightness stays. */
    public Bitmap applyTintEffect(Bitmap src, int degree) {
        // Computed once per call rather than once per pixel.
        double cos = Math.cos(Math.toRadians(degree)), sin = Math.sin(Math.toRadians(degree));
        return map(src, (a, r, g, b) -> {
            double y = 0.299 * r + 0.587 * g + 0.114 * b;
            double i = 0.596 * r - 0.274 * g - 0.322 * b;
            double q = 0.211 * r - 0.523 * g + 0.312 * b;
            double ti = i * cos - q * sin, tq = i * sin + q * cos;
            return argb(a, y + 0.956 * ti + 0.621 * tq, y - 0.272 * ti - 0.647 * tq, y - 1.106 * ti + 1.703 * tq);
        });
    }

    /** The text drawn on a copy of the photo with its baseline at (x, y), alpha 0 to 255. */
    public Bitmap applyWaterMarkEffect(Bitmap src, String watermark, int x, int y, int color, int alpha,
                                       int size, boolean underline) {
        // The copy is mutable so the Canvas can draw on it, and src stays untouched.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // setAlpha after setColor replaces the colour's own alpha, so only the alpha argument
        // counts.
        paint.setAlpha(alpha);
        paint.setTextSize(size);
        paint.setUnderlineText(underline);
        new Canvas(result).drawText(watermark, x, y, paint);
        return result;
    }
}
