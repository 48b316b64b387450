/*
 * Runs the app's start flow under Robolectric with native graphics, so bitmaps hold real pixels
 * that can be read back. The test finds the launcher activity through the manifest instead of
 * naming it. It answers the pick intent first with a cancel and then with a file URI. It then
 * checks the editor intent and the static Glob bitmaps that the pick fills.
 */
package welrero.boysphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start run: the manifest's launcher opens, a cancelled pick stays put, a photo the run makes
 * is picked, and the editor opens on it. Screenshots of both screens go to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherPicksPhotoAndOpensEditor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The query is limited to this package, and get(0) throws if no launcher is declared.
        String launcher = context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName()), 0)
                .get(0).activityInfo.name;
        // setup() runs the activity through create, start, resume and visible, so its decor view
        // is laid out before the screenshot.
        Activity start = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
        screenshot(start, "start.png");

        start.findViewById(R.id.choose).performClick();
        Intent pick = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A cancel arrives with null data, and it must start nothing and leave the activity open.
        shadowOf(start).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(start.isFinishing());

        // The photo is one solid colour at 300x200, and PNG is lossless, so the width and pixel
        // checks below can be exact.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.rgb(90, 160, 220));
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A second click is needed because getNextStartedActivity already consumed the first pick
        // intent.
        start.findViewById(R.id.choose).performClick();
        pick = shadowOf(start).getNextStartedActivity();
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent editor = shadowOf(start).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(300, Glob.bmp.getWidth());
        // Every pixel of the solid photo has this colour, so any pixel of the crop must match it.
        assertEquals(Color.rgb(90, 160, 220), Glob.crop_bmp.getPixel(10, 10));
        screenshot(Robolectric.buildActivity(PhotoActivity.class, editor).setup().get(), "editor.png");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // createBitmap throws on a zero size, so this helper needs an activity that is already
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The folder is relative to the working directory, and the result of mkdirs is ignored.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
