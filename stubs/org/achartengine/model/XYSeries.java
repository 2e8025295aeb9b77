/*
 * Stand-in for the AChartEngine chart library (not served here): one series of points.
 */
package org.achartengine.model;

import java.util.ArrayList;

public class XYSeries {

	private final String title;
	private final int scale;
	private final ArrayList<double[]> points = new ArrayList<double[]>();

	public XYSeries(String title, int scale) {
		this.title = title;
		// The scale is stored but never read here; AChartEngine uses it to choose which scale and
		// axes a series is drawn against.
		this.scale = scale;
	}

	public String getTitle() {
		return title;
	}

	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}

	/** The smallest or largest coordinate of the points added; 0 with no point. */
	private double extreme(int axe, boolean max) {
		double resultat = 0;
		for (int i = 0; i < points.size(); i++) {
			double valeur = points.get(i)[axe];
			if (i == 0 || (max ? valeur > resultat : valeur < resultat)) {
				resultat = valeur;
			}
		}
		return resultat;
	}

	public double getMinX() {
		return extreme(0, false);
	}

	public double getMaxX() {
		return extreme(0, true);
	}

	public double getMinY() {
		return extreme(1, false);
	}

	public double getMaxY() {
		return extreme(1, true);
	}
}
