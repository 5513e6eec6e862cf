// Host fix, not app code: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class in its
// method signatures, so WallpaperManager fails to load on SDK 35 unless the name can be found.
package android.app.wallpaper;

public final class WallpaperDescription {
}
