/*
 * Robolectric tests for the gallery's grid screen and its image helpers. Grid tests launch the
 * screen through Screens, which waits until every thumbnail has a drawable, then drive taps, long
 * presses and screen sizes and check the grid and the started intents. ImageLoader results come
 * back through the main looper from a worker thread, so those tests wait with Screens.idleUntil,
 * and one of them repeats requests many times to catch lost work. TagCheckedImageCallback and
 * BitmapSampler are tested directly on hand-made views and PNG bytes.
 */
package com.mivorio.dev660614.app736688;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class Gallery126149Test {

    @Test
    public void launcherShowsOneSquareThumbnailPerPhoto() {
        Gallery126149 activity = Screens.launch();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // The expected cell count comes from the photo index string array. Every cell must also be
        // attached, since getChildCount counts only children that are laid out.
        int count = activity.getResources().getStringArray(R.array.Gallery126149_photo_index_files).length;
        assertEquals(count, grid.getChildCount());
        for (int i = 0; i < count; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            // Squareness is checked on the layout params, not on measured sizes.
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
        }
        assertEquals(activity.getString(R.string.Gallery126149_activity_title), activity.getTitle().toString());
    }

    @Test
    public void tapOpensTheContentScreenAtThatPosition() {
        Gallery126149 activity = Screens.launch();
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery126149_Content.class.getName(), started.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the check instead of reading as position 0.
        assertEquals(2, started.getIntExtra("index_position", -1));
        // Only requires CLEAR_TOP to be among the flags; other flags may be set too.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPosition() {
        Gallery126149 activity = Screens.launch();
        View cell = ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1);
        ContextMenuBuilder menu = Screens.contextMenu(cell);
        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle().toString());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(activity.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle().toString());
        // Both items have item id 1, so only the group id tells them apart: 1 for wallpaper and 3
        // for share.
        assertEquals(1, menu.getItem(0).getItemId());
        assertEquals(1, menu.getItem(1).getItemId());

        // An item in the share group with id -1 must be refused: the handler returns false and
        // starts nothing, so matching the group alone is not enough.
        assertFalse(activity.onContextItemSelected(menu.add(3, -1, 0, "")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void columnsFillTheWidthWithSquareCells() {
        // At mdpi one dp is one pixel. A 1000dp width must split into 4 columns of 250 px and
        // 1080dp into 3 of 360, so a wider screen can get fewer, larger cells.
        RuntimeEnvironment.setQualifiers("w1000dp-h1920dp-mdpi");
        assertCells(Screens.launch(), 4, 250);
        RuntimeEnvironment.setQualifiers("w1080dp-h1920dp-mdpi");
        assertCells(Screens.launch(), 3, 360);
    }

    private static void assertCells(Gallery126149 activity, int columns, int size) {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        assertEquals(columns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(size, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void imageLoaderCachesAndCallsBackOnlyForLoadedAssets() {
        ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
        String asset = "Gallery126149/gallery_736688_660614_126149/photo_red.jpg";
        List<BitmapDrawable> first = new ArrayList<>();
        List<BitmapDrawable> second = new ArrayList<>();
        List<BitmapDrawable> missing = new ArrayList<>();
        // Nothing is cached yet, so load returns null and delivers later by callback. A second
        // request for the same asset made while the first is pending also gets null.
        assertNull(loader.load(asset, first::add));
        assertNull(loader.load(asset, second::add));
        // A path with no asset behind it must never call back.
        assertNull(loader.load("Gallery126149/none.jpg", missing::add));
        assertTrue(Screens.idleUntil(() -> first.size() == 1 && second.size() == 1));
        // Both callers must receive one shared Bitmap instance.
        assertSame(first.get(0).getBitmap(), second.get(0).getBitmap());
        assertTrue(missing.isEmpty());

        List<BitmapDrawable> cached = new ArrayList<>();
        // Once cached, load returns the drawable at once. Idling the main looper afterwards shows
        // it does not also post the callback.
        BitmapDrawable hit = loader.load(asset, cached::add);
        assertSame(first.get(0).getBitmap(), hit.getBitmap());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cached.isEmpty());
    }

    @Test
    public void imageLoaderLosesNoRequestQueuedAsItsWorkerEnds() throws Exception {
        String[] files = {"photo_red.jpg", "photo_green.jpg", "photo_blue.jpg"};
        // Each of the 200 rounds uses a fresh loader and sleeps 0, 1 or 2 ms (round % 3) between
        // requests, so later requests land at varying moments relative to the worker finishing
        // earlier ones. Every round must still deliver all three images.
        for (int round = 0; round < 200; round++) {
            ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
            List<BitmapDrawable> loaded = new ArrayList<>();
            for (String file : files) {
                loader.load("Gallery126149/gallery_736688_660614_126149/" + file, loaded::add);
                Thread.sleep(round % 3);
            }
            assertTrue("round " + round, Screens.idleUntil(() -> loaded.size() == files.length));
        }
    }

    @Test
    public void aRecycledViewKeepsTheImageOfItsNewerTag() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable older = new BitmapDrawable(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        BitmapDrawable newer = new BitmapDrawable(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The tag names the image the view currently wants; a callback made for another name must
        // leave the view alone.
        view.setTag("b.jpg");
        new TagCheckedImageCallback(view, "a.jpg").onBitmapLoaded(older);
        assertNull(view.getDrawable());
        new TagCheckedImageCallback(view, "b.jpg").onBitmapLoaded(newer);
        assertSame(newer, view.getDrawable());
        // A matching delivery clears the tag, so a later delivery even for the same name is
        // ignored.
        assertNull(view.getTag());
        new TagCheckedImageCallback(view, "b.jpg").onBitmapLoaded(older);
        assertSame(newer, view.getDrawable());
    }

    @Test
    public void bitmapSamplerHalvesUntilTheImageFitsTheLimits() throws Exception {
        byte[] png = png(3000, 2000);
        Bitmap sampled = BitmapSampler.decodeSampled(new ByteArrayInputStream(png));
        // 3000 by 2000 halved twice gives 750 by 500, so the default limits are met after two
        // halvings.
        assertEquals(750, sampled.getWidth());
        assertEquals(500, sampled.getHeight());
        // With a width limit of 256 the width goes 3000, 1500, 750, 375, then 187 (375 / 2
        // truncated), the first value not above 256.
        BitmapSampler.maxWidth = 256;
        BitmapSampler.maxHeight = 4096;
        try {
            assertEquals(187, BitmapSampler.decodeSampled(new ByteArrayInputStream(png)).getWidth());
        } finally {
            // Resets the static limits so the 256 by 4096 values do not reach later tests.
            BitmapSampler.maxWidth = 0;
            BitmapSampler.maxHeight = 0;
        }
    }

    /**
     * Encodes an all-black RGB image of the given size as PNG, so the sampler sees a real header
     * with those dimensions.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
