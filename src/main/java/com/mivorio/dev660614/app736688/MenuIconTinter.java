/*
 * Tints a menu item's icon in place with the given color, leaving a null item or an item without
 * an icon untouched.
 */
package com.mivorio.dev660614.app736688;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter {
    public static void tintIcon(MenuItem item, int color) {
        if (item != null) {
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon = DrawableCompat.wrap(icon);
                // mutate keeps the tint off other drawables that share the icon's state.
                DrawableCompat.setTint(icon.mutate(), color);
                item.setIcon(icon);
            }
        }
    }
}
