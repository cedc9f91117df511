/*
 * Robolectric tests for the Glide pieces the app adds. These cover a Palette decoded from an image
 * stream or read back from its own encoded form, a PaletteTarget that hands the result to a
 * callback, and TintedGifViewTarget, which draws still images and running GIFs through a colour
 * matrix. The helpers build a fresh PaletteStreamDecoder over PaletteSerializedDecoder and Glide's
 * StreamBitmapDecoder, so one decoder accepts both image bytes and encoded palettes. Encoding goes
 * through PaletteResourceEncoder. drawnMatrix reads back the filter a drawable draws with, without
 * rendering anything. Glide loads finish asynchronously and are waited for with Screens.idleUntil.
 */
package com.mivorio.dev660614.app736688;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.stream.StreamByteArrayLoader;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.StreamCorruptedException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GlidePartsTest {
    /**
     * The eight shared targets in order. A palette's target list must equal this list, order
     * included, and because Target has no equals, each element must be the same instance.
     */
    private static final List<Target> EIGHT = Arrays.asList(PaletteTargets.FIRST, PaletteTargets.SECOND,
            PaletteTargets.THIRD, PaletteTargets.FOURTH, PaletteTargets.FIFTH, PaletteTargets.SIXTH,
            PaletteTargets.SEVENTH, PaletteTargets.EIGHTH);

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads a whole resource from the root of the test classpath.
     */
    private static byte[] bytes(String name) throws IOException {
        try (InputStream in = GlidePartsTest.class.getResourceAsStream("/" + name)) {
            return in.readAllBytes();
        }
    }

    private PaletteStreamDecoder decoder() {
        return new PaletteStreamDecoder(new PaletteSerializedDecoder(), new StreamBitmapDecoder(app));
    }

    private Resource<Palette> decode(byte[] data) throws IOException {
        // Asks for 100 by 100. The same entry point takes both image bytes and bytes made by
        // encode.
        return decoder().decode(new ByteArrayInputStream(data), 100, 100);
    }

    private static byte[] encode(Resource<Palette> palette) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The encoder must report success; the result is whatever it wrote to the stream.
        assertTrue(new PaletteResourceEncoder(new PaletteSerializedEncoder()).encode(palette, out));
        return out.toByteArray();
    }

    private static ColorMatrix saturation(float s) {
        ColorMatrix m = new ColorMatrix();
        // Saturation 0 gives the greyscale matrix and 1 the identity, so 0 and 0.5 make two
        // distinct tints to compare against.
        m.setSaturation(s);
        return m;
    }

    /** The colour matrix of the filter that the drawable draws its bitmap with. */
    private static float[] drawnMatrix(Drawable d) {
        ColorMatrix m = new ColorMatrix();
        // The anonymous Canvas records instead of drawing: its drawBitmap copies the matrix out of
        // the paint's filter. The drawable must therefore draw through this Rect, Rect overload
        // with a ColorMatrixColorFilter; otherwise m stays the identity and the comparison fails.
        d.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                ((ColorMatrixColorFilter) paint.getColorFilter()).getColorMatrix(m);
            }
        });
        return m.getArray();
    }

    @Test
    public void glideTakesModuleFromManifestAndDecodesArgb8888() throws IOException {
        AtomicReference<Bitmap> loaded = new AtomicReference<>();
        // asBitmap with a SimpleTarget receives the decoded Bitmap itself. The callback only
        // stores it for the wait below.
        Glide.with(app).load(bytes("stripes.jpg")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                loaded.set(bitmap);
            }
        });
        assertTrue(Screens.idleUntil(() -> loaded.get() != null));
        // Glide's default, PREFER_RGB_565, decodes an opaque JPEG as RGB_565.
        assertEquals(Bitmap.Config.ARGB_8888, loaded.get().getConfig());
    }

    @Test
    public void paletteTargetGetsPaletteGlideDecodedFromImage() throws IOException {
        AtomicReference<Palette> loaded = new AtomicReference<>();
        // StreamByteArrayLoader turns the byte array into an InputStream for the custom decoder.
        // With both disk and memory caches off, the decoder runs on every load.
        Glide.with(app).using(new StreamByteArrayLoader(), InputStream.class).load(bytes("stripes.jpg"))
                .as(Palette.class).decoder(decoder()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into(new PaletteTarget(loaded::set));
        assertTrue(Screens.idleUntil(() -> loaded.get() != null));
        // The palette must carry exactly the eight shared targets, and each must have a swatch for
        // this image.
        assertEquals(EIGHT, loaded.get().getTargets());
        for (Target target : EIGHT) {
            assertNotNull(loaded.get().getSwatchForTarget(target));
        }
        int[] size = new int[2];
        // A PaletteTarget asks for SIZE_ORIGINAL in both directions, so Glide does not scale the
        // image to a view size first. A null callback is enough for asking the size.
        new PaletteTarget(null).getSize((w, h) -> {
            size[0] = w;
            size[1] = h;
        });
        assertArrayEquals(new int[] {SIZE_ORIGINAL, SIZE_ORIGINAL}, size);
    }

    @Test
    public void encodedPaletteDecodesToEqualPaletteWithSharedTargets() throws IOException {
        Resource<Palette> generated = decode(bytes("stripes.jpg"));
        byte[] data = encode(generated);
        assertEquals(0, data[0]);
        Palette palette = generated.get();
        // Feeding the encoded bytes back through the same decoder must rebuild the palette rather
        // than treat the bytes as an image.
        Palette read = decode(data).get();
        assertEquals(palette.getSwatches(), read.getSwatches());
        // Target has no equals of its own: equal lists hold the same instances.
        assertEquals(palette.getTargets(), read.getTargets());
        for (Target target : palette.getTargets()) {
            assertEquals(palette.getSwatchForTarget(target), read.getSwatchForTarget(target));
        }
    }

    @Test
    public void tintedGifTargetShowsTintedRunningGifThroughGlide() throws Exception {
        // Robolectric marks windows visible only on request; a GIF in a hidden window never runs.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        try {
            // setup creates, starts and resumes the activity. Glide.with(activity) ties the load
            // to that lifecycle, which the pause, stop and restart steps below rely on.
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
            Activity activity = controller.get();
            ImageView view = new ImageView(activity);
            // Fixed layout params give the view a size Glide can read for the load.
            activity.setContentView(view, new ViewGroup.LayoutParams(100, 104));
            TintedGifViewTarget target = Glide.with(activity).load(bytes("blink.gif"))
                    .into(new TintedGifViewTarget(view, saturation(0)));
            assertTrue(Screens.idleUntil(() -> view.getDrawable() != null));
            GlideDrawable gif = (GlideDrawable) view.getDrawable();
            // The first frame must already draw with the greyscale matrix; the delta of 0 demands
            // an exact match.
            assertArrayEquals(saturation(0).getArray(), drawnMatrix(gif), 0);
            // Two 100 ms frames: a second's frames run through the end of the GIF, and it keeps running.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // The real sleep gives background frame loading wall-clock time between looper
                // steps.
                Thread.sleep(20);
            }
            assertTrue(gif.isRunning());
            // Stopping the activity must stop the GIF, and restarting it must run the GIF again,
            // through the lifecycle Glide attached to.
            controller.pause().stop();
            assertFalse(gif.isRunning());
            controller.restart().resume();
            assertTrue(gif.isRunning());
            // Changing the matrix must retint the drawable already shown rather than replace it.
            target.setColorMatrix(saturation(0.5f));
            assertSame(gif, view.getDrawable());
            assertArrayEquals(saturation(0.5f).getArray(), drawnMatrix(gif), 0);
            // A request without a placeholder: the tinted target just clears the view.
            target.setDrawable(null);
            assertNull(view.getDrawable());

            ImageView square = new ImageView(activity);
            activity.setContentView(square, new ViewGroup.LayoutParams(100, 104));
            Glide.with(activity).load(bytes("stripes.jpg")).into(new TintedGifViewTarget(square, saturation(0)));
            assertTrue(Screens.idleUntil(() -> square.getDrawable() != null));
            // A still JPEG arrives wrapped in Glide's SquaringDrawable, and the tint must still
            // reach the bitmap inside it.
            assertTrue(square.getDrawable() instanceof SquaringDrawable);
            assertArrayEquals(saturation(0).getArray(), drawnMatrix(square.getDrawable()), 0);
            controller.pause().stop().destroy();
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible");
        }
    }

    @Test
    public void paletteDecodingFallsBackAndReportsStreamsThatAreNoPalette() throws IOException {
        // The id Glide uses in cache keys for this decoder is pinned to this value.
        assertEquals("PaletteStreamDecoder", decoder().getId());
        // The GIF's first frame is white, which the default filters drop: generated again without them.
        Resource<Palette> white = decode(bytes("blink.gif"));
        // One swatch holding 16 * 16 = 256 pixels.
        assertEquals(1, white.get().getSwatches().size());
        assertEquals(16 * 16, white.get().getSwatches().get(0).getPopulation());
        // A target built with a null callback must accept a result without throwing.
        new PaletteTarget(null).onResourceReady(white.get(), null);

        // A palette whose only target is a new custom Target rather than one of the shared
        // instances.
        Palette foreign = new Palette.Builder(white.get().getSwatches()).clearTargets()
                .addTarget(new Target.Builder().setTargetLightness(0.3f).build()).generate();
        // Neither array is a readable palette. The five loose bytes fail as a corrupt object
        // stream, and the foreign palette encodes but fails as an invalid object. Both must
        // surface as IOException "Cannot read palette" with that cause.
        byte[][] notPalettes = {{0, 1, 2, 3, 4}, encode(new SimpleResource<>(foreign))};
        Class<?>[] causes = {StreamCorruptedException.class, InvalidObjectException.class};
        for (int i = 0; i < notPalettes.length; i++) {
            try {
                decode(notPalettes[i]);
                fail();
            } catch (IOException e) {
                assertEquals("Cannot read palette", e.getMessage());
                assertSame(causes[i], e.getCause().getClass());
            }
        }
    }
}
