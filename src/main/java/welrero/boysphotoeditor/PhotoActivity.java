/*
 * Runs a photo-editing screen that shows the cropped picture from Glob.crop_bmp inside the
 * savefeeldp layout. On top of that picture the user can choose a frame background, a filter
 * effect, stickers and text labels. Filters run in BlurImagesTask on a background thread and
 * always start from the unedited crop_dp. Text and stickers become PhotoShortView children of
 * emogies_taker, and each click anywhere calls disableall on all of them. Saving, sharing and
 * setting the wallpaper all capture the composite from savefeeldp's drawing cache, so whatever
 * that layout shows at that moment is the output. An interstitial ad is requested in onCreate and
 * shown after a save and on back.
 */
package welrero.boysphotoeditor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoActivity extends AppCompatActivity {

    RecyclerView frames_gallery;
    /**
     * Holds the EditText of the most recently opened text dialog, so colorpicker can recolour it
     * while that dialog is open.
     */
    EditText Add_Text;
    private Bitmap bitmap;
    /**
     * Shared by the text dialog and AddText: the colour picked in colorpicker is both shown in the
     * EditText and used to paint the next text bitmap.
     */
    int default_color = Color.BLACK;
    ImageView Feel_DP;
    Gallery effect_gallery;
    Bitmap crop_dp;
    RelativeLayout frame_layout;
    /**
     * Asset font file names. The text dialog's grid gets this same array, so a grid position is
     * used directly as the index into it in AddText.
     */
    String[] font = {"font16.ttf", "e.TTF", "g.TTF", "font8.ttf",
            "font9.ttf", "font10.ttf", "a.ttf", "b.ttf",
            "f39.ttf", "f40.ttf", "font15.ttf", "c.ttf",
            "d.TTF", "font11.ttf",
            "h.TTF", "font12.ttf",
            "f1.ttf", "f2.ttf",
            "f3.ttf", "f4.ttf",
            "f5.ttf", "f6.ttf", "f7.otf",
            "font13.ttf", "font14.ttf", "i.TTF", "j.TTF", "font17.ttf",
            "k.TTF", "f42.ttf", "f43.ttf", "f44.ttf", "f41.ttf",
            "font18.ttf", "l.TTF", "font19.ttf", "m.TTF",
            "n.OTF", "font20.ttf", "font21.ttf",
            "font22.ttf", "f23.ttf",
            "f24.ttf", "f25.ttf", "o.TTF",
            "f45.otf"
    };
    LinearLayout button_layout;
    int index = 0;
    /**
     * frame, count_effect and count_stick act as 0/1 open flags for the frame, effect and sticker
     * panels in button_click.
     */
    int count = 0, count_effect = 0, frame = 0, reflection = 0;
    RelativeLayout savefeeldp;
    Bitmap effect_bp;
    private List<Bitmap> bitmapPreview = new ArrayList<>();
    private GalleryImageAdapter galleryImageAdapter;
    private volatile boolean saveFrame;
    Bitmap btp;
    private MyApp myApp = null;
    private RecyclerView stick_gallery;
    private int count_stick = 0;
    RelativeLayout emogies_taker;


    /**
     * Renders the text into a bitmap in the chosen font and current colour, then adds that bitmap
     * as a new overlay.
     */
    private void AddText(String addText, int fontIndex) {


        // fontIndex comes from a grid built on the same font array, so it is always within font's
        // bounds.
        Typeface typeface = Typeface.createFromAsset(getAssets(), font[fontIndex]);

        Paint mPaint = new Paint();
        mPaint.setTextSize(100);
        mPaint.setTypeface(typeface);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(default_color);

        // Rounds the ascent to the nearest pixel to get the baseline. For example, an ascent of
        // -92.8 gives (int)(93.3) = 93.
        float baseline = (int) (-mPaint.ascent() + .5f);

        // Width is the measured text width rounded, and height is baseline plus descent plus 50
        // spare pixels. With baseline 93 and descent 24.4, the height is (int)117.4+50... that is,
        // (int)(167.4) = 167. Empty text would measure 0 wide, and createBitmap rejects a zero
        // width, so showdialog_text never passes an empty string.
        Bitmap image = Bitmap.createBitmap((int) (mPaint.measureText(addText) + .5f),
                (int) (baseline + mPaint.descent() + 50), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(image);
        canvas.drawText(addText, 0, baseline, mPaint);

        Drawable d = new BitmapDrawable(getResources(), image);
        final PhotoShortView overlay = new PhotoShortView(this);
        // The drawable is set through the static PhotoShortView.image field right after this
        // overlay is built, and before the overlay is added.
        PhotoShortView.image.setImageDrawable(d);
        emogies_taker.addView(overlay);
        // count is shared with sticker overlays, so every overlay gets the next id in one running
        // sequence: 0, 1, 2 and so on.
        overlay.setId(count++);

        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();
            }
        });
    }

    /**
     * Builds the text dialog. Tapping a font in the grid both picks the font and confirms the
     * text.
     */
    private void showdialog_text() {
        try {
            final Dialog dia = new Dialog(this);
            dia.setCancelable(true);
            dia.setContentView(R.layout.text_dialog);
            final EditText editText = dia.findViewById(R.id.edtText);
            // Kept in a field so the colour picker, which is opened from this dialog, can update
            // this EditText.
            Add_Text = editText;
            ImageView color = dia.findViewById(R.id.bcolor);
            editText.setTextColor(default_color);
            color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    colorpicker();
                }
            });

            GridView gridview = dia.findViewById(R.id.list);
            gridview.setAdapter(new ListAdapter(this, font));

            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // With empty text a toast is shown and the dialog stays open for another try.
                    if (editText.getText().toString().equals("")) {
                        Toast.makeText(PhotoActivity.this, "Please Enter Text..!", Toast.LENGTH_SHORT).show();
                    } else {
                        AddText(editText.getText().toString(), position);
                        dia.cancel();
                    }
                    // The overlay container is made visible on every font tap, whether or not text
                    // was added.
                    if (emogies_taker.getVisibility() == View.GONE) {
                        emogies_taker.setVisibility(View.VISIBLE);
                    }
                }
            });
            dia.show();

        } catch (Exception e) {

        }
    }


    /**
     * Creates the shared request and interstitial on myApp if they are still missing, then starts
     * a load. The load runs only when the device is online and both adClass flags are set. It
     * skips the load if one is already in progress or finished, so repeated calls do not reload.
     */
    private void loadInterstitial() {

        if (isOnline() && myApp.adClass.isGoogle && myApp.adClass.isThird) {

            if (myApp.mAdRequest == null) {
                myApp.mAdRequest = new AdRequest.Builder().build();
            }

            if (myApp.interstitialAd3 == null) {

                myApp.interstitialAd3 = new InterstitialAd(PhotoActivity.this);
                myApp.interstitialAd3.setAdUnitId(getResources().getString(R.string.full));
            }

            if (!myApp.interstitialAd3.isLoading() && !myApp.interstitialAd3.isLoaded()) {
                myApp.interstitialAd3.loadAd(myApp.mAdRequest);
            }

        }
    }

    /**
     * Writes the composite to a new PNG under a folder named Glob.app_name in external storage.
     * Returns false on any exception, and the save menu item relies on that result.
     */
    private boolean saveImg() {

        savefeeldp.setDrawingCacheEnabled(true);
        // Glob.final_dp keeps the captured bitmap for LastActivity to use.
        Glob.final_dp = savefeeldp.getDrawingCache();

        String extr = Environment.getExternalStorageDirectory().toString();
        File folder = new File(extr + "/" + Glob.app_name);
        folder.mkdirs();
        // The file name is the app name followed by the millisecond clock, so each save makes a
        // new file instead of overwriting an old one.
        String fname = Glob.app_name + System.currentTimeMillis() + ".png";
        File mypath = new File(folder, fname);

        if (mypath.exists()) {
            mypath.delete();
        }

        try {
            if (!mypath.exists()) {
                mypath.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(mypath);
            // PNG is lossless, so the quality argument 10 does not lower image quality.
            Glob.final_dp.compress(Bitmap.CompressFormat.PNG, 10, out);
            out.close();
            Toast.makeText(getApplicationContext(), "Picture Saved Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Picture Not Saved", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The media-scan broadcast makes gallery apps index the new file.
        Intent mediaScan = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScan.setData(Uri.fromFile(mypath));
        sendBroadcast(mediaScan);
        return true;
    }

    /**
     * Writes the composite to one fixed file, Glob.app_name + ".png", replacing it on every share.
     * It then sends it through a content URI, so the receiving app reads it through the
     * FileProvider, not through a file path.
     */
    private void shareImg() {

        savefeeldp.setDrawingCacheEnabled(true);
        Bitmap share_bp = savefeeldp.getDrawingCache();

        String extr = Environment.getExternalStorageDirectory().toString();
        File folder = new File(extr + "/" + Glob.app_name);
        folder.mkdirs();
        String fname = Glob.app_name + ".png";
        File mypath = new File(folder, fname);

        if (mypath.exists()) {
            mypath.delete();
        }

        try {
            if (!mypath.exists()) {
                mypath.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(mypath);
            share_bp.compress(Bitmap.CompressFormat.PNG, 10, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image Not Shared", Toast.LENGTH_SHORT).show();
            return;
        }


        Toast.makeText(getApplicationContext(), "Share Image", Toast.LENGTH_SHORT).show();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The authority must match the FileProvider declared in the manifest as package name +
        // ".fileprovider", or getUriForFile throws. That exception is caught in
        // onOptionsItemSelected.
        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mypath);
        shareIntent.setType("image/*");
        // Lets the receiving app read the content URI without any storage permission of its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Create By : " + Glob.package_name);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        Intent chooser = new Intent(shareIntent);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, "Share image using");
        startActivity(chooser);
    }


    /**
     * Returns true while a network is connected or connecting. The ad helpers use this to skip all
     * ad work when offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Uses the same lazy creation as loadInterstitial but only shows an ad that is already loaded.
     * If the load has not finished, the call does nothing.
     */
    private void showInterstitial() {

        if (isOnline() && myApp.adClass.isGoogle && myApp.adClass.isThird) {
            if (myApp.mAdRequest == null) {
                myApp.mAdRequest = new AdRequest.Builder().build();
            }

            if (myApp.interstitialAd3 == null) {
                myApp.interstitialAd3 = new InterstitialAd(PhotoActivity.this);
                myApp.interstitialAd3.setAdUnitId(getResources().getString(R.string.full));
            }

            if (myApp.interstitialAd3.isLoaded()) {
                myApp.interstitialAd3.show();
            }
        }
    }

    /**
     * Sets the composite as the system wallpaper and suggests a size based on the screen and the
     * bitmap.
     */
    private void wallpaper() {

        savefeeldp.setDrawingCacheEnabled(true);
        Bitmap wall_bp = savefeeldp.getDrawingCache();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = wall_bp.getHeight();
        int width = wall_bp.getWidth();


        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        WallpaperManager myWallpaperManager = WallpaperManager
                .getInstance(this);
        try {
            // When the bitmap is taller than the screen, the suggested width is the screen width;
            // otherwise it is the bitmap's own width. For example, on a 1080x1920 screen a
            // 1000x2000 bitmap gets 1080x2000, while a 1000x1500 bitmap gets 1000x1500.
            if (screenHeight < height) {
                myWallpaperManager.setBitmap(wall_bp);
                myWallpaperManager.suggestDesiredDimensions(screenWidth, height);
                Toast.makeText(getApplicationContext(), "Set As Wallpaper", Toast.LENGTH_SHORT).show();
            } else {
                myWallpaperManager.setBitmap(wall_bp);
                myWallpaperManager.suggestDesiredDimensions(width, height);
                Toast.makeText(getApplicationContext(), "Set As Wallpaper", Toast.LENGTH_SHORT).show();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bottom-bar handler. Each panel button toggles its own gallery, hides the others and clears
     * the others' flags, so the next tap on another button always opens that button's panel.
     */
    public void button_click(View view) {
        switch (view.getId()) {
            case R.id.ivframes:
                disableall();
                // Worked sequence: tap frames (frame=1), tap effects (count_effect=1, frame=0),
                // then tap frames again. Frames opens rather than closing, because frame was reset
                // to 0.
                if (frame == 0) {

                    frames_gallery.setVisibility(View.VISIBLE);
                    effect_gallery.setVisibility(View.INVISIBLE);
                    stick_gallery.setVisibility(View.INVISIBLE);
                    count_effect = 0;
                    count_stick = 0;
                    frame = 1;
                } else if (frame == 1) {

                    frames_gallery.setVisibility(View.INVISIBLE);
                    effect_gallery.setVisibility(View.INVISIBLE);
                    stick_gallery.setVisibility(View.INVISIBLE);
                    frame = 0;

                }
                break;
            case R.id.ivemoji:

                disableall();

                if (count_stick == 0) {
                    effect_gallery.setVisibility(View.INVISIBLE);
                    frames_gallery.setVisibility(View.INVISIBLE);
                    stick_gallery.setVisibility(View.VISIBLE);
                    frame = 0;
                    count_effect = 0;
                    count_stick = 1;
                } else if (count_stick == 1) {
                    effect_gallery.setVisibility(View.INVISIBLE);
                    frames_gallery.setVisibility(View.INVISIBLE);
                    stick_gallery.setVisibility(View.INVISIBLE);
                    count_stick = 0;
                }


                break;

            case R.id.ivtext:

                // The text button opens the dialog and hides the effect and frame galleries. It
                // does not touch the sticker gallery or any flag.
                disableall();
                showdialog_text();
                effect_gallery.setVisibility(View.INVISIBLE);
                frames_gallery.setVisibility(View.INVISIBLE);

                break;

            case R.id.iveffects:

                disableall();

                if (count_effect == 0) {
                    effect_gallery.setVisibility(View.VISIBLE);
                    frames_gallery.setVisibility(View.INVISIBLE);
                    stick_gallery.setVisibility(View.INVISIBLE);
                    frame = 0;
                    count_stick = 0;
                    count_effect = 1;

                } else if (count_effect == 1) {
                    effect_gallery.setVisibility(View.INVISIBLE);
                    frames_gallery.setVisibility(View.INVISIBLE);
                    stick_gallery.setVisibility(View.INVISIBLE);
                    count_effect = 0;

                }

                break;

            case R.id.ivwallpaper:
                try {
                    disableall();
                    wallpaper();
                    effect_gallery.setVisibility(View.INVISIBLE);
                    frames_gallery.setVisibility(View.INVISIBLE);
                } catch (NoSuchMethodError e) {

                }
                break;
        }
    }

    /**
     * onOk applies the colour to the open text field and stores it in default_color for the next
     * AddText. Cancel leaves both unchanged.
     */
    public void colorpicker() {
        AmbilWarnaDialog cp = new AmbilWarnaDialog(PhotoActivity.this, default_color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Add_Text is set only by showdialog_text, and this picker is opened only from
                // that dialog, so it is non-null here.
                Add_Text.setTextColor(color);
                default_color = color;
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        cp.show();
    }

    /**
     * Calls disableAll on each PhotoShortView child of the overlay container and skips children of
     * any other type. It runs before almost every user action.
     */
    public void disableall() {
        for (int i = 0; i < emogies_taker.getChildCount(); i++) {
            if (emogies_taker.getChildAt(i) instanceof PhotoShortView) {
                PhotoShortView overlay = (PhotoShortView) emogies_taker.getChildAt(i);
                overlay.disableAll();
            }
        }
    }

    /**
     * Builds one Data per entry of Glob.frames, in order. Because of this, adapter position i
     * matches Glob.frames[i], which Gallery_Recycler_Holder.onClick relies on.
     */
    public List<Data> fill_with_data() {
        List<Data> data = new ArrayList<>();

        for (int i = 0; i < Glob.frames.length; i++) {
            data.add(new Data(Glob.frames[i]));
        }
        return data;
    }

    /**
     * Builds one Data per entry of Glob.stickcat, in order. Stick_Recycler_Holder.onClick maps
     * positions 0 to 4 of this list to the sticker arrays.
     */
    public List<Data> fill_with_data1() {
        List<Data> data1 = new ArrayList<>();

        for (int i = 0; i < Glob.stickcat.length; i++) {
            data1.add(new Data(Glob.stickcat[i]));
        }
        return data1;
    }


    @Override
    public void onBackPressed() {

        try {
            Intent intent = new Intent(getApplicationContext(), Start_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Glob.bmp = null;
            finish();
            startActivity(intent);

            showInterstitial();
        } catch (NoClassDefFoundError e) {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity);
        // myApp must be set before loadInterstitial below, because that method reads myApp.
        myApp = (MyApp) getApplication();
        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        assert getSupportActionBar() != null;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        savefeeldp = findViewById(R.id.save_layout);
        frame_layout = findViewById(R.id.frame_layout);
        final List<Data> data = fill_with_data();
        final List<Data> data1 = fill_with_data1();
        loadInterstitial();
        button_layout = findViewById(R.id.buttonlayout_edit);
        // crop_dp is the source for every effect. It must be assigned before setImageBlurSource
        // wires up the effect clicks.
        crop_dp = Glob.crop_bmp;

        frames_gallery = findViewById(R.id.frame_gallery);
        stick_gallery = findViewById(R.id.stick_gallery);
        effect_gallery = findViewById(R.id.effect_gallery);
        // The overlay container is looked up here, before any text or sticker can be added to it.
        emogies_taker = findViewById(R.id.emojies_taker);

        Stick_Gallery_Recycler_Adapter stick_gallery_recycler_adapter = new Stick_Gallery_Recycler_Adapter(getApplicationContext(), data1);
        stick_gallery.setAdapter(stick_gallery_recycler_adapter);
        stick_gallery.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        Frame_Gallery_Recycler_Adapter frame_gallery_recycler_adapter = new Frame_Gallery_Recycler_Adapter(getApplicationContext(), data);
        frames_gallery.setAdapter(frame_gallery_recycler_adapter);
        frames_gallery.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        Feel_DP = findViewById(R.id.feel_dp);
        Feel_DP.setScaleType(ImageView.ScaleType.FIT_XY);
        Feel_DP.setImageBitmap(crop_dp);

        // Runs after Feel_DP is set up, because each effect task writes its result into Feel_DP.
        setImageBlurSource();
        savefeeldp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_s, menu);
        return true;
    }

    /**
     * Returns true for each menu id it handles, even when the action fails inside its try block.
     * Unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();



        if (id == R.id.action_tell) {

            try {

                // The shared text is Glob.share_string joined directly with Glob.package_name.
                String share = Glob.share_string + Glob.package_name;

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, share);
                startActivity(sharingIntent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (id == R.id.action_more) {

            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app",
                            Toast.LENGTH_LONG).show();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (id == R.id.share) {

            try {
                // Exceptions from shareImg, such as a FileProvider mismatch or a failed start, are
                // printed and otherwise ignored.
                shareImg();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else if (id == R.id.save) {

            try {
                // saveImg sets Glob.final_dp before LastActivity starts, and LastActivity opens
                // only when the file was written.
                Intent intent = new Intent(getApplicationContext(), LastActivity.class);
                if (saveImg()) {
                    startActivity(intent);
                }
                // The interstitial attempt runs whether or not the save succeeded.
                showInterstitial();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        else if (id == R.id.action_rate) {

            try {
                // Glob.package_name is parsed as the URI to open. If no app can handle it, a toast
                // is shown instead.
                Uri uri = Uri.parse(Glob.package_name);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app",
                            Toast.LENGTH_LONG).show();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Shows frame thumbnails. The list passed to the constructor is stored as is, so insert and
     * remove change the caller's list directly.
     */
    public class Frame_Gallery_Recycler_Adapter extends RecyclerView.Adapter<Gallery_Recycler_Holder> {

        List<Data> list = Collections.emptyList();
        Context context;

        public Frame_Gallery_Recycler_Adapter(Context context, List<Data> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public Gallery_Recycler_Holder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inde_row_layout, parent, false);

            return new Gallery_Recycler_Holder(v);

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

        }

        @Override
        public void onBindViewHolder(final Gallery_Recycler_Holder holder, final int positio) {

            // Data.images holds a drawable resource id, which is shown as the thumbnail.
            holder.theme.setImageResource(list.get(positio).images);

        }

        public void insert(int positio, Data data) {
            list.add(positio, data);
            notifyItemInserted(positio);
        }

        /**
         * data must be in the list. Otherwise indexOf returns -1 and list.remove(-1) throws
         * IndexOutOfBoundsException.
         */
        public void remove(Data data) {
            int positio = list.indexOf(data);
            list.remove(positio);
            notifyItemRemoved(positio);
        }


    }

    public class Gallery_Recycler_Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView theme;
        CardView cv;
        Context context;

        private final Context mContext;

        public Gallery_Recycler_Holder(final View itemView) {
            super(itemView);
            mContext = itemView.getContext();

            cv = itemView.findViewById(R.id.cardView);
            theme = itemView.findViewById(R.id.img);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
        }

        /**
         * Uses the holder's adapter position as the index into Glob.frames. This stays aligned
         * only while the adapter list mirrors that array.
         */
        @Override
        public void onClick(View v) {
            frame_layout.setBackgroundResource(Glob.frames[getAdapterPosition()]);
            disableall();
        }
    }

    /**
     * Shows sticker category thumbnails, using the same row layout and list handling as the frame
     * adapter.
     */
    public class Stick_Gallery_Recycler_Adapter extends RecyclerView.Adapter<Stick_Recycler_Holder> {

        List<Data> list = Collections.emptyList();
        Context context;

        public Stick_Gallery_Recycler_Adapter(Context context, List<Data> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public Stick_Recycler_Holder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inde_row_layout, parent, false);

            return new Stick_Recycler_Holder(v);

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

        }

        @Override
        public void onBindViewHolder(final Stick_Recycler_Holder holder, final int positio) {

            holder.theme.setImageResource(list.get(positio).images);

        }

        public void insert(int positio, Data data) {
            list.add(positio, data);
            notifyItemInserted(positio);
        }

        /**
         * As in the frame adapter, data must already be in the list, or the removal at index -1
         * throws.
         */
        public void remove(Data data) {
            int positio = list.indexOf(data);
            list.remove(positio);
            notifyItemRemoved(positio);
        }


    }

    public class Stick_Recycler_Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView theme;
        CardView cv;
        Context context;

        private final Context mContext;

        public Stick_Recycler_Holder(final View itemView) {
            super(itemView);
            mContext = itemView.getContext();

            cv = itemView.findViewById(R.id.cardView);
            theme = itemView.findViewById(R.id.img);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            disableall();


            // Categories 0 to 4 each open a picker for a different Glob sticker array. Any later
            // position opens nothing.
            if (getAdapterPosition() == 0) {
                showdialog_stickers(Glob.glass_sticker);
            } else if (getAdapterPosition() == 1) {
                showdialog_stickers(Glob.hair_sticker);
            } else if (getAdapterPosition() == 2) {
                showdialog_stickers(Glob.mustach_sticker);
            } else if (getAdapterPosition() == 3) {
                showdialog_stickers(Glob.stickers);
            } else if (getAdapterPosition() == 4) {
                showdialog_stickers(Glob.stickerextra);
            }
        }

    }

    /**
     * Loads the effect_image drawable as the thumbnail source for the effect gallery. A click
     * there runs the filter for that position on crop_dp.
     */
    public void setImageBlurSource() {

        btp = bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.effect_image);
        galleryImageAdapter = new GalleryImageAdapter(this, btp);
        // bitmapPreview is still empty at this point. The adapter receives the list object itself.
        galleryImageAdapter.setBlurPreviewImage(bitmapPreview);
        Gallery gallery = findViewById(R.id.effect_gallery);
        gallery.setAnimationDuration(3000);
        gallery.setAdapter(galleryImageAdapter);
        // The gallery opens with position 5 selected, so it shows up scrolled to that item rather
        // than to the first.
        gallery.setSelection(5);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                String strEffectName = ImageFilters.getEffectName().get(position);
                // Each click starts a new task on the original crop_dp, so effects replace each
                // other and never stack.
                new BlurImagesTask(position, strEffectName, Feel_DP).execute(crop_dp);
            }
        });
    }


    /**
     * Applies one ImageFilters effect off the main thread. The progress dialog is shown in
     * onPreExecute and dismissed in onPostExecute, which puts the result into the target
     * ImageView.
     */
    public class BlurImagesTask extends AsyncTask<Bitmap, Void, Bitmap> {

        ProgressDialog pDialog;
        private String strEffectName;
        private ImageView roundedImageView;
        private int position;

        public BlurImagesTask(int position, String strEffectName, ImageView roundedImageView) {
            this.position = position;
            this.strEffectName = strEffectName;
            this.roundedImageView = roundedImageView;
            pDialog = new ProgressDialog(PhotoActivity.this);
            pDialog.setMessage("Loading Image ....");
            pDialog.setCancelable(true);
        }


        @Override
        protected Bitmap doInBackground(Bitmap... params) {

            ImageFilters filters = new ImageFilters();
            switch (position) {
                case 0:
                    // Position 0 returns the unedited crop, which restores the original image.
                    effect_bp = crop_dp;
                    break;
                case 1:
                    effect_bp = filters.applyBlackFilter(crop_dp);
                    break;
                case 2:
                    effect_bp = filters.applyBrightnessEffect(crop_dp, 80);
                    break;
                case 3:
                    effect_bp = filters.applyDecreaseColorDepthEffect(crop_dp, 70);
                    break;
                case 4:
                    effect_bp = filters.applyContrastEffect(crop_dp, 25.0);
                    break;
                case 5:
                    effect_bp = filters.applyEmbossEffect(crop_dp);
                    break;
                case 6:
                    effect_bp = filters.applyEngraveEffect(crop_dp);
                    break;
                case 7:
                    effect_bp = filters.applyFleaEffect(crop_dp);
                    break;
                case 8:
                    effect_bp = filters.applyGaussianBlurEffect(crop_dp);
                    break;
                case 9:
                    effect_bp = filters.applyGammaEffect(crop_dp, 1.8, 1.8, 1.8);
                    break;
                case 10:
                    effect_bp = filters.applyGreyscaleEffect(crop_dp);
                    break;
                case 11:
                    effect_bp = filters.applyHueFilter(crop_dp, 2);
                    break;
                case 12:
                    effect_bp = filters.applyInvertEffect(crop_dp);
                    break;
                case 13:
                    effect_bp = filters.applyMeanRemovalEffect(crop_dp);
                    break;
                case 14:
                    effect_bp = filters.applyRoundCornerEffect(crop_dp, 45.0f);
                    break;
                case 15:
                    effect_bp = filters.applySaturationFilter(crop_dp, 1);
                    break;
                case 16:
                    effect_bp = filters.applySepiaToningEffect(crop_dp, 10, 1.5, .6, 0.12);
                    break;
                case 17:
                    effect_bp = filters.applySmoothEffect(crop_dp, 100.0);
                    break;
                case 18:
                    effect_bp = filters.applyShadingFilter(crop_dp, Color.CYAN);
                    break;
                case 19:
                    effect_bp = filters.applyTintEffect(crop_dp, 100);
                    break;
                case 20:
                    effect_bp = filters.applyWaterMarkEffect(crop_dp, "#IndianDPMaker", 200, 200,
                            Color.GREEN, 80, 24, false);
                    break;
            }

            return effect_bp;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            roundedImageView.setImageBitmap(bitmap);
            pDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
        }
    }

    /**
     * Opens a grid of drawable ids. Tapping one adds it as a new overlay the same way AddText
     * does, taking the next id from the shared count.
     */
    public void showdialog_stickers(final int[] sticker) {

        final Dialog d = new Dialog(this);
        d.setCancelable(true);
        d.setContentView(R.layout.gridview_dialog);
        StickerAdapter sc = new StickerAdapter(this, sticker);
        GridView gridview = d.findViewById(R.id.gvlist);
        gridview.setAdapter(sc);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // The grid is built from this same array, so position always indexes it
                    // directly.
                    int stickerID = sticker[position];
                    final Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), stickerID);
                    try {
                        final PhotoShortView overlay = new PhotoShortView(PhotoActivity.this);
                        PhotoShortView.image.setImageDrawable(drawable);
                        emogies_taker.addView(overlay);
                        overlay.setId(count++);

                        overlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disableall();
                            }
                        });
                    } catch (Exception e) {

                    }
                    // The dialog closes only when no NullPointerException escapes. If one does, it
                    // is swallowed and the dialog stays open.
                    d.cancel();
                } catch (NullPointerException e) {

                }
            }
        });
        d.show();
    }


}
