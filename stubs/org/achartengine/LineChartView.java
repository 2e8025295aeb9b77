/*
 * Stand-in for the AChartEngine chart library (not served here): a plain line chart, not the
 * library's renderer. It draws the chart title and each series as lines between its points, in
 * the colour of the series renderer at the same index, scaled into the renderer's axis ranges.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class LineChartView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(renderer.getMarginsColor());
		float marge = renderer.getChartTitleTextSize() * 2;
		paint.setTextSize(renderer.getChartTitleTextSize());
		paint.setColor(renderer.getAxesColor());
		canvas.drawText(renderer.getChartTitle(), marge, renderer.getChartTitleTextSize() * 1.5f, paint);
		float largeur = getWidth() - 2 * marge;
		float hauteur = getHeight() - 2 * marge;
		double etendueX = Math.max(renderer.getXAxisMax() - renderer.getXAxisMin(), 1);
		double etendueY = Math.max(renderer.getYAxisMax() - renderer.getYAxisMin(), 1);
		canvas.drawLine(marge, marge + hauteur, marge + largeur, marge + hauteur, paint);
		canvas.drawLine(marge, marge, marge, marge + hauteur, paint);
		paint.setStrokeWidth(3);
		int nombre = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
		for (int i = 0; i < nombre; i++) {
			XYSeries serie = dataset.getSeriesAt(i);
			paint.setColor(renderer.getSeriesRendererAt(i).getColor());
			for (int j = 1; j < serie.getItemCount(); j++) {
				canvas.drawLine(
						marge + (float) ((serie.getX(j - 1) - renderer.getXAxisMin()) / etendueX * largeur),
						marge + hauteur - (float) ((serie.getY(j - 1) - renderer.getYAxisMin()) / etendueY * hauteur),
						marge + (float) ((serie.getX(j) - renderer.getXAxisMin()) / etendueX * largeur),
						marge + hauteur - (float) ((serie.getY(j) - renderer.getYAxisMin()) / etendueY * hauteur),
						paint);
			}
		}
		paint.setStrokeWidth(0);
	}
}
