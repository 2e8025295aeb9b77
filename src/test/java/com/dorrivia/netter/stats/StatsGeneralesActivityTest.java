/*
 * Checks the general stats screen of Membres LITE. Answers recorded through the database manager
 * appear as one point per day on a line chart of good and bad answers. The reset button erases the
 * theme's answers, moves its stats start to today, and empties the chart.
 */
package com.dorrivia.netter.stats;

import static com.dorrivia.netter.Outils.gdb;
import static com.dorrivia.netter.Outils.ouvrirTheme;
import static com.dorrivia.netter.Outils.suivante;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.RelativeLayout;

import com.Netter.R;
import com.dorrivia.netter.Outils;
import com.dorrivia.netter.bdd.GestionnaireDeBase;
import com.dorrivia.netter.listeCategories.ListeCategoriesActivity;
import com.dorrivia.netter.parser.fiches.FicheDeBase;

import org.achartengine.LineChartView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StatsGeneralesActivityTest {

	@Before
	public void installation() throws Exception {
		Outils.nouvelleInstallation();
	}

	/**
	 * Depends on the chart being the last child added to the stats layout.
	 */
	private static LineChartView graphique(StatsGeneralesActivity stats) {
		RelativeLayout layout = stats.findViewById(R.id.statsGenerales_layout);
		return (LineChartView) layout.getChildAt(layout.getChildCount() - 1);
	}

	@Test
	public void leGraphiqueDesReponsesParJourEtLaRemiseAZero() throws Exception {
		ListeCategoriesActivity categories = ouvrirTheme(0);
		GestionnaireDeBase gdb = gdb();
		int themeID = gdb.getIDTheme("Membres - LITE");
		ArrayList<FicheDeBase> fiches = gdb.getAllFichesDuTheme(themeID);
		gdb.ajouterStat(fiches.get(0).getID(), true);
		gdb.ajouterStat(fiches.get(1).getID(), true);
		gdb.ajouterStat(fiches.get(1).getID(), false);
		// Moves the theme's stats start back three days, so today's answers sit at x = 3. The
		// expected points are (3, 2) in series 0 for the two good answers and y = 1 in series 1
		// for the single bad answer. The x axis ends at 5.
		gdb.getBDD().execSQL("update THEMES set ThemeDebutStats = ThemeDebutStats - 3");

		categories.findViewById(R.id.categories_boutonStats).performClick();
		StatsGeneralesActivity stats = suivante(categories, StatsGeneralesActivity.class);

		XYMultipleSeriesDataset donnees = graphique(stats).getDataset();
		assertEquals(3.0, donnees.getSeriesAt(0).getX(0), 0);
		assertEquals(2.0, donnees.getSeriesAt(0).getY(0), 0);
		assertEquals(1.0, donnees.getSeriesAt(1).getY(0), 0);
		assertEquals(5.0, graphique(stats).getRenderer().getXAxisMax(), 0);

		// After the reset, the theme has no dated answers, its start day is today, and series 0
		// has no points.
		Outils.cliquer(Outils.racine(stats), "Remise à zéro");

		assertFalse(gdb.avoirStatsReponsesDuTheme(themeID).iterator().hasNext());
		assertEquals(gdb.getJulianDate(), gdb.getJulianDateDebutStatsDuTheme(themeID));
		assertEquals(0, graphique(stats).getDataset().getSeriesAt(0).getItemCount());
	}
}
