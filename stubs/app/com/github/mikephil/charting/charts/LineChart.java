// Stand-in for the line chart library, which no registry here serves: a view that keeps its line data
// and draws each data set's line, with its fill, between the axes.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

public class LineChart extends View implements LineDataProvider {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These margins are fixed defaults; the library works out its margins from labels and legend
     * unless setViewPortOffsets is called.
     */
    private final float[] offsets = {40f, 20f, 20f, 40f};
    private Description description = new Description();
    private LineData data;
    private boolean touchEnabled = true, dragEnabled = true;
    private float phase = 1f, left, top, right, bottom, xMin, xMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14f);
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * The flag is only kept. Nothing here handles touch, while the library pans and highlights
     * values on touch when this is enabled.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** This stand-in neither zooms nor draws a grid background, so these switches are not kept. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * The legend is never drawn here, while the library draws it when enabled, which it is by
     * default.
     */
    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Reveals the lines from the left and from the bottom over the longer of the two times. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        // One phase drives both directions over the longer time; the library animates X and Y each
        // over its own duration.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float xOf(float value) {
        return left + (right - left) * (value - xMin) / (xMax - xMin);
    }

    private float yOf(float value) {
        return bottom - (bottom - top) * (value - axisLeft.getAxisMinimum())
                / (axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum());
    }

    private void drawAxis(Canvas canvas, AxisBase axis, float from, float to, boolean vertical) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axis.getAxisLineColor());
        canvas.drawLine(left, bottom, vertical ? left : right, vertical ? top : bottom, paint);
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float value = from + (to - from) * i / (count - 1f);
            float x = vertical ? left : xOf(value), y = vertical ? yOf(value) : bottom;
            paint.setStyle(Paint.Style.STROKE);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, y, vertical ? right : x, vertical ? y : top, paint);
            }
            String label = String.valueOf(Math.round(value));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axis.getTextColor());
            paint.setTypeface(axis.getTypeface());
            canvas.drawText(label, vertical ? x - paint.measureText(label) - 4 : x, vertical ? y : y + 16, paint);
            paint.setColor(axis.getAxisLineColor());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        left = offsets[0];
        top = offsets[1];
        right = getWidth() - offsets[2];
        bottom = getHeight() - offsets[3];
        if (right <= left || bottom <= top) return;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : set.getValues()) {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                }
            }
        }
        if (xMin > xMax) xMin = xMax = 0f;
        if (xMin == xMax) xMax = xMin + 1f;
        if (xAxis.isEnabled()) drawAxis(canvas, xAxis, xMin, xMax, false);
        if (axisLeft.isEnabled()) drawAxis(canvas, axisLeft, axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum(), true);
        // Only the right axis line is drawn here; the library also draws that axis's labels and
        // grid lines when enabled.
        if (axisRight.isEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(axisRight.getAxisLineColor());
            canvas.drawLine(right, top, right, bottom, paint);
        }
        if (!description.getText().isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(description.getText(), right - paint.measureText(description.getText()), bottom - 4, paint);
        }
        if (data == null) return;
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            int count = (int) Math.ceil(values.size() * phase);
            Path line = new Path();
            float firstX = 0f, x = 0f, y = 0f;
            for (int i = 0; i < count; i++) {
                float px = x, py = y;
                x = xOf(values.get(i).getX());
                y = yOf(values.get(i).getY() * phase);
                if (i == 0) {
                    line.moveTo(firstX = x, y);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float d = (x - px) * set.getCubicIntensity();
                    line.cubicTo(px + d, py, x - d, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (count == 0) continue;
            paint.setStyle(Paint.Style.FILL);
            if (set.isDrawFilledEnabled()) {
                float fillY = yOf(set.getFillFormatter().getFillLinePosition(set, this));
                Path fill = new Path(line);
                fill.lineTo(x, fillY);
                fill.lineTo(firstX, fillY);
                fill.close();
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
        }
        canvas.restore();
    }
}
