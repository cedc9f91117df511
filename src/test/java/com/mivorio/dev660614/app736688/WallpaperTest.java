/*
 * Robolectric tests for setting a photo as wallpaper from the grid's context menu and from the
 * content screen's options and context menus. With storage permission, the app must copy the asset
 * into its own folder under Pictures and ask the media scanner to scan it. It must then start a
 * chooser around ACTION_ATTACH_DATA whose URI is a MediaStore row; later copies get numbered names
 * and reuse a row the MediaStore query finds. Without permission it must explain, ask, and go on
 * only when granted. When no activity resolves, it must set the stream through WallpaperManager,
 * replaced here by StreamWallpaper, or start a wallpaper picker once one resolves.
 */
package com.mivorio.dev660614.app736688;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The exact permissions the app must request.
     */
    private static final String[] PERMS = {WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric's own wallpaper shadow does not load on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class StreamWallpaper {
        static byte[] set;
        static boolean fail;

        @Implementation
        protected int setStream(InputStream data) throws IOException {
            if (fail) {
                throw new IOException();
            }
            set = data.readAllBytes();
            return 1;
        }
    }

    @Before
    public void grant() {
        // Every test starts with the storage permission granted; askFirst revokes it for its own
        // checks.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    private static void pick(Activity a, View view) {
        ContextMenuBuilder menu = Screens.contextMenu(view);
        // Item 0 is the wallpaper item, as the grid test pins.
        a.onContextItemSelected(menu.getItem(0));
    }

    private static void pickGrid(Gallery126149 grid, int position) {
        pick(grid, ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position));
    }

    private static void pickOptions(Gallery126149_Content content) {
        MenuBuilder menu = new MenuBuilder(content);
        content.onCreateOptionsMenu(menu);
        content.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper));
    }

    private static byte[] asset(Activity a, String name) throws IOException {
        return a.getAssets().open("Gallery126149/gallery_736688_660614_126149/" + name).readAllBytes();
    }

    /** The app's own folder, the one folder it makes under Pictures. */
    private static File folder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()[0];
    }

    private static File saved(String name) {
        return new File(folder(), name);
    }

    private Uri assertSetAs(Activity a, String asset, String name) throws IOException {
        File file = saved(name);
        assertArrayEquals(asset(a, asset), Files.readAllBytes(file.toPath()));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the newest broadcast is checked, because earlier steps of the same test send their
        // own.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(file.getPath(), sent.get(sent.size() - 1).getData().getPath());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(a.getString(R.string.set_as_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        return attach.getData();
    }

    private static void assertInserted(Activity a, Uri row) {
        // Reads back the MediaStore row that the attach URI points at.
        try (Cursor c = a.getContentResolver().query(row,
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            c.moveToFirst();
            assertEquals("wallpaper.jpg", c.getString(0));
            // RELATIVE_PATH holds Pictures and the app's folder name, without the file name.
            assertEquals("Pictures/" + folder().getName(), c.getString(1));
        }
    }

    @Test
    public void gridSetsThePressedPhotoAsWallpaper() throws IOException {
        Gallery126149 grid = Screens.launch();
        pickGrid(grid, 1);
        assertInserted(grid, assertSetAs(grid, "photo_green.jpg", "wallpaper.jpg"));
    }

    @Test
    public void contentSetsTheCurrentPhotoAsWallpaper() throws IOException {
        Gallery126149_Content content = Screens.openContent(Screens.launch(), 2);
        pickOptions(content);
        assertInserted(content, assertSetAs(content, "photo_blue.jpg", "wallpaper.jpg"));
    }

    @Test
    public void laterCopiesAreNumberedAndAKnownRowIsReused() throws IOException {
        Gallery126149 grid = Screens.launch();
        Gallery126149_Content content = Screens.openContent(grid, 2);
        // The first copy takes the plain name wallpaper.jpg.
        pickGrid(grid, 0);
        assertSetAs(grid, "photo_red.jpg", "wallpaper.jpg");
        String row7 = EXTERNAL_CONTENT_URI + "/7";
        // Unregistering the media provider sends MediaStore queries to the canned cursor below,
        // which answers each query with one row whose _id is 7.
        ShadowContentResolver.registerProviderInternal("media", null);
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList("_id"));
        row.setResults(new Object[][]{{7}});
        shadowOf(grid.getContentResolver()).setCursor(row);
        shadowOf(content.getContentResolver()).setCursor(row);
        // wallpaper.jpg now exists, so the next copy is wallpaper1.jpg and the one after is
        // wallpaper2.jpg, whichever screen makes it.
        pickGrid(grid, 3);
        assertEquals(row7, assertSetAs(grid, "photo_yellow.jpg", "wallpaper1.jpg").toString());
        // The row is looked up with the saved file's path as the first selection argument, and the
        // found _id 7 becomes the attach URI.
        assertEquals(saved("wallpaper1.jpg").getPath(), row.selectionArgs[0]);
        pick(content, content.findViewById(R.id.photo));
        assertEquals(row7, assertSetAs(content, "photo_blue.jpg", "wallpaper2.jpg").toString());
        assertEquals(saved("wallpaper2.jpg").getPath(), row.selectionArgs[0]);
    }

    @Test
    public void withoutPermissionEachScreenAsksAndGoesOnOnlyWhenGranted() {
        Gallery126149 grid = Screens.launch();
        Gallery126149_Content content = Screens.openContent(grid, 0);
        // Both screens must follow the same permission flow.
        askFirst(grid, () -> pickGrid(grid, 0));
        askFirst(content, () -> pickOptions(content));
    }

    private static void answer(Activity a, int... results) {
        Intent request = shadowOf(a).getNextStartedActivity();
        // The request must use request code 2 and ask for exactly the storage permission.
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMS, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // Delivers the permission result as the system would, through the result of the request
        // activity.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    private void askFirst(Activity a, Runnable pick) {
        // Permission is revoked and a rationale is due, so the first pick must show the
        // explanation dialog instead of requesting.
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        pick.run();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Declining the dialog must start nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        pick.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        answer(a);
        // With no rationale due, a pick requests at once, and a denial must start nothing.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        pick.run();
        answer(a, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(a).getNextStartedActivity());
        pick.run();
        // Granting before answering makes the granted result hold, so this pick must go on to the
        // chooser.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        answer(a, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = StreamWallpaper.class)
    public void withoutChooserEachScreenSetsTheStreamOrOpensThePicker() throws IOException {
        Gallery126149 grid = Screens.launch();
        Gallery126149_Content content = Screens.openContent(grid, 2);
        // checkActivities makes starting an unresolvable intent fail. With no activity registered,
        // the chooser cannot start, and the app must set the wallpaper itself.
        shadowOf(app).checkActivities(true);
        setStream(grid, () -> pickGrid(grid, 0), "photo_red.jpg");
        View photo = content.findViewById(R.id.photo);
        setStream(content, () -> pick(content, photo), "photo_blue.jpg");
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = picker.activityInfo.name = "picker";
        // Once an ACTION_SET_WALLPAPER activity resolves, both screens must start it instead of
        // writing the stream.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        pickGrid(grid, 0);
        pick(content, photo);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(grid).getNextStartedActivity().getAction());
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(content).getNextStartedActivity().getAction());
        wallpaperChanged();
        // The total of 4 is two toasts from each of the two setStream rounds. The picker path and
        // the final change broadcast add none.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void wallpaperChanged() {
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
    }

    private void setStream(Activity a, Runnable pick, String asset) throws IOException {
        // Toasts are counted from this starting value, because the count runs across the whole
        // test.
        int toasts = ShadowToast.shownToastCount();
        pick.run();
        assertArrayEquals(asset(a, asset), StreamWallpaper.set);
        wallpaperChanged();
        // Two change broadcasts must still yield only one success toast.
        wallpaperChanged();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // With fail set the shadow throws IOException. fail is cleared before the broadcast, and
        // the single new toast must be the failure message.
        StreamWallpaper.fail = true;
        pick.run();
        StreamWallpaper.fail = false;
        wallpaperChanged();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }
}
