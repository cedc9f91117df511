/*
 * Converts dp to pixels with the display's metrics, truncating toward zero; at density 2.0, 10.6
 * dp gives 21 px.
 */
package com.mivorio.dev660614.app736688;

import android.content.Context;
import android.util.TypedValue;

final class DisplayUtils {
    private DisplayUtils() {
    }

    static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
