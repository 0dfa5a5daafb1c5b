/*
 * Animator evaluator that moves a point along a cubic Bézier curve from the start value to the end
 * value, with two control points made from the constructor's numbers.
 */
package cn.belreren.ezg.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {
    private float controlX = -1;
    private float controlY = -1;
    private PointF controlPoint1;
    private PointF controlPoint2;


    public BezierEvaluator(float controlX, float controlY) {
        this.controlX = controlX;
        this.controlY = controlY;

    }

    @Override
    public Object evaluate(float time, Object startValue, Object endValue) {
        // 获取到起点位置
        PointF point0 = (PointF) startValue;
        // -1 marks no control value; with one set, the points are (controlX, 0) and (0, controlY),
        // rebuilt on every frame.
        if (controlX != -1) {
            controlPoint1 = new PointF();
            controlPoint1.set(controlX, 0);
            controlPoint2 = new PointF();
            controlPoint2.set(0, controlY);
        }
        // 第一个控制点
        PointF point1 = controlPoint1;

        // 第二个控制点
        PointF point2 = controlPoint2;

        // 获取到终点位置
        PointF point3 = (PointF) endValue;

        float t = 1 - time;
        PointF pointD = new PointF();
        // Cubic Bézier weights (1-t)³, 3t(1-t)², 3t²(1-t), t³: time 0 gives the start, time 1 the
        // end, and time 0.5 weights the four points 0.125, 0.375, 0.375, 0.125.
        pointD.x = point0.x * t * t * t + 3 * point1.x * time * t * t + 3 * point2.x * time * time * t + point3.x * time * time * time;
        pointD.y = point0.y * (t * t * t) + 3 * point1.y * time * t * t + 3 * point2.y * time * time * t + time * time * time * point3.y;

        return pointD;
    }
}
