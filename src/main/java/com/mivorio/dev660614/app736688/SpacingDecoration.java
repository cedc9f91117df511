/*
 * Gives every RecyclerView item a 2 dp margin on all sides and pads the list itself by the same
 * amount.
 */
package com.mivorio.dev660614.app736688;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An {@link android.support.v7.widget.RecyclerView.ItemDecoration ItemDecoration} that adds spacing around each item.
 */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int padding;

    public SpacingDecoration(Context context) {
        padding = DisplayUtils.dpToPx(context, 2f);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Checked for each item so the padding is set only once; clipToPadding false lets items
        // scroll through the padded area.
        if (parent.getPaddingLeft() != padding) {
            parent.setPadding(padding, padding, padding, padding);
            parent.setClipToPadding(false);
        }

        outRect.top = padding;
        outRect.bottom = padding;
        outRect.left = padding;
        outRect.right = padding;
    }
}
