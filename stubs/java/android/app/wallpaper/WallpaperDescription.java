/*
 * Stand-in for an Android 16 (SDK 36) class. Robolectric 4.18.1's ShadowWallpaperManager names it in
 * its signatures, and SDK 35's android-all, which these runs use, lacks it; without it no code can
 * touch WallpaperManager under Robolectric. Nothing calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
