package com.mivorio.dev660614.app736688;

/**
 * Build-wide switches.
 */
final class AppConfig {
    private AppConfig() {
    }

    /**
     * This app sets wallpapers.
     */
    static boolean isWallpaperDisabled() {
        return false;
    }
}
