package android.app.wallpaper;

/**
 * Stand-in for an Android 16 type that Robolectric's ShadowWallpaperManager names in its method
 * signatures; the SDK 35 android-all lacks it, so WallpaperManager cannot load without it.
 */
public final class WallpaperDescription {
}
