package com.mivorio.dev660614.app736688;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Methods to support easily moving from one activity to another without directly
 * referencing the activity classes. We use the names of the classes stored in R.
 */
final class ActivityNav {

    /**
     * Get the index of the given activity in the activity class names array from resources.
     * @param activity The activity for which to return the index.
     * @return The index of the activity in the class names array from resources, or -1 if
     * the activity cannot be located in the array.
     */
    static int getActivityIndex(final Context activity) {
        int i = -1;
        final String[] classNamesArray = activity.getResources().getStringArray(R.array.activity_000_classes);
        final String currentClass = activity.getClass().getName();
        final String prefix = activity.getPackageName() + ".";
        // Entries are names relative to the application package. The first entry whose prefixed
        // name equals the runtime class name wins, and a class that is not listed gives -1.
        for (int q = 0, n = classNamesArray.length; q < n; q++) {
            String fullName = prefix + classNamesArray[q];
            if (currentClass.equals(fullName)) {
                i = q;
                break;
            }
        }
        return i;
    }

    static boolean handleMenuItem(AppCompatActivity activity, MenuItem item) {
        boolean result = false;
        // Other ids return false so the caller can fall back to its own handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                result = Navigation.navigateUp(activity);
                break;
            case R.id.about:
                result = Navigation.showAbout(activity);
                break;
        }
        return result;
    }
}
