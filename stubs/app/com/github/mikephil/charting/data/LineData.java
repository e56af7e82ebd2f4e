// Stand-in for the line chart library, which no registry here serves: the data sets that a chart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets = new ArrayList<>();

    public LineData(ILineDataSet... dataSets) {
        this.dataSets.addAll(Arrays.asList(dataSets));
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public void addDataSet(ILineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public boolean removeDataSet(int index) {
        return dataSets.remove(index) != null;
    }

    public void clearValues() {
        dataSets.clear();
    }

    /** The chart measures the data each time it draws, so there is nothing cached to refresh. */
    public void notifyDataChanged() {
    }

    /** This stand-in draws no value labels, so their size and switch are not kept. */
    public void setDrawValues(boolean enabled) {
    }

    public void setValueTextSize(float size) {
    }
}
