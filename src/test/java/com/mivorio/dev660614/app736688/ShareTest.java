/*
 * Robolectric tests for sharing a photo from the grid's context menu and from the content screen's
 * options and context menus. Each share must start a chooser around an ACTION_SEND of image/jpeg
 * whose stream is a content URI for the photo's asset. The provider behind that URI is then read
 * through the ContentResolver as another app would, for an asset that exists and for one that does
 * not. sharedUri consumes the next started activity, so each share is checked once, in the order
 * made.
 */
package com.mivorio.dev660614.app736688;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The provider authority. A shared URI is this base followed by the asset path below.
     */
    private static final String BASE = "content://com.mivorio.dev660614.app736688.provider.FileAssetProvider/";
    private static final String DIR = "Gallery126149/gallery_736688_660614_126149/";

    private static MenuItem shareItem(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            // Group 3 marks the share item. Both context items have item id 1, so the group is
            // what identifies it.
            if (menu.getItem(i).getGroupId() == 3) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no share item");
    }

    private static Uri sharedUri(Activity activity, String file) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must be the base, the asset folder and the file name, with nothing added.
        assertEquals(BASE + DIR + file, uri.toString());
        return uri;
    }

    private static byte[] read(AssetFileDescriptor fd) throws IOException {
        try (InputStream in = fd.createInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void sharesFromGridContextMenu() {
        Gallery126149 activity = Screens.launch();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        ContextMenuBuilder menu = Screens.contextMenu(grid.getChildAt(2));
        assertTrue(activity.onContextItemSelected(shareItem(menu)));
        // Position 2 in the index holds photo_blue.jpg.
        sharedUri(activity, "photo_blue.jpg");
    }

    @Test
    public void sharesFromContentOptionsAndContextMenu() {
        Gallery126149_Content activity = Screens.openContent(Screens.launch(), 1);
        MenuBuilder options = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(options);
        MenuItemImpl share = (MenuItemImpl) options.findItem(R.id.share);
        // The share item must always show as an action button, with the share icon.
        assertTrue(share.requiresActionButton());
        assertEquals(R.drawable.ic_share_black_24dp, shadowOf(share.getIcon()).getCreatedFromResId());
        assertTrue(activity.onOptionsItemSelected(share));
        sharedUri(activity, "photo_green.jpg");

        // The full-size photo's context menu must share the same photo as the options item.
        ContextMenuBuilder menu = Screens.contextMenu(activity.findViewById(R.id.photo));
        assertTrue(activity.onContextItemSelected(shareItem(menu)));
        sharedUri(activity, "photo_green.jpg");
    }

    @Test
    public void otherAppReadsSharedPhotoThroughProvider() throws Exception {
        Gallery126149 activity = Screens.launch();
        ContextMenuBuilder menu = Screens.contextMenu(((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0));
        activity.onContextItemSelected(shareItem(menu));
        Uri uri = sharedUri(activity, "photo_red.jpg");

        // The expected bytes come straight from the assets, so the provider must stream the asset
        // unchanged.
        byte[] asset = activity.getAssets().open(DIR + "photo_red.jpg").readAllBytes();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(asset, read(resolver.openAssetFileDescriptor(uri, "r")));
        assertArrayEquals(asset, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null)));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // The column order is fixed: name, size, type, then _data. The checks below read by
            // index 0, 1 and 2.
            assertEquals(Arrays.asList("_display_name", "_size", "mime_type", "_data"),
                    Arrays.asList(cursor.getColumnNames()));
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("photo_red.jpg", cursor.getString(0));
            assertEquals(asset.length, cursor.getLong(1));
            assertEquals("image/jpeg", cursor.getString(2));
        }
    }

    @Test
    public void missingAssetFailsWithMessageAndQueryDropsSize() {
        Uri uri = Uri.parse(BASE + DIR + "missing.jpg");
        // The expected message is the unable_to_open_file string formatted with the full URI.
        String message = MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // For a missing asset the query still returns its one row but leaves out the _size
            // column.
            assertEquals(Arrays.asList("_display_name", "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("missing.jpg", cursor.getString(0));
        }
    }
}
