/*
 * Stand-in for the AChartEngine chart library (not served here): a plain line chart, not the
 * library's renderer. It draws the chart title, the axes with their titles and number labels,
 * each series as lines between its points and a filled circle on each point, in the colour of
 * the series renderer at the same index, scaled into the renderer's axis ranges, and a legend
 * with each series' title in its colour.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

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

	/** A label's value as the axis shows it: a whole number without decimals. */
	private static String nombre(double valeur) {
		return valeur == Math.rint(valeur) ? String.valueOf((long) valeur) : String.format("%.1f", valeur);
	}

	/** The value of label i of n, spread evenly from the axis minimum to its maximum. */
	private static double graduation(int i, int n, double min, double max) {
		return n < 2 ? min : min + i * (max - min) / (n - 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(renderer.getMarginsColor());
		float titre = renderer.getAxisTitleTextSize();
		float etiquette = renderer.getLabelsTextSize();
		float legende = renderer.getLegendTextSize();
		float haut = renderer.getChartTitleTextSize() * 2;
		float gauche = titre * 1.5f + etiquette * 2.5f;
		float bas = getHeight() - (etiquette + titre + legende) * 1.5f;
		float droite = getWidth() - renderer.getChartTitleTextSize();
		float largeur = droite - gauche;
		float hauteur = bas - haut;
		// The axis ranges come only from the renderer in this stub, and its default range is 0 to
		// 0, which the Math.max below widens to 1. AChartEngine instead works out an unset range
		// from the series data.
		double minX = renderer.getXAxisMin();
		double minY = renderer.getYAxisMin();
		double etendueX = Math.max(renderer.getXAxisMax() - minX, 1);
		double etendueY = Math.max(renderer.getYAxisMax() - minY, 1);

		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(renderer.getChartTitleTextSize());
		paint.setColor(renderer.getAxesColor());
		canvas.drawText(renderer.getChartTitle(), gauche, renderer.getChartTitleTextSize() * 1.5f, paint);
		canvas.drawLine(gauche, bas, droite, bas, paint);
		canvas.drawLine(gauche, haut, gauche, bas, paint);

		paint.setColor(renderer.getLabelsColor());
		paint.setTextSize(etiquette);
		paint.setTextAlign(Paint.Align.CENTER);
		// This draws getXLabels() labels spaced evenly from the axis minimum to its maximum. The
		// stub renderer's count defaults to 0, so no labels appear unless the count is set, unlike
		// AChartEngine, which defaults to 5 labels at rounded values.
		for (int i = 0; i < renderer.getXLabels(); i++) {
			double valeur = graduation(i, renderer.getXLabels(), minX, renderer.getXAxisMax());
			canvas.drawText(nombre(valeur), gauche + (float) ((valeur - minX) / etendueX * largeur), bas + etiquette * 1.2f, paint);
		}
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i < renderer.getYLabels(); i++) {
			double valeur = graduation(i, renderer.getYLabels(), minY, renderer.getYAxisMax());
			canvas.drawText(nombre(valeur), gauche - etiquette / 3, bas - (float) ((valeur - minY) / etendueY * hauteur) + etiquette / 3, paint);
		}
		paint.setTextSize(titre);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(renderer.getXTitle(), gauche + largeur / 2, bas + etiquette * 1.5f + titre * 1.2f, paint);
		canvas.save();
		canvas.rotate(-90, titre, haut + hauteur / 2);
		canvas.drawText(renderer.getYTitle(), titre, haut + hauteur / 2, paint);
		canvas.restore();

		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(legende);
		float xLegende = gauche;
		float yLegende = getHeight() - legende * 0.5f;
		int nombre = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
		for (int i = 0; i < nombre; i++) {
			XYSeries serie = dataset.getSeriesAt(i);
			XYSeriesRenderer rendu = renderer.getSeriesRendererAt(i);
			paint.setColor(rendu.getColor());
			canvas.drawText(serie.getTitle(), xLegende, yLegende, paint);
			xLegende += paint.measureText(serie.getTitle()) + legende * 2;
			// Lines are always 3 pixels wide here, whatever the series; AChartEngine takes the
			// line width from each series renderer.
			paint.setStrokeWidth(3);
			paint.setStyle(rendu.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			float xPrecedent = 0;
			float yPrecedent = 0;
			for (int j = 0; j < serie.getItemCount(); j++) {
				float x = gauche + (float) ((serie.getX(j) - minX) / etendueX * largeur);
				float y = bas - (float) ((serie.getY(j) - minY) / etendueY * hauteur);
				if (j > 0) {
					canvas.drawLine(xPrecedent, yPrecedent, x, y, paint);
				}
				if (rendu.getPointStyle() == PointStyle.CIRCLE) {
					canvas.drawCircle(x, y, renderer.getPointSize(), paint);
				}
				xPrecedent = x;
				yPrecedent = y;
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
		}
	}
}
