package com.mivorio.dev660614.app736688;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout, title, Up, page view, the About menu and the session's
 * end when the task's root screen finishes.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClassNames();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract boolean isAdEnabled();

    protected abstract boolean isSwipeEnabled();

    protected abstract void setMainLayout();

    /**
     * The theme applied before super.onCreate.
     */
    protected int getThemeId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeId());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the layout and the title. Every screen after the first entry of activity_000_classes
     * shows Up.
     */
    protected void setupContentView() {
        setMainLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(ActivityNav.getActivityIndex(this) > 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.logPageView(getScreenName());
    }

    @Override
    public void finish() {
        if (isTaskRoot()) {
            Analytics.endSession();
        }
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return ActivityNav.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Decides whether a screen shows ads for an ad unit key. The key "none" names no ad unit.
     */
    static class AdGate {
        boolean isEnabled(Activity activity, String key) {
            return key != null && !"none".equals(key);
        }
    }
}
