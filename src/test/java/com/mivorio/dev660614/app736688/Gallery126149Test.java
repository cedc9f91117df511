package com.mivorio.dev660614.app736688;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Gallery126149Test {

    @Test
    public void launcherShowsOneSquareThumbnailPerPhoto() {
        Gallery126149 activity = Screens.launch();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        int count = activity.getResources().getStringArray(R.array.Gallery126149_photo_index_files).length;
        assertEquals(count, grid.getChildCount());
        for (int i = 0; i < count; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
        }
        assertEquals(activity.getString(R.string.Gallery126149_activity_title), activity.getTitle().toString());
    }
}
