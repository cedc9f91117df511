/*
 * Backs the Up and About menu actions. navigateUp finds the current screen's position in the
 * activity_000_classes array and starts the entry before it, and showAbout shows the app's about
 * dialog. Each returns true when it handled the item.
 */
package com.mivorio.dev660614.app736688;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Up and About, for ActivityNav.handleMenuItem.
 */
final class Navigation {
    private Navigation() {
    }

    /**
     * Returns to the screen before this one in activity_000_classes. False for the first screen or
     * one not listed.
     */
    static boolean navigateUp(AppCompatActivity activity) {
        int index = ActivityNav.getActivityIndex(activity);
        if (index <= 0) {
            return false;
        }
        String[] classNames = activity.getResources().getStringArray(R.array.activity_000_classes);
        Intent intent = new Intent();
        // Entries are class names relative to the app's package, so from index 2 this starts the
        // package name plus "." plus the entry at index 1.
        intent.setClassName(activity, activity.getPackageName() + "." + classNames[index - 1]);
        // CLEAR_TOP closes any screens that sit above an existing instance of the earlier screen
        // in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        return true;
    }

    static boolean showAbout(AppCompatActivity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
        // Always true, so the About item counts as handled.
        return true;
    }
}
