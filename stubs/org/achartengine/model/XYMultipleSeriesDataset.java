/*
 * Stand-in for the AChartEngine chart library (not served here): the series of one chart.
 */
package org.achartengine.model;

import java.util.ArrayList;

public class XYMultipleSeriesDataset {

	private final ArrayList<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(int index, XYSeries uneSerie) {
		series.add(index, uneSerie);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
