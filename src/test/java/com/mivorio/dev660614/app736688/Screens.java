package com.mivorio.dev660614.app736688;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: the app's start as the launcher starts it, and waiting for work that ImageLoader's
 * worker thread hands to the main looper.
 */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    static boolean idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** The launcher activity of the manifest, created, started and resumed, its thumbnails loaded. */
    static Gallery126149 launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Gallery126149 activity;
        try {
            activity = (Gallery126149) Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        RecyclerView grid = activity.findViewById(R.id.recycler);
        idleUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return grid.getChildCount() > 0;
        });
        return activity;
    }

    /** The context menu a long press on the view builds. */
    static ContextMenuBuilder contextMenu(View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return menu;
    }

    /** The content screen as a tap on a thumbnail opens it: the started intent, then the screen. */
    static Gallery126149_Content openContent(Gallery126149 index, int position) {
        RecyclerView grid = index.findViewById(R.id.recycler);
        grid.getChildAt(position).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        return Robolectric.buildActivity(Gallery126149_Content.class, started).setup().get();
    }
}
