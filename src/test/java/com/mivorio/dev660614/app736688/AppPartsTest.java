/*
 * Robolectric tests that read the app's behaviour from the Analytics log tag and from view state.
 * They cover the analytics session across screens, hidden ad containers, when an interstitial runs
 * its action, tinting, the sliding caption panel, the recorded texture limit, and colour and
 * drawable helpers. Screens launches the index screen and opens content positions. run drives a
 * stub interstitial through callback sequences and encodes each outcome as a short string.
 */
package com.mivorio.dev660614.app736688;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {
    /**
     * The app's package, expected as a parameter of the logged launch events.
     */
    private static final String PKG = "com.mivorio.dev660614.app736688";

    /**
     * Returns the messages logged under the Analytics tag, in order; assertions index into this
     * list, so the order of the earlier events matters.
     */
    private static List<String> events() {
        return ShadowLog.getLogsForTag("Analytics").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void analyticsSessionRunsFromAppStartUntilRootScreenFinishes() {
        Gallery126149 index = Screens.launch();
        Gallery126149_Content content = Screens.openContent(index, 1);
        List<String> events = events();
        // Index 0 is not checked. Index 1 is the package name, and index 2 is the app_launch event
        // carrying the package as its parameter.
        assertEquals("package_name=" + PKG, events.get(1));
        assertEquals("app_launch {package_name=" + PKG + "}", events.get(2));
        // One page view per screen started: first the index screen, then the content screen, named
        // Photo.
        List<String> pageViews = events.stream().filter(e -> e.startsWith("page_view")).collect(Collectors.toList());
        assertEquals(2, pageViews.size());
        assertTrue(pageViews.get(0).contains("activity_type=Photo Index"));
        // Requires Photo to be followed by a comma or closing brace, so a longer name such as
        // "Photo Index" would not match.
        assertTrue(pageViews.get(1).matches(".*activity_type=Photo[,}].*"));

        // Once marked as not the task root, the content screen's finish leaves the session
        // running; only the index screen's finish ends it.
        shadowOf(content).setIsTaskRoot(false);
        content.finish();
        assertTrue(Analytics.isAnalyticsEnabled());
        index.finish();
        assertFalse(Analytics.isAnalyticsEnabled());
        // After the session ends, further page-view, banner and endSession calls add no events.
        int logged = events().size();
        Analytics.logPageView("Photo");
        Analytics.logBannerAd();
        Analytics.endSession();
        assertEquals(logged, events().size());
    }

    @Test
    public void screensHideTheirAdContainerAndTapOpensScreenAtOnce() {
        Gallery126149 index = Screens.launch();
        // The index screen starts with its ad container hidden and ads disabled.
        View indexAd = index.findViewById(R.id.contentAdLayout);
        assertEquals(View.GONE, indexAd.getVisibility());
        assertFalse(index.isAdEnabled());
        // The gate refuses only a null key and "none", so an ordinary key passes.
        assertTrue(new MivorioActivity.AdGate().isEnabled(index, "unit"));

        // Forced visible, so the check after opening the content screen shows that the index
        // container is hidden again.
        indexAd.setVisibility(View.VISIBLE);
        Gallery126149_Content content = Screens.openContent(index, 0);
        assertEquals(View.GONE, indexAd.getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.contentAdLayout).getVisibility());
        assertFalse(content.isAdEnabled());
        // No banner was ever attached, so no banner_ad event was logged.
        assertTrue(events().stream().noneMatch(e -> e.startsWith("banner_ad")));
    }

    /**
     * Stub interstitial with a fixed ad type, whose canShow, isLoaded and isReady all return the
     * same flag; load does nothing.
     */
    static final class Helper extends InterstitialHelperBase {
        final int type;
        final boolean ready;

        Helper(int type, boolean ready) {
            this.type = type;
            this.ready = ready;
        }

        @Override protected int getAdType() { return type; }
        @Override protected boolean canShow(Activity activity) { return ready; }
        @Override protected boolean isLoaded() { return ready; }
        @Override protected boolean isReady() { return ready; }
        @Override protected void load() { }
    }

    /** show, then 'c' onCompleted / 'f' onFailed: show's answer and the run count after each step. */
    private static String run(int type, boolean ready, String steps) {
        int[] count = {0};
        Helper helper = new Helper(type, ready);
        // Starts the string with show's result and the run count right after show, for example
        // "true:0".
        StringBuilder out = new StringBuilder(helper.show(() -> count[0]++) + ":" + count[0]);
        for (char step : steps.toCharArray()) {
            // Any character other than 'c' counts as onFailed.
            if (step == 'c') helper.onCompleted(); else helper.onFailed();
            out.append(count[0]);
        }
        return out.toString();
    }

    @Test
    public void interstitialRunsItsActionOnceAtThePointItsTypeChooses() {
        // With no ad ready, every type runs the action inside show and ignores the later
        // completion and failure, giving "false:111".
        for (int type : new int[]{AdType.IMMEDIATE, AdType.ON_SHOW, AdType.ON_FINISH, AdType.ON_FAILURE}) {
            assertEquals("type " + type, "false:111", run(type, false, "cf"));
        }
        // When an ad is ready, IMMEDIATE and ON_SHOW run the action during show. ON_FINISH waits
        // for the first completion or failure. ON_FAILURE ignores completion and runs at the first
        // failure only, so "ff" gives 011.
        assertEquals("true:111", run(AdType.IMMEDIATE, true, "cf"));
        assertEquals("true:111", run(AdType.ON_SHOW, true, "cf"));
        assertEquals("true:011", run(AdType.ON_FINISH, true, "cf"));
        assertEquals("true:011", run(AdType.ON_FINISH, true, "fc"));
        assertEquals("true:001", run(AdType.ON_FAILURE, true, "cf"));
        assertEquals("true:011", run(AdType.ON_FAILURE, true, "ff"));

        // A failed interstitial sets the index screen's banner up again; because no handler
        // attaches, the container ends GONE.
        Gallery126149 index = Screens.launch();
        View ad = index.findViewById(R.id.contentAdLayout);
        ad.setVisibility(View.VISIBLE);
        new Helper(AdType.ON_FAILURE, true).onFailed();
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void tintableImageViewTintsFromColourOrStatefulColourList() {
        Context context = RuntimeEnvironment.getApplication();
        // A plain colour attribute becomes an SRC_IN colour filter of that colour.
        TintableImageView plain = new TintableImageView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.tintColor, "#ff0000").build());
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), plain.getColorFilter());

        // A colour state list tints with the colour for the view's current state: 0xde000000 while
        // enabled and 0x39000000 once disabled.
        TintableImageView listed = new TintableImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tintColor, "@color/abc_primary_text_material_light").build());
        assertEquals(new PorterDuffColorFilter(0xde000000, PorterDuff.Mode.SRC_IN), listed.getColorFilter());
        listed.setEnabled(false);
        assertEquals(new PorterDuffColorFilter(0x39000000, PorterDuff.Mode.SRC_IN), listed.getColorFilter());
    }

    @Test
    public void slidingPanelSlidesWithItsDurationAndHidesWhenCollapsed() {
        // The slideDuration attribute, 120 here, becomes the slide animation's duration.
        SlidingPanel panel = new SlidingPanel(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.slideDuration, "120").build());
        panel.setExpanded(true, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(120, panel.getAnimation().getDuration());

        // Laid out so the slide has a size. The panel stays visible while it slides out and turns
        // GONE only when the animation ends.
        panel.layout(0, 0, 100, 50);
        panel.setExpanded(false, true);
        Animation slide = panel.getAnimation();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Initialising the animation and then sampling it at 0 and 200 ms runs it past its 120 ms
        // by hand, without a frame loop.
        slide.initialize(100, 50, 100, 50);
        slide.getTransformation(0, new Transformation());
        slide.getTransformation(200, new Transformation());
        assertEquals(View.GONE, panel.getVisibility());

        // Without animation, the change takes effect at once.
        panel.setExpanded(true, false);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Expanded again before the slide out ends: the end of the slide leaves it shown.
        panel.setExpanded(false, true);
        slide = panel.getAnimation();
        panel.setExpanded(true, false);
        slide.getTransformation(0, new Transformation());
        slide.getTransformation(200, new Transformation());
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Collapsing without animation hides the panel at once.
        panel.setExpanded(false, false);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void maxTextureSizeLayoutRecordsTheCanvasLimitOnce() {
        // Canvas stub that claims hardware acceleration and reports maximum bitmap sizes of 4096
        // by 2048.
        Canvas accelerated = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override public boolean isHardwareAccelerated() { return true; }
            @Override public int getMaximumBitmapWidth() { return 4096; }
            @Override public int getMaximumBitmapHeight() { return 2048; }
        };
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        parent.addView(layout);
        parent.layout(0, 0, 100, 100);
        // The static limits are saved here and restored in finally, so other tests see their old
        // values.
        int width = BitmapSampler.maxWidth;
        int height = BitmapSampler.maxHeight;
        try {
            parent.draw(accelerated);
            assertEquals(4096, BitmapSampler.maxWidth);
            assertEquals(2048, BitmapSampler.maxHeight);
            // Changed after the first draw; because a second draw leaves it at 1, the layout does
            // not record the limits again.
            BitmapSampler.maxWidth = 1;
            parent.draw(accelerated);
            assertEquals(1, BitmapSampler.maxWidth);
        } finally {
            BitmapSampler.maxWidth = width;
            BitmapSampler.maxHeight = height;
        }
    }

    @Test
    public void colourAndDrawableHelpers() {
        // Blue's channel goes from 255 to 204 (0xCC), which is 0.8 of its value.
        assertEquals(0xFF0000CC, ColorUtils.darkenColor(Color.BLUE));
        // 12 is binary 1100, with the bit of value 8 set; 7 is 0111, without it.
        assertTrue(BitFlags.isEightBitSet(12));
        assertFalse(BitFlags.isEightBitSet(7));

        // The placeholder is one shared instance, and once it has bounds its paint carries a
        // linear gradient shader.
        Drawable placeholder = PlaceholderDrawables.getPlaceholder();
        assertSame(placeholder, PlaceholderDrawables.getPlaceholder());
        placeholder.setBounds(0, 0, 10, 40);
        assertTrue(((PaintDrawable) placeholder).getPaint().getShader() instanceof LinearGradient);

        // ColorDrawable stub that records the tint list handed to it instead of tinting.
        ColorStateList[] tint = new ColorStateList[1];
        Drawable icon = new ColorDrawable(Color.WHITE) {
            @Override public void setTintList(ColorStateList list) { tint[0] = list; }
        };
        RoboMenuItem item = new RoboMenuItem();
        item.setIcon(icon);
        // The icon receives a tint list whose default colour is the given one; a null item is
        // accepted without throwing.
        MenuIconTinter.tintIcon(item, Color.RED);
        assertEquals(Color.RED, tint[0].getDefaultColor());
        MenuIconTinter.tintIcon(null, Color.RED);

        View view = new View(RuntimeEnvironment.getApplication());
        // AnimationRunnable starts the given animation on the view, and HideOnAnimationEnd sets
        // the view GONE when the animation ends.
        Animation fade = new AlphaAnimation(0f, 1f);
        new AnimationRunnable(view, fade).run();
        assertSame(fade, view.getAnimation());
        new HideOnAnimationEnd(view).onAnimationEnd(fade);
        assertEquals(View.GONE, view.getVisibility());
        // A second run, after the view is hidden and its animation cleared, leaves the view with
        // no animation.
        view.clearAnimation();
        new AnimationRunnable(view, fade).run();
        assertNull(view.getAnimation());
    }

    @Test
    public void colorUtilsRules() {
        // Checks CIEDE2000 differences of Lab pairs to four decimal places.
        assertEquals(2.0425, ciede(50, 2.6772, -79.7751, 50, 0, -82.7485), 0.00005);
        assertEquals(2.3669, ciede(50, 0, 0, 50, -1, 2), 0.00005);
        assertEquals(31.9030, ciede(50, 2.5, 0, 56, -27, -3), 0.00005);

        // Grey 129 counts as dark and grey 130 as light, so the split lies between them; pure red
        // counts as dark.
        assertTrue(ColorUtils.isDarkColor(Color.rgb(129, 129, 129)));
        assertFalse(ColorUtils.isDarkColor(Color.rgb(130, 130, 130)));
        assertTrue(ColorUtils.isDarkColor(Color.RED));
    }

    /**
     * Wraps two Lab triples (L, a, b) into the arrays that colorDifferenceCiede2000 takes.
     */
    private static double ciede(double l1, double a1, double b1, double l2, double a2, double b2) {
        return ColorUtils.colorDifferenceCiede2000(new double[]{l1, a1, b1}, new double[]{l2, a2, b2});
    }
}
