package com.mivorio.dev660614.app736688;

import android.content.Context;

/**
 * Provides the names of the activity classes to display in a list of items.
 */
public interface ClassNamesProvider {
    /**
     * Get the names of the activity classes to display in a list of items.
     * @return The array of names of classes to display.
     */
    String[] getClassNamesArray(Context context);
}
