/*
 * Builds ready-to-run view animations from a few shared duration constants: fades, scales about
 * the view's centre, slides measured in the view's own size, endless spins and two combined sets.
 * Every method creates a new Animation on each call and shares no state, so one caller's changes
 * or playback cannot affect another's. Callers only attach the result to a view and start it.
 */
package com.norsavik.tagg.ui.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Animation所需要的工具类
 *
 */
public class AnimationUtils {

    /**
     * Default length in milliseconds for the fades, most zooms, the 5-pixel nudge and the
     * double-click show set.
     */
    static final long ANIMATION_DURATION = 500;

    /**
     * Milliseconds for the tilt-shift fade and the overshoot zoom from nothing.
     */
    static final long TILT_DURATION = 300;

    /**
     * Milliseconds for the double-click fade-out and the four full-height edge slides.
     */
    static final long CAMERA_ANIM_DURATION = 200;

    /**
     * Milliseconds for the marked-top pulse and the bubble drop.
     */
    static final long BUBBLE_DURATION = 300;

    public static Animation getFadeToShowAnimation() {
        Animation fade = new AlphaAnimation(0, 1);
        fade.setInterpolator(new AccelerateInterpolator());
        fade.setDuration(ANIMATION_DURATION);
        return fade;
    }

    public static Animation getFadeToHideAnimation() {
        Animation fade = new AlphaAnimation(1, 0);
        fade.setInterpolator(new AccelerateInterpolator());
        fade.setDuration(ANIMATION_DURATION);
        return fade;
    }

    /**
     * Fill-after keeps alpha at 0 once it ends; without it the view would pop back to fully
     * visible.
     */
    public static Animation getTiltShiftHideAnimation() {
        Animation fade = new AlphaAnimation(1, 0);
        fade.setInterpolator(new AccelerateInterpolator());
        fade.setDuration(TILT_DURATION);
        fade.setFillAfter(true);
        return fade;
    }

    /**
     * Scales from 0 to 1 about the centre (pivots at 0.5 of own width and height); the overshoot
     * interpolator runs past full size and settles back.
     */
    public static Animation getZoomToOriginalAnimation() {
        Animation zoom = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);
        zoom.setInterpolator(new OvershootInterpolator());
        zoom.setDuration(TILT_DURATION);
        return zoom;
    }

    public static Animation getDoubleClickShowAnim() {
        // Passing true makes the children share the set's overshoot interpolator, and the set's
        // duration is pushed to both children, so the fade from 0.1 and the zoom from 0 finish
        // together after 500 ms.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(ANIMATION_DURATION);
        Animation zoom = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);
        set.addAnimation(new AlphaAnimation(0.1f, 1));
        set.addAnimation(zoom);
        return set;
    }

    public static Animation getDoubleClickHideAnim() {
        Animation fade = new AlphaAnimation(1, 0);
        fade.setInterpolator(new DecelerateInterpolator());
        fade.setDuration(CAMERA_ANIM_DURATION);
        return fade;
    }

    /**
     * Starts at twice the size and shrinks to normal about the centre.
     */
    public static Animation getZoomToOriginalFromOutsideAnimation() {
        Animation zoom = new ScaleAnimation(2, 1, 2, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);
        zoom.setInterpolator(new AccelerateInterpolator());
        zoom.setDuration(ANIMATION_DURATION);
        return zoom;
    }

    /**
     * Shrinks to half size, not zero; there is no fill-after, so the view returns to full size
     * when it ends.
     */
    public static Animation getZoomToNoneInsideAnimation() {
        Animation zoom = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        zoom.setInterpolator(new AccelerateInterpolator());
        zoom.setDuration(ANIMATION_DURATION);
        return zoom;
    }

    public static Animation getZoomToNoneOutsideAnimation() {
        Animation zoom = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);
        zoom.setInterpolator(new AccelerateInterpolator());
        zoom.setDuration(ANIMATION_DURATION);
        return zoom;
    }

    public static Animation getToRightAnimation() {
        // These arguments are absolute pixel deltas, not fractions: the view moves 5 px right,
        // then returns to its place.
        Animation translate = new TranslateAnimation(0, 5.0f, 0, 0);
        translate.setInterpolator(new AccelerateInterpolator());
        translate.setDuration(ANIMATION_DURATION);
        return translate;
    }

    /**
     * 从底部往上弹出的Animation
     *
     * @param duration 动画时长
     * @param fromYValue 起始Y偏移，相对自身高度
     */
    public static Animation getFromBottomAnimation(long duration, float fromYValue) {
        // The Y offset is a fraction of the view's own height: fromYValue 1 starts one full height
        // below, 0.5 starts half a height below, then the view slides up to rest.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    /**
     * Ends one full height above its place; there is no fill-after, so the view shows again at
     * rest afterwards unless the caller hides it.
     */
    public static Animation getToTopAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        animation.setDuration(CAMERA_ANIM_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    public static Animation getToBottomAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(CAMERA_ANIM_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    /**
     * Same as getFromBottomAnimation(CAMERA_ANIM_DURATION, 1f).
     */
    public static Animation getFromBottomAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(CAMERA_ANIM_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    /**
     * Mirror of the bottom entrance, starting one height above.
     */
    public static Animation getFromTopAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(CAMERA_ANIM_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    /**
     * Linear interpolation keeps the spin speed even across each restart, so the endless loop has
     * no visible pause; one turn takes 500 ms.
     */
    public static Animation getLoadingAnimation() {
        Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    /**
     * Same spin at half the speed: one turn takes 1000 ms.
     */
    public static Animation getImageLoadingAnimation() {
        Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    /**
     * Rises by a tenth of the view's height in 500 ms; the repeat mode stays at the default
     * RESTART, so each cycle begins again from the rest position.
     */
    public static Animation getUpAndDownAnim() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.1f);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    public static Animation getMarkedBottomAnimation() {
        // Over 1000 ms the children fade from 1 to 0 while growing to 4x about the centre, and
        // fill-after leaves the view invisible and enlarged at the end.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setFillAfter(true);
        set.setDuration(1000);
        Animation zoom = new ScaleAnimation(1, 4, 1, 4, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);
        set.addAnimation(new AlphaAnimation(1, 0));
        set.addAnimation(zoom);
        return set;
    }

    public static Animation getMarkedTopAnimation() {
        // A repeat count of 1 plays the 1.2x pulse twice, 600 ms in all; fill-after false returns
        // the view to normal size afterwards.
        Animation zoom = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        zoom.setInterpolator(new OvershootInterpolator());
        zoom.setFillAfter(false);
        zoom.setDuration(BUBBLE_DURATION);
        zoom.setRepeatCount(1);
        return zoom;
    }

    public static Animation getBubbleTagShowAnim() {
        // The set has no duration of its own, so each child keeps its own: the drop from three
        // heights above lasts 300 ms and the fade-in lasts 200 ms, both through the shared
        // overshoot interpolator.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new OvershootInterpolator());
        Animation tran = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -3, Animation.RELATIVE_TO_SELF, 0f);
        tran.setDuration(BUBBLE_DURATION);
        Animation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(200);
        set.addAnimation(tran);
        set.addAnimation(alpha);
        return set;
    }
}
