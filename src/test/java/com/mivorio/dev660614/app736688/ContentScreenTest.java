/*
 * Robolectric tests of the photo content screen. They cover the pager and its pages, the captions
 * toggle across pages and recreation, the options and context menus, Up and About, and the theme
 * and screen index taken from the class list. Some tests go through Screens, launching the index
 * screen and opening a position. Others build the content activity directly, with or without an
 * index_position extra or saved state.
 */
package com.mivorio.dev660614.app736688;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContentScreenTest {

    /**
     * Reads a page's view through the adapter's per-position fragment references. The fragment for
     * that position must have been made and still be held; otherwise this throws.
     */
    private static View page(Gallery126149_Content activity, int position) {
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pagerShowsEachPhotoWithTitleAndCaptionFromTheTappedPosition() {
        Gallery126149_Content activity = Screens.openContent(Screens.launch(), 2);
        String[] files = activity.getResources().getStringArray(R.array.Gallery126149_photo_files);
        // One page for each entry in the photo file array, opened at the tapped position 2.
        assertEquals(files.length, activity.viewPager.getAdapter().getCount());
        assertEquals(2, activity.viewPager.getCurrentItem());
        View page = page(activity, 2);
        // The photo is not set by the time the page exists, so the test waits through
        // Screens.idleUntil until the page's image view has a drawable.
        assertTrue(Screens.idleUntil(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null));
        assertEquals(activity.getResources().getStringArray(R.array.Gallery126149_photo_titles)[2], text(page, R.id.title));
        assertEquals(activity.getResources().getStringArray(R.array.Gallery126149_photo_captions)[2], text(page, R.id.caption));
        // Captions start hidden when the screen is opened from the index.
        assertEquals(View.GONE, page.findViewById(R.id.caption_panel).getVisibility());

        // Moving to position 3 makes that page, whose title comes from the same index of the
        // titles array.
        activity.viewPager.setCurrentItem(3);
        assertEquals(activity.getResources().getStringArray(R.array.Gallery126149_photo_titles)[3], text(page(activity, 3), R.id.title));

        // Without an index_position extra, the pager starts at 0.
        Gallery126149_Content direct = Robolectric.buildActivity(Gallery126149_Content.class).setup().get();
        assertEquals(0, direct.viewPager.getCurrentItem());
    }

    @Test
    public void captionsToggleAnimatesOnlyTheCurrentPageAndSurviveRecreate() {
        // Starts at position 1. Toggling captions slides the current page's panel open with an
        // animation, while the page at 2 opens at once without one.
        ActivityController<Gallery126149_Content> controller = Robolectric.buildActivity(Gallery126149_Content.class,
                new Intent().putExtra("index_position", 1)).setup();
        Gallery126149_Content activity = controller.get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        View current = page(activity, 1).findViewById(R.id.caption_panel);
        View next = page(activity, 2).findViewById(R.id.caption_panel);
        assertEquals(View.VISIBLE, current.getVisibility());
        assertNotNull(current.getAnimation());
        assertEquals(View.VISIBLE, next.getVisibility());
        assertNull(next.getAnimation());

        // Recreation keeps the captions shown.
        Gallery126149_Content recreated = controller.recreate().get();
        assertEquals(View.VISIBLE, page(recreated, 1).findViewById(R.id.caption_panel).getVisibility());

        // Restoring from a saved-state Bundle that lacks the captions key also shows the captions,
        // on the page at 0.
        Gallery126149_Content restoredWithoutKey = Robolectric.buildActivity(Gallery126149_Content.class).setup(new Bundle()).get();
        assertEquals(View.VISIBLE, page(restoredWithoutKey, 0).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void optionsMenuSharesAlwaysAndHidesCaptionsByDefault() {
        // By default the menu has no captions item, while share, wallpaper and about are present;
        // share has its title and an icon.
        Gallery126149_Content activity = Robolectric.buildActivity(Gallery126149_Content.class).setup().get();
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.about));
        RoboMenuItem share = (RoboMenuItem) menu.findItem(R.id.share);
        assertEquals(activity.getString(R.string.options_menu_share), share.getTitle().toString());
        assertNotNull(share.getIcon());
    }

    @Test
    public void upReturnsToTheGridAndAboutShowsItsDialog() {
        Gallery126149_Content activity = Screens.openContent(Screens.launch(), 0);
        // About is handled and shows a dialog holding the about message.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.about)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.about_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Up from the content screen starts the index class with CLEAR_TOP and finishes the
        // content screen.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery126149.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressOnThePhotoOpensTheScreensContextMenu() {
        Gallery126149_Content activity = Robolectric.buildActivity(Gallery126149_Content.class).setup().get();
        // A long press on the photo builds the activity's context menu, with its header title and
        // items in groups 1 and 3.
        ContextMenuBuilder menu = Screens.contextMenu(page(activity, 0).findViewById(R.id.photo));
        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(3, menu.getItem(1).getGroupId());
    }

    @Test
    public void themeAndScreenIndexFollowTheClassList() {
        Gallery126149_Content content = Robolectric.buildActivity(Gallery126149_Content.class).setup().get();
        // The content screen overrides the base's unpinned default theme with the pinned one.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, content.getThemeId());
        // Positions in activity_000_classes: 1 for the content screen, 0 for the index screen, and
        // -1 for a context that is not a listed screen, here the application.
        assertEquals(1, ActivityNav.getActivityIndex(content));
        assertEquals(0, ActivityNav.getActivityIndex(Robolectric.buildActivity(Gallery126149.class).get()));
        assertEquals(-1, ActivityNav.getActivityIndex(RuntimeEnvironment.getApplication()));
    }
}
