package com.dorrivia.netter.stats;

import org.achartengine.model.XYMultipleSeriesDataset;

/**
 * Classe qui enrichit la classe de la librairie AChartEngine qui sert à contenir un ensemble de
 * données (range de valeurs non nécessairement équivalentes) à représenter.
 * La richesse offerte ici permet de récupérer plus facilement les valeurs minimales et maximales
 * en X et en Y présentes dans un de ces ensemble de données.
 *
 */
public class EnhancedXYMultipleSeriesDataset extends XYMultipleSeriesDataset {
	
	/**
	 * The i==0 test seeds the result with the first series' value, so negative minima are found.
	 * With no series, this and the other getters return 0.
	 */
	public double getMinX() {
		double min = 0;
		double unMin = 0;
		for (int i = 0; i < getSeriesCount(); i++) {
			unMin = getSeriesAt(i).getMinX();
			if(i==0 || min > unMin) {
				min = unMin;
			}
		}
		return min;
	}
	
	public double getMaxX() {
		double max = 0;
		double unMax = 0;
		for (int i = 0; i < getSeriesCount(); i++) {
			unMax = getSeriesAt(i).getMaxX();
			// The same pattern keeps the largest value: series maxima of 4 and 7 give 7.
			if(i==0 || max < unMax) {
				max = unMax;
			}
		}
		return max;
	}
	
	public double getMinY() {
		double min = 0;
		double unMin = 0;
		for (int i = 0; i < getSeriesCount(); i++) {
			unMin = getSeriesAt(i).getMinY();
			if(i==0 || min > unMin) {
				min = unMin;
			}
		}
		return min;
	}
	
	public double getMaxY() {
		double max = 0;
		double unMax = 0;
		for (int i = 0; i < getSeriesCount(); i++) {
			unMax = getSeriesAt(i).getMaxY();
			if(i==0 || max < unMax) {
				max = unMax;
			}
		}
		return max;
	}

}
