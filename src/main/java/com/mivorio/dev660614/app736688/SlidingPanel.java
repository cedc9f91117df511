/*
 * LinearLayout panel that shows or hides itself with an optional slide and fade. setExpanded
 * records the new state, then on expanding pins the panel to the bottom of its parent and slides
 * it up by its own height. On collapsing while visible it slides down with the fade and
 * hideListener sets GONE at the end; otherwise it goes GONE at once.
 */
package com.mivorio.dev660614.app736688;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {

    private int duration = 300;
    /**
     * Starts false, so a first call that asks for the collapsed state does nothing.
     */
    private boolean expanded = false;
    private Animation fadeAnimation = null;

    public SlidingPanel(Context context, AttributeSet set) {
        super(context, set);

        TypedArray a = context.obtainStyledAttributes(set, R.styleable.SlidingPanel, 0, 0);
        // Index 0 of the SlidingPanel styleable; 300 ms is used when the attribute is absent.
        duration = a.getInt(0, 300);
        a.recycle();

        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    public final void setExpanded(boolean expanded, boolean animated) {
        // A call with the current state returns without touching visibility or animation.
        if (expanded != this.expanded) {
            Rect r = new Rect();
            // False when no part of the panel is on screen; collapsing then skips the slide and
            // hides at once.
            boolean viewIsVisible = this.getLocalVisibleRect(r);

            TranslateAnimation anim = null;
            AnimationSet set = new AnimationSet(true);
            // Updated before any animation starts, so hideListener sees the latest state when an
            // earlier slide ends.
            this.expanded = expanded;

            if (this.expanded) {
                // These params only take effect inside a RelativeLayout parent, where they keep
                // the panel at its bottom edge.
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                this.setLayoutParams(p);

                this.setVisibility(View.VISIBLE);

                if (animated) {
                    // Starts offset down by the panel's height, e.g. 200 px, and moves up into
                    // place; before the first layout getHeight is 0 and nothing moves.
                    anim = new TranslateAnimation(0f, 0f, this.getHeight(), 0f);
                }
            } else {
                if (animated) {
                    if (viewIsVisible) {
                        anim = new TranslateAnimation(0f, 0f, 0f, this.getHeight());
                        anim.setAnimationListener(hideListener);
                        set.addAnimation(fadeAnimation);
                    } else {
                        this.setVisibility(View.GONE);
                    }
                } else {
                    this.setVisibility(View.GONE);
                }
            }

            if (animated && anim != null) {
                set.addAnimation(anim);
                set.setDuration(duration);
                // AnimationSet(true) shares this interpolator, and setDuration applies the
                // duration to every child, including the loaded fade.
                set.setInterpolator(new AccelerateInterpolator(1f));
                this.startAnimation(set);
            }
        }
    }

    /**
     * Parcels one int after the superclass state; reading and writing keep that same order.
     */
    static class SavedState extends BaseSavedState {

        int savedValue;

        private SavedState(Parcel parcel) {
            super(parcel);
            savedValue = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(savedValue);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationEnd(Animation animation) {
            // A panel expanded again before the slide ended stays shown.
            if (!expanded) {
                setVisibility(View.GONE);
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) { }

        @Override
        public final void onAnimationStart(Animation animation) { }
    };
}
