package com.dorrivia.netter.stats;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.dorrivia.netter.bdd.GestionnaireDeBase;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Classe chargée de construire l'affichage du graphique correspondant aux réponses que
 * l'utilisateur a données aux QCM.
 *
 */
public class ReponsesChart {


	/**
	 * Construction de l'ensemble de données qui servira à fabriquer l'affichage du
	 * graphique.
	 * <br>
	 * On utilise ici notre propre classe EnhancedXYMultipleSeriesDataset.
	 * <br>
	 * Un gestionnaire (GestionnaireDeBase) est créé à partir du contexte. Les réponses avec
	 * leur date sont fournies par le ReponseSet passé en paramètre.
	 * <br>
	 * @param context
	 * @param reponses
	 * @param julianDateDebut
	 * @return l'ensemble des données fourni en paramètre d'entrée de la fonction ChartFactory.getLineChartView(...)
	 * se chargeant de créer le graphique.
	 */
	protected EnhancedXYMultipleSeriesDataset buildDataset(Context context, ReponseSet reponses, int julianDateDebut) {
		new GestionnaireDeBase(context);

		// Both series use scale 0, so they are drawn against the same Y axis.
		XYSeries bonnesReponses = new XYSeries("Bonnes", 0);
		XYSeries mauvaisesReponses = new XYSeries("Mauvaises", 0);
		
		//On parcourt la liste des réponses classées par ordre chronologique (TreeSet)
		for(Integer date : reponses) {
			// X is the day offset from the start date: with julianDateDebut 2460000, the date
			// 2460003 is plotted at x = 3. Dates arrive in ascending order because the ReponseSet
			// iterator sorts them.
			bonnesReponses.add(date-julianDateDebut, reponses.getNombreDeBonnesReponsesPourLaDate(date));
			mauvaisesReponses.add(date-julianDateDebut, reponses.getNombreDeMauvaisesReponsesPourLaDate(date));
		}

		//Construction de l'ensemble de données
		//En fait on pourrait très bien directement injecter les 2 séries XYSeries dans le dataset
		EnhancedXYMultipleSeriesDataset dataset = new EnhancedXYMultipleSeriesDataset();
		// getView pairs series 0 with the green renderer and series 1 with the red one, so this
		// order decides the colours.
		dataset.addSeries(0, bonnesReponses);
		dataset.addSeries(1, mauvaisesReponses);
		
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries serie = dataset.getSeriesAt(i);
			for(int j=0; j<serie.getItemCount();j++) {
			}
		}
		
		return dataset;
	}

	public View getView(Context context, ReponseSet reponses, int julianDateDebut) {
		// couleurs and styles must keep the same length, because the loop indexes styles with the
		// length of couleurs. It adds one renderer per series, in series order.
		int[] couleurs = { Color.GREEN, Color.RED };
		PointStyle[] styles = { PointStyle.CIRCLE, PointStyle.CIRCLE };
		EnhancedXYMultipleSeriesDataset dataset = buildDataset(context,reponses,julianDateDebut);
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		for (int i = 0; i < couleurs.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(couleurs[i]);
			r.setPointStyle(styles[i]);
			r.setFillPoints(true);
			renderer.addSeriesRenderer(r);
		}

		// Personnalisation
		renderer.setChartTitle("Evolution des reponses");
		renderer.setAxesColor(Color.LTGRAY);
		renderer.setLabelsColor(Color.LTGRAY);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setPanEnabled(false);
		
		renderer.setAxisTitleTextSize(16); //Taille Titre axe
		renderer.setChartTitleTextSize(20); //Taille Titre du schéma
		renderer.setLabelsTextSize(15); //Taille texte axes
		renderer.setLegendTextSize(15); //Taille texte légende
		renderer.setPointSize(5f); //Taille du point des X
		renderer.setShowGrid(true); // Quadrillage
		renderer.setClickEnabled(false); // Désactivation du clic du Graph

		int[] marge = { 20, 30, 15, 20 }; // Decalage vertical
		renderer.setMargins(marge);

		//Titre
		renderer.setXTitle("Temps");
		// The X axis runs from the first offset to the last plus 2: offsets 0 to 5 give an axis
		// from 0 to 7. With no data it spans 0 to 2.
		renderer.setXAxisMin(dataset.getMinX());
		renderer.setXAxisMax(dataset.getMaxX()+2);
		renderer.setXLabels(2);
		
		//La première VALEUR concerne l'échelle des réponses
		renderer.setYTitle("Nombre de reponses");
		// The same margin of 2 applies on Y: a peak of 4 answers gives a top of 6.
		renderer.setYAxisMin(dataset.getMinY());
		renderer.setYAxisMax(dataset.getMaxY()+2);
		renderer.setYLabels(2);

		return ChartFactory.getLineChartView(context, dataset, renderer);
	}

}
