package com.mivorio.dev660614.app736688;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The content screen's pager of photo pages.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The page view being interacted with; cleared when another page is selected.
     */
    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
