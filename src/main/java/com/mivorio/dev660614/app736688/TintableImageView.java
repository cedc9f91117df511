/*
 * ImageView that tints its drawable with a color from a ColorStateList read from the
 * TintableImageView styleable. The constructors load the list once. applyTint sets a SRC_IN color
 * filter for the current drawable state, and drawableStateChanged reapplies it when the list's
 * color depends on state.
 */
package com.mivorio.dev660614.app736688;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with tint support.
 */
public class TintableImageView extends ImageView {

    private ColorStateList tintList;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTintAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadTintAttributes(context, attrs, defStyleAttr);
    }

    private void applyTint() {
        if (tintList != null) {
            // 0 is the fallback when the list has no color for the current state.
            setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
        }
    }

    private void loadTintAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        try {
            if (context != null) {
                TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyleAttr, 0);
                int resourceId = a.getResourceId(0, 0);

                // A resource reference goes through AppCompatResources, which can resolve color
                // lists on older platforms; otherwise the attribute is read directly as a list.
                if (resourceId != 0) {
                    tintList = AppCompatResources.getColorStateList(context, resourceId);
                } else {
                    tintList = a.getColorStateList(0);
                }
                a.recycle();

                applyTint();
            }
        } catch (Resources.NotFoundException e) {
            // a missing tint resource leaves the view untinted
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A list with a single color needs no reapplying when the state changes.
        if ((tintList != null) && (tintList.isStateful())) {
            applyTint();
        }
    }
}
