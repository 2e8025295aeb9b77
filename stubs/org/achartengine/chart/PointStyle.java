/*
 * Stand-in for the AChartEngine chart library (not served here): the point styles that the
 * app asks for.
 */
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * AChartEngine also has the X, TRIANGLE, SQUARE, DIAMOND and POINT styles.
	 */
	CIRCLE
}
