package android.app.wallpaper;

/** Robolectric's WallpaperManager shadow on SDK 35 names this class, which android-all 15 lacks. */
public class WallpaperDescription {
}
