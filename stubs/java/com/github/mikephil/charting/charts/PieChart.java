/*
 * Stand-in for the chart library's PieChart (not served here): a View that draws one slice per
 * entry, in proportion to its value and in the data set's colours, with the description below.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private String description = "";
    private float phase = 1f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Grows the slices from nothing to their full angles over the given milliseconds. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(durationMillis);
        animator.start();
    }

    /**
     * This stub draws only the slices and the description under them, unlike MPAndroidChart's
     * PieChart, which by default also draws a hole in the centre, slice values and a legend.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = 14 * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight() - 2 * textSize);
        if (data != null && size > 0) {
            float sum = 0;
            for (Entry entry : data.getDataSet().getEntries()) {
                sum += entry.getVal();
            }
            RectF oval = new RectF((getWidth() - size) / 2, 0, (getWidth() + size) / 2, size);
            float start = -90;
            for (int i = 0; i < data.getDataSet().getEntries().size() && sum > 0; i++) {
                float sweep = 360 * phase * data.getDataSet().getEntries().get(i).getVal() / sum;
                paint.setColor(data.getDataSet().getColor(i));
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(description, getWidth() / 2f, getHeight() - textSize / 2, paint);
    }
}
