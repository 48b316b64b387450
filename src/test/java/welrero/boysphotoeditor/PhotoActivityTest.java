/*
 * Drives PhotoActivity end to end. Each test starts the editor on a solid 120x90 photo, clicks its
 * buttons, strips and dialog grids, and runs the main looper so posted work finishes. It then
 * reads back views, dialogs, toasts, started intents and broadcasts. The helpers wrap clicking,
 * picking from a grid and reading a drawable's centre pixel. addSticker repeats the path from the
 * sticker button through a category to the sticker dialog. Some tests swap the AsyncTask executor,
 * remove the network, or block the save folder with a plain file to reach failure branches.
 */
package welrero.boysphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The editor's jobs, each through PhotoActivity as the app builds it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActivityTest {

    /**
     * Inverting this colour gives (55, 155, 205), which the effect test checks.
     */
    private static final int PHOTO = Color.rgb(200, 100, 50);
    private PhotoActivity activity;

    @Before
    public void openEditor() {
        // Glob must hold the photo before the activity is built, the way Start_Activity would
        // leave it.
        Glob.bmp = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        Glob.bmp.eraseColor(PHOTO);
        Glob.crop_bmp = Glob.bmp;
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and measured before any test clicks.
        activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // A click can post work to the main looper; idling runs that work before the test checks
        // anything.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes a BitmapDrawable; the centre pixel stays clear of frame padding and rounded corners.
     */
    private static int centre(android.graphics.drawable.Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void pick(Dialog dialog, int gridId, int position) {
        AdapterView<?> grid = dialog.findViewById(gridId);
        // With a null view, performItemClick calls the grid's item listener for that position
        // directly.
        grid.performItemClick(null, position, position);
        idle();
    }

    private RelativeLayout overlays() {
        return activity.findViewById(R.id.emojies_taker);
    }

    private void addSticker() {
        click(R.id.ivemoji);
        RecyclerView strip = activity.findViewById(R.id.stick_gallery);
        // Opens the third category's sticker dialog, whose grid item 1 is then added.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        pick(ShadowDialog.getLatestDialog(), R.id.gvlist, 1);
    }

    @Test
    public void framesStripPutsFrameBehindPhoto() {
        click(R.id.ivframes);
        RecyclerView strip = activity.findViewById(R.id.frame_gallery);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Three items, one for each entry of Glob.frames.
        assertEquals(3, strip.getAdapter().getItemCount());
        // The view holders exist because setup laid the strip out; position 1 is the second frame.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        View frame = activity.findViewById(R.id.frame_layout);
        // The chosen frame becomes the layout's background, and the padding lets it show around
        // the photo.
        assertEquals(Color.rgb(0x2E, 0x7D, 0x32), centre(frame.getBackground()));
        assertTrue(frame.getPaddingLeft() > 0);
        click(R.id.ivframes);
        // A second click on the same button hides the strip, making it INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, strip.getVisibility());
    }

    @Test
    public void stickerFromCategoryGridBecomesOverlay() {
        addSticker();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stick_gallery).getVisibility());
        // Picking a sticker closes the sticker dialog but leaves the category strip open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, overlays().getChildCount());
        PhotoShortView overlay = (PhotoShortView) overlays().getChildAt(0);
        // The overlay's first child is its ImageView, which shows the picked sticker drawable.
        assertEquals(Color.rgb(0x21, 0x21, 0x21), centre(((ImageView) overlay.getChildAt(0)).getDrawable()));
    }

    @Test
    public void textAndColourPickerPutColouredTextOnPhoto() {
        click(R.id.ivtext);
        Dialog text = ShadowDialog.getLatestDialog();
        // Picking a font while the field is empty only shows a toast; the dialog stays open and no
        // overlay is added.
        pick(text, R.id.list, 0);
        assertEquals("Please Enter Text..!", ShadowToast.getTextOfLatestToast());
        assertTrue(text.isShowing());
        assertEquals(0, overlays().getChildCount());

        EditText field = text.findViewById(R.id.edtText);
        text.findViewById(R.id.bcolor).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        View satVal = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // A touch at the right end of the square's top edge followed by OK sets the field's text
        // colour, which is red here.
        satVal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, satVal.getWidth(), 0, 0));
        ((android.app.AlertDialog) picker).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, field.getCurrentTextColor());

        text.findViewById(R.id.bcolor).performClick();
        idle();
        picker = ShadowDialog.getLatestDialog();
        satVal = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // This time a different point is touched but Cancel is pressed, so the colour must stay
        // red.
        satVal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ((android.app.AlertDialog) picker).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Color.RED, field.getCurrentTextColor());

        field.setText("Hi");
        // With text entered, a font pick closes the dialog and adds an overlay whose image is the
        // text drawn into a bitmap.
        pick(text, R.id.list, 3);
        assertFalse(text.isShowing());
        Bitmap drawn = ((BitmapDrawable) ((ImageView) ((PhotoShortView) overlays().getChildAt(0)).getChildAt(0))
                .getDrawable()).getBitmap();
        int red = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                red += drawn.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        // More than 100 pure red pixels show that the text was drawn in the colour picked earlier.
        assertTrue(red > 100);
    }

    @Test
    public void overlayDragsAndTapsTakeItOutOfActiveState() {
        addSticker();
        PhotoShortView overlay = (PhotoShortView) overlays().getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // No offset is applied here, so getRawX equals the given x and moving from (10, 10) to
        // (60, 40) shifts the overlay by 50 and 30.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNotNull(overlay.getBackground());
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 40, 0));
        assertEquals(50, overlay.getX(), 0.01);
        assertEquals(30, overlay.getY(), 0.01);
        // Lifting the finger leaves the border on.
        assertNotNull(overlay.getBackground());
        // A click on the picture area takes overlays out of the active state.
        click(R.id.save_layout);
        assertNull(overlay.getBackground());

        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        // A tap within the slop reaches the overlay's click listener, and the overlay ends without
        // a border and in the same place.
        assertNull(overlay.getBackground());
        assertEquals(50, overlay.getX(), 0.01);
    }

    @Test
    public void effectGalleryFiltersPhotoAndFirstGivesItBack() {
        click(R.id.iveffects);
        AdapterView<?> gallery = activity.findViewById(R.id.effect_gallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        assertEquals(21, gallery.getAdapter().getCount());
        // The effect runs on an AsyncTask. The paused executor lets runAll do the background work
        // at a chosen point, and idle then delivers the result on the main thread.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ImageView photo = activity.findViewById(R.id.feel_dp);

        // Position 12 is Invert, so the photo's centre becomes (55, 155, 205).
        gallery.performItemClick(null, 12, 12);
        background.runAll();
        idle();
        assertEquals(Color.rgb(55, 155, 205), centre(photo.getDrawable()));

        gallery.performItemClick(null, 0, 0);
        background.runAll();
        idle();
        // Position 0 puts back the very crop_bmp object, not a filtered copy.
        assertSame(Glob.crop_bmp, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        click(R.id.iveffects);
        assertEquals(View.INVISIBLE, gallery.getVisibility());
    }

    @Test
    public void wallpaperIsTheFramedPicture() {
        click(R.id.ivwallpaper);
        // The system wallpaper is the rendered picture area: it has the same width and the photo's
        // colour at its centre.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        View picture = activity.findViewById(R.id.save_layout);
        assertEquals(picture.getWidth(), wallpaper.getWidth());
        assertEquals(PHOTO, wallpaper.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }

    @Test
    public void saveWritesPictureAndOpensLastActivity() throws Exception {
        // A plain file with the folder's name blocks the save folder, so the save has to fail.
        File blocker = new File(Environment.getExternalStorageDirectory(), Glob.app_name);
        assertTrue(blocker.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.save);
        assertEquals("Picture Not Saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed save starts no activity and sends no broadcast.
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
        assertTrue(blocker.delete());

        shadowOf(activity).clickMenuItem(R.id.save);
        assertEquals("Picture Saved Successfully", ShadowToast.getTextOfLatestToast());
        Intent last = shadowOf(activity).getNextStartedActivity();
        assertEquals(LastActivity.class.getName(), last.getComponent().getClassName());
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        // The media scanner broadcast names the written file: it sits in the app_name folder,
        // starts with app_name and is not empty.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals(blocker, saved.getParentFile());
        assertTrue(saved.getName().startsWith(Glob.app_name) && saved.length() > 0);

        // A LastActivity built from the started intent must show the Glob.final_dp object itself.
        LastActivity shown = Robolectric.buildActivity(LastActivity.class, last).setup().get();
        assertSame(Glob.final_dp, ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.final_img))
                .getDrawable()).getBitmap());
    }

    @Test
    public void shareSendsWrittenPicture() throws Exception {
        File blocker = new File(Environment.getExternalStorageDirectory(), Glob.app_name);
        assertTrue(blocker.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.share);
        // A blocked folder makes sharing fail with a toast, and no chooser or send intent starts.
        assertEquals("Image Not Shared", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(blocker.delete());

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The read-permission flag and the content uri let the receiver open the picture; the test
        // reads it back through the resolver and expects the picture area's width.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        Bitmap sent = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream));
        assertEquals(activity.findViewById(R.id.save_layout).getWidth(), sent.getWidth());
    }

    @Test
    public void tellMoreAndRateSendTheirIntentsOrToast() {
        shadowOf(activity).clickMenuItem(R.id.action_tell);
        Intent tell = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, tell.getAction());
        // The tell-a-friend text is share_string followed by package_name.
        assertEquals(Glob.share_string + Glob.package_name, tell.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.action_more);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // More apps opens a view intent on the store host.
        assertEquals("play.google.com", more.getData().getHost());

        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(Uri.parse(Glob.package_name), shadowOf(activity).getNextStartedActivity().getData());

        // checkActivities(true) makes startActivity fail when no activity resolves the intent,
        // which sends rate down its fallback toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAndUpReturnToStart() {
        // Back starts Start_Activity with CLEAR_TOP, finishes the editor and clears Glob.bmp.
        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(Start_Activity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
        assertNull(Glob.bmp);

        // Robolectric does not carry out navigateUpTo: the arrow is handled when the parent resolves.
        PhotoActivity other = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        // The home item counts as handled, and the parent intent names Start_Activity.
        assertTrue(shadowOf(other).clickMenuItem(android.R.id.home));
        assertEquals(Start_Activity.class.getName(), other.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void adsRunThroughStandInOnlyWhenOnline() {
        MyApp app = (MyApp) activity.getApplication();
        // The editor builds an ad request on create, and the interstitial never loads in the test.
        assertNotNull(app.mAdRequest);
        assertFalse(app.interstitialAd3.isLoaded());

        app.interstitialAd3 = null;
        // With no active network, a newly built editor leaves interstitialAd3 unset.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(PhotoActivity.class).setup();
        assertNull(app.interstitialAd3);
    }
}
