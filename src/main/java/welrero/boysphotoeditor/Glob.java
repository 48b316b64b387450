/*
 * Static fields that the screens share. Start_Activity stores the decoded photo in bmp and
 * crop_bmp before it opens the editor, and LastActivity shows final_dp. The fields hold only what
 * the last writer put there, so each screen must set a field before the next screen reads it.
 */
package welrero.boysphotoeditor;

import android.graphics.Bitmap;

/**
 * What the screens share: the picked photo, the saved picture, the store texts and the drawable
 * arrays of the frame and sticker strips.
 */
public class Glob {

    /** Also the folder and file name prefix of saved pictures, so it has no spaces. */
    public static String app_name = "BoysPhotoEditor";
    /**
     * Serves as the rate link and also follows share_string in the tell-a-friend text.
     */
    public static String package_name = "https://play.google.com/store/apps/details?id=welrero.boysphotoeditor";
    public static String share_string = "Try this photo editor: ";

    public static Bitmap bmp;
    /**
     * Start_Activity points this at the same bitmap as bmp, and the effect gallery's first entry
     * puts this exact object back on the photo.
     */
    public static Bitmap crop_bmp;
    public static Bitmap final_dp;

    /**
     * Three entries, so the frame strip shows three items.
     */
    public static int[] frames = {R.drawable.frame_red, R.drawable.frame_green, R.drawable.frame_blue};
    /** One entry per sticker array, in the order the sticker strip opens them. */
    public static int[] stickcat = {R.drawable.cat_glass, R.drawable.cat_hair, R.drawable.cat_mustach,
            R.drawable.cat_sticker, R.drawable.cat_extra};
    public static int[] glass_sticker = {R.drawable.glass_1, R.drawable.glass_2};
    public static int[] hair_sticker = {R.drawable.hair_1, R.drawable.hair_2};
    public static int[] mustach_sticker = {R.drawable.mustach_1, R.drawable.mustach_2};
    public static int[] stickers = {R.drawable.sticker_1, R.drawable.sticker_2};
    public static int[] stickerextra = {R.drawable.extra_1, R.drawable.extra_2};
}
