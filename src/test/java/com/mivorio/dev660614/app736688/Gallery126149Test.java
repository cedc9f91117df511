package com.mivorio.dev660614.app736688;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Gallery126149Test {

    @Test
    public void launcherShowsOneSquareThumbnailPerPhoto() throws Exception {
        Gallery126149 activity = Robolectric.buildActivity(Gallery126149.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        int count = activity.getResources().getStringArray(R.array.Gallery126149_photo_index_files).length;
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = recycler.getChildCount() == count;
            for (int c = 0; all && c < count; c++) {
                all = ((ImageView) recycler.getChildAt(c).findViewById(R.id.thumbnail)).getDrawable() != null;
            }
            if (all) break;
            Thread.sleep(10);
        }
        assertEquals(count, recycler.getChildCount());
        for (int c = 0; c < count; c++) {
            ImageView thumb = recycler.getChildAt(c).findViewById(R.id.thumbnail);
            assertNotNull(thumb.getDrawable());
            assertEquals(thumb.getLayoutParams().width, thumb.getLayoutParams().height);
        }
        assertEquals("Photo Gallery", activity.getTitle().toString());
    }
}
