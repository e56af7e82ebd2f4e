// Stand-in for the line chart library, which no registry here serves: a vertical axis with its range.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private float min = 0f, max = 100f;

    public void setPosition(YAxisLabelPosition position) {
    }

    public float getAxisMinimum() {
        return min;
    }

    public float getAxisMaximum() {
        return max;
    }

    public void setAxisMinValue(float min) {
        this.min = min;
    }

    public void setAxisMaxValue(float max) {
        this.max = max;
    }
}
