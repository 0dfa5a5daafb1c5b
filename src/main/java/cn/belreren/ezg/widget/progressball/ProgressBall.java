/*
 * Paints a round progress ball in onDraw. A pale disc comes first, then a water fill clipped to
 * the circle whose height follows the progress capped at 100, then the uncapped percentage on top.
 * setCurrentProgress only stores the value and invalidates, so every repaint reads that one field.
 */
package cn.belreren.ezg.widget.progressball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度球：圆内按百分比填充的水位，中间显示百分数（超过 100 时水位满，文字照实显示）。
 */
public class ProgressBall extends View {
    private int currentProgress;
    private final Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public ProgressBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        ballPaint.setColor(Color.parseColor("#DDE3F0"));
        waterPaint.setColor(Color.parseColor("#3A5899"));
        textPaint.setColor(Color.parseColor("#E8380D"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setCurrentProgress(int progress) {
        // Negative input becomes 0, so the water top never drops below the ball's bottom edge.
        currentProgress = Math.max(0, progress);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, r, ballPaint);
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        // The canvas is saved before clipPath and restored right after, so the circular clip
        // limits the water but not the text.
        canvas.save();
        canvas.clipPath(clip);
        // The water rises from the bottom edge cy + r by 2r for every 100 percent. For example, r
        // = 50, cy = 50 and progress 30 give 100 - 30 = 70, so the rect spans y 70 to 100.
        float level = cy + r - 2 * r * Math.min(100, currentProgress) / 100f;
        canvas.drawRect(cx - r, level, cx + r, cy + r, waterPaint);
        canvas.restore();
        textPaint.setTextSize(r / 2.5f);
        // The baseline sits a third of the text size below the centre, which roughly centres the
        // digits vertically.
        canvas.drawText(currentProgress + "%", cx, cy + textPaint.getTextSize() / 3f, textPaint);
    }
}
