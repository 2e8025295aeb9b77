/*
 * Seeds Humérus with two right answers and one wrong one, opens its info screen from the fiche
 * menu, then checks the list's titles and pin rows, the statistics chart, the reset control, and
 * that choosing a pin returns to the fiche with that pin's label shown.
 */
package com.dorrivia.netter.affichageInfos;

import static com.dorrivia.netter.Outils.gdb;
import static com.dorrivia.netter.Outils.ouvrirTheme;
import static com.dorrivia.netter.Outils.suivante;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.Outils;
import com.dorrivia.netter.affichageFiche.AffichageFicheActivity;
import com.dorrivia.netter.affichageFiche.BubbleLayout;
import com.dorrivia.netter.bdd.GestionnaireDeBase;
import com.dorrivia.netter.parser.epingles.EpingleInfosFiche;
import com.dorrivia.netter.parser.fiches.FicheDeBase;

import org.achartengine.LineChartView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AffichageInfosActivityTest {

	@Before
	public void installation() throws Exception {
		Outils.nouvelleInstallation();
	}

	@Test
	public void lesInfosDeLaFicheEtUneEpingleAMontrer() throws Exception {
		ouvrirTheme(0);
		GestionnaireDeBase gdb = gdb();
		int themeID = gdb.getIDTheme("Membres - LITE");
		FicheDeBase humerus = gdb.getAllFichesDuTheme(themeID).get(0);
		// Two true and one false: the chart below must peak at 2 in the first series and at 1 in
		// the second.
		gdb.ajouterStat(humerus.getID(), true);
		gdb.ajouterStat(humerus.getID(), true);
		gdb.ajouterStat(humerus.getID(), false);
		ActivityController<AffichageFicheActivity> fiche = Outils.ouvrirFiche(humerus.getID(), themeID);

		shadowOf(fiche.get()).clickMenuItem(R.id.menu_item_infos);
		AffichageInfosActivity infos = suivante(fiche.get(), AffichageInfosActivity.class);

		ListView liste = infos.findViewById(R.id.listeinfos_liste);
		InfosAdapter adapter = (InfosAdapter) liste.getAdapter();
		ArrayList<String> titres = new ArrayList<String>();
		ArrayList<String> epingles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View ligne = adapter.getView(i, null, liste);
			// Rows are sorted by view type: titles give their heading text, pin rows give
			// name/colour drawable entry name, and other types are skipped.
			if (adapter.getItemViewType(i) == InfosAdapter.TYPE_TITRE) {
				titres.add(((TextView) ligne.findViewById(R.id.list_item_tvtitre)).getText().toString());
			} else if (adapter.getItemViewType(i) == InfosAdapter.TYPE_EPINGLE) {
				int couleur = shadowOf(((ImageView) ligne.findViewById(R.id.infos_epingles_img)).getDrawable()).getCreatedFromResId();
				epingles.add(((TextView) ligne.findViewById(R.id.infos_epingles_nom)).getText() + "/"
						+ infos.getResources().getResourceEntryName(couleur));
			}
		}
		assertEquals("[Titre de la fiche:, Commentaire, Clinique, Dans l'Atlas Netter, voir planche:, Contenu, Statistiques]",
				titres.toString());
		// Deltoïde shows pin_3, the same idle drawable its button has on the fiche.
		assertEquals("[Deltoïde/pin_3, Tubercule majeur/pin_1, Tête humérale/pin_1]", epingles.toString());
		// Positions 9 and 11 hold the first and third pin rows, so the pins sit in consecutive
		// rows.
		assertEquals("Deltoïde", ((EpingleInfosFiche) liste.getItemAtPosition(2 * 4 + 1)).getLibelle());
		assertEquals("Tête humérale", ((EpingleInfosFiche) liste.getItemAtPosition(2 * 4 + 3)).getLibelle());

		// findViewById on the ListView searches its laid-out rows for the statistics row.
		LinearLayout stats = liste.findViewById(R.id.list_infos_layout_stat);
		LineChartView graphique = (LineChartView) stats.getChildAt(0);
		assertEquals(2.0, graphique.getDataset().getSeriesAt(0).getMaxY(), 0);
		assertEquals(1.0, graphique.getDataset().getSeriesAt(1).getMaxY(), 0);

		stats.getChildAt(1).performClick();
		// The reset clears the database at once, before the looper runs.
		assertFalse(gdb.avoirStatsReponsesDeLaFiche(humerus.getID()).iterator().hasNext());
		Outils.attendre();
		// The stats row is fetched again after the looper runs, and its first series must now be
		// empty.
		stats = liste.findViewById(R.id.list_infos_layout_stat);
		assertEquals(0, ((LineChartView) stats.getChildAt(0)).getDataset().getSeriesAt(0).getItemCount());

		// Choosing Deltoïde's row closes the info screen; pausing and resuming the fiche makes it
		// show that pin's label bubble.
		liste.performItemClick(null, 2 * 4 + 1, 0);
		assertTrue(infos.isFinishing());
		fiche.pause().resume();
		RelativeLayout etiquette = fiche.get().findViewById(R.id.affichageFiche_layoutEtiquette);
		assertTrue(etiquette.getChildAt(0) instanceof BubbleLayout);
	}
}
