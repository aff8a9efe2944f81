/*
 * Drives a horizontal strip of module icons that steps one item left per call, with the centre
 * item highlighted. setItems pads the results with blank entries, and bind gives each row a fixed
 * look from its distance to centerIndex. scrollToNext plays four shared pulse sets on visible
 * children, scrolls by one item width and advances centerIndex. After a delay it starts a blink on
 * the icon moving into the centre. showSpeed later stops that blink and writes the speed into the
 * centre child's text. The slot-based methods index visible children 1 to 4 directly, treating
 * slot 2 as the centre.
 */
package com.app.internetspeedmeter.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.internetspeedmeter.R;
import com.app.internetspeedmeter.data.bean.TestResult;
import com.app.internetspeedmeter.util.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ScrollIconAdapter extends RecyclerView.Adapter<ScrollIconAdapter.IconViewHolder> {
    private List<TestResult> items = new ArrayList<>();
    /**
     * Set only on attach; scrollToNext and showSpeed use it without a null check, so the adapter
     * has to be attached before they run.
     */
    private RecyclerView recyclerView;
    /**
     * Adapter position treated as the centre: it starts at 2 and grows by one per scroll, and bind
     * compares each position to it.
     */
    private int centerIndex;
    /**
     * One shared instance, built once in setup and reused for every blink.
     */
    private Animation blinkAnimation;

    /**
     * The list must not be null, since setItems calls size on it first; the animations are built
     * once here.
     */
    public ScrollIconAdapter(List<TestResult> items) {
        this.setItems(items);
        setup();
    }
    /**
     * Ignores an empty list and keeps the old items. For example, 4 results give 9 entries: blanks
     * at 0, 1, 2, 7 and 8, and results at 3 to 6.
     */
    public void setItems(List<TestResult> items) {
        if(items.size() > 0) {
            this.items.clear();
            this.items.add(new TestResult());
            this.items.add(new TestResult());
            this.items.add(new TestResult());
            this.items.addAll(items);
            this.items.add(new TestResult());
            this.items.add(new TestResult());
            this.notifyDataSetChanged();
        }
    }

    private void setup() {
        centerIndex = 2;
        if (blinkAnimation == null) {
            blinkAnimation = createBlinkAnimation();
        }
        createPulseAnimations();
    }

    /**
     * Swings alpha between 0.2 and 1.0 every 500 ms, reversing each time, and keeps repeating
     * until cleared.
     */
    private Animation createBlinkAnimation() {
        Animation anim = new AlphaAnimation(0.2f, 1.0f);
        anim.setDuration(500);
        anim.setRepeatCount(Integer.MAX_VALUE);
        anim.setRepeatMode(Animation.REVERSE);
        return anim;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_scroll_icon_layout, parent, false);
        return new IconViewHolder(v);
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        if (position >= 0 && position < items.size()) {
            holder.bind(items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;
        View rootView;

        public IconViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = rootView.findViewById(R.id.tv_test_name);
            iconView = rootView.findViewById(R.id.iv_test_icon);
        }

        public void bind(TestResult result, int position) {
            // Padding entries from setItems have no module; they get the placeholder image and
            // empty text.
            if (result.module == null) {
                // A recycled view drops its pending icon load and its fixed look first.
                Glide.clear(iconView);
                iconView.clearAnimation();
                iconView.setImageResource(R.mipmap.icon_place_holder);
                nameView.setText("");
            } else {
                // Real rows also start with empty text; showSpeed fills it in later for the centre
                // child.
                nameView.setText("");

                try {
                    Glide.with(iconView.getContext())
                            .load(result.module.getIconUrl())
                            .placeholder(R.mipmap.icon_app_default)
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(iconView);
                } catch (Exception ex) {
                    Logger.error(ex.getMessage(), ex);
                }
                // The look is applied at once (duration 0, fill after) from the distance to
                // centerIndex. Neighbours get alpha 0.6 at full size, the centre is scaled to 1.2,
                // and all others get 0.8 scale and alpha 0.3. With centerIndex 3, positions 2 and
                // 4 fade, 3 grows, and 1 and 5 shrink.
                if (position == (centerIndex - 1) || position == (centerIndex + 1)) {
                    // item beside center
                    Animation fadeDownAnimation = createAlphaAnimation(1.0f, 0.6f, 0);
                    iconView.startAnimation(fadeDownAnimation);
                } else if (position == centerIndex) {
                    // center item
                    Animation scaleUpAnimation = createScaleAnimation(1.0f, 1.2f, 0);
                    iconView.startAnimation(scaleUpAnimation);
                } else {
                    // side item
                    Animation resizeAnimation = createScaleAnimation(1.0f, 0.8f, 0);
                    // startAnimation replaces the animation that was running, so the scale and the
                    // fade go on the view as one set.
                    Animation fadeDownAnimation = createAlphaAnimation(0.6f, 0.3f, 0);
                    AnimationSet sideSet = new AnimationSet(true);
                    sideSet.setFillAfter(true);
                    sideSet.addAnimation(fadeDownAnimation);
                    sideSet.addAnimation(resizeAnimation);
                    iconView.startAnimation(sideSet);
                }

            }
        }
    }

    /**
     * Scales both axes by the same factors, pivoting at the horizontal middle and the bottom edge,
     * so icons grow and shrink from their base. Fill after keeps the end scale once it finishes,
     * and with duration 0 that happens at once.
     */
    private Animation createScaleAnimation(float fromScale, float toScale, long timer) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                fromScale, toScale, // sx
                fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(timer);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    private Animation createAlphaAnimation(float fromAlpha, float toAlpha, long timer) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(timer);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    /**
     * Built once and reused on every scroll; each moves a slot's icon from its current look to the
     * look of the slot it occupies after the strip shifts left.
     */
    AnimationSet pulseSetA;
    AnimationSet pulseSetB;
    AnimationSet pulseSetC;
    AnimationSet pulseSetD;
    /**
     * All four last 300 ms, the same delay startBlink waits before starting its blink.
     */
    private void createPulseAnimations() {
        // all durations are the same
        long timer = 300;
        {
            Animation resizeAnimationA = createScaleAnimation(1.0f, 0.8f, timer);
            Animation fadeDownAnimationA = createAlphaAnimation(0.6f, 0.3f, timer);
            pulseSetA = new AnimationSet( true);
            pulseSetA.setFillAfter(true);
            pulseSetA.addAnimation(fadeDownAnimationA);
            pulseSetA.addAnimation(resizeAnimationA);
        }
        {
            Animation scaleDownAnimationB = createScaleAnimation(1.2f, 1.0f, timer);
            Animation fadeDownAnimationB = createAlphaAnimation(1.0f, 0.6f, timer);
            pulseSetB = new AnimationSet( true);
            pulseSetB.setFillAfter(true);
            pulseSetB.addAnimation(fadeDownAnimationB);
            pulseSetB.addAnimation(scaleDownAnimationB);
        }
        {
            Animation scaleUpAnimationC = createScaleAnimation(1.0f, 1.2f, timer);
            Animation fadeUpAnimationC = createAlphaAnimation(0.6f, 1.0f, timer);
            pulseSetC = new AnimationSet( true);
            pulseSetC.setFillAfter(true);
            pulseSetC.addAnimation(fadeUpAnimationC);
            pulseSetC.addAnimation(scaleUpAnimationC);
        }
        {
            Animation resizeAnimationD = createScaleAnimation(0.8f, 1.0f, timer);
            Animation fadeUpAnimationD = createAlphaAnimation(0.3f, 0.6f, timer);
            pulseSetD = new AnimationSet( true);
            pulseSetD.setFillAfter(true);
            pulseSetD.addAnimation(fadeUpAnimationD);
            pulseSetD.addAnimation(resizeAnimationD);
        }
    }

    /**
     * Needs at least one laid-out child, since child 0's width is read unchecked, and treats every
     * item as that width. The guard stops once centerIndex reaches size minus 3, the last real
     * result: with 4 results (size 9) it advances from 2 to 6 and then stops.
     */
    public void scrollToNext() {
        if (items.size() <= 0) {
            return;
        }
        if (centerIndex >= 0 && centerIndex < items.size() - 3) {
            int width = recyclerView.getChildAt(0).getMeasuredWidth();
            Logger.debug("item width =" + width);

            // Pulses start before the scroll so they play while the strip moves. centerIndex
            // advances afterwards so later binds use the new centre.
            startIconAnimations();
            recyclerView.smoothScrollBy(width, 0);
            centerIndex ++;

            startBlink();
        }
    }

    private void startBlink() {
        if (recyclerView == null) {
            return;
        }
        // Child 3 is the icon right of the centre slot, which this scroll brings into the centre;
        // it is captured now, before the smooth scroll has moved the children.
        if (recyclerView.getChildAt(3) == null) {
            return;
        }

        final View iconView = recyclerView.getChildAt(3).findViewById(R.id.iv_test_icon);
        Logger.debug("startAlphaAnimation");
        if (iconView != null && iconView.getHandler() != null) {
            // Waits 300 ms, the pulse length, because starting the blink replaces the pulse still
            // running on that view; getHandler is null for a detached view, which skips the blink.
            iconView.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    iconView.startAnimation(blinkAnimation);
                }
            }, 300);
        }
    }


    /**
     * Clears whatever animation child 2 holds, which ends the blink along with any alpha and scale
     * kept by fill after.
     */
    private void stopBlink() {
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getChildAt(2) == null) {
            return;
        }
        View iconView = recyclerView.getChildAt(2).findViewById(R.id.iv_test_icon);
        if (iconView != null) {
            iconView.clearAnimation();
        }
    }

    /**
     * Writes the speed into the centre slot's text; !(speed >= 0) rejects negatives and NaN alike.
     * For example, 512.6 prints as 513 followed by the speed unit. The blink is stopped first, so
     * the centre icon stops flashing once a speed is shown.
     */
    public void showSpeed(float speed) {
        if (this.recyclerView.getChildAt(2) == null) {
            return;
        }
        if (!(speed >= 0)) {
            return;
        }
        stopBlink();
        Logger.debug("Current item speed:"+speed);
        TextView speedTextView = this.recyclerView.getChildAt(2).findViewById(R.id.tv_test_name);
        DecimalFormat formatter = new DecimalFormat("#");
        speedTextView.setText(formatter.format(speed) + this.recyclerView.getResources().getString(R.string.test_layout_text_down_unit));
    }

    /**
     * Each visible slot 1 to 4 gets the pulse for its move. A missing child throws inside the try
     * and is logged, and pulses already started keep running.
     */
    private void startIconAnimations() {
        try {
            recyclerView.getChildAt(1).findViewById(R.id.iv_test_icon).startAnimation(pulseSetA);
            recyclerView.getChildAt(2).findViewById(R.id.iv_test_icon).startAnimation(pulseSetB);
            recyclerView.getChildAt(3).findViewById(R.id.iv_test_icon).startAnimation(pulseSetC);
            recyclerView.getChildAt(4).findViewById(R.id.iv_test_icon).startAnimation(pulseSetD);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

}
