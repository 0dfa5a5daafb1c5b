/*
 * Builds, but does not start, an animator that flies a ball image from above the tapped view to a
 * spot on the product view. Positions are read in window coordinates and shifted by the parent's
 * origin, and the path is a BezierEvaluator curve. Each frame places and shows the ball, and the
 * end hides it. The caller must call start().
 */
package cn.belreren.ezg.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;

public class FlyAnimator {
    public static ValueAnimator createParabolaAnimator(final View targetView, Context context, View parentView, View productView, final ImageView ballImageView) {
        //1.大球位置与大小
        int[] parentLocation = new int[2];
        // All three views are read in window coordinates, so subtracting the parent's origin gives
        // positions inside the parent, where the ball is placed.
        parentView.getLocationInWindow(parentLocation);
        int[] coordinates = new int[2];
        targetView.getLocationInWindow(coordinates);

        int[] productLocation = new int[2];
        productView.getLocationInWindow(productLocation);
        // Integer division happens before the float conversion: a width of 101 gives 50.0.
        final float startX = targetView.getMeasuredWidth() / 2;
        final float startY = coordinates[1] - parentLocation[1]-targetView.getHeight() / 2-targetView.getMeasuredHeight();


        //2.目标底部栏位置
        float toX = productLocation[0] - parentLocation[0] + productView.getWidth() / 5;
        float toY = productLocation[1] - parentLocation[1];
        //3.开始画线
        PointF controlP = new PointF(500, 0);
        PointF startP = new PointF(startX, startY);
        PointF endP = new PointF(toX, toY);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(
                controlP.x, controlP.y), startP, endP);
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                ballImageView.setVisibility(View.VISIBLE);
                ballImageView.setX(pointF.x);
                ballImageView.setY(pointF.y);

            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ballImageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimator.setTarget(ballImageView);
        // With no repeats, the REVERSE mode never comes into play.
        valueAnimator.setRepeatCount(0);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        return valueAnimator;
    }
}
