/*
 * Stand-in for the AChartEngine chart library (not served here): builds the chart views.
 */
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	public static View getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// Returns a plain View here with no series-count check; AChartEngine returns a
		// GraphicalView and rejects a dataset whose series count differs from the renderer's.
		return new LineChartView(context, dataset, renderer);
	}
}
