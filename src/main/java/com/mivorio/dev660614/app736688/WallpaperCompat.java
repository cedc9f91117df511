package com.mivorio.dev660614.app736688;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Wallpaper routes that differ between platform versions and devices.
 */
final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /**
     * Whether a saved photo can be handed to other apps through an ACTION_ATTACH_DATA chooser on
     * its MediaStore Uri, which GINGERBREAD brought.
     */
    static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Whether an app handles ACTION_SET_WALLPAPER, the system wallpaper picker.
     */
    static boolean canOpenPicker() {
        return pickerIntent().resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void openPicker(Activity activity) {
        activity.startActivity(pickerIntent());
    }

    private static Intent pickerIntent() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }
}
