/*
 * Follows the index screen of the Membres LITE theme. It checks the full list of fiche and pin
 * titles, a search that narrows it, a back press that restores it, and a click on a pin row that
 * opens the pin's fiche with that pin highlighted. Rows are read through the adapter's Indexable
 * items, which include both fiches and pins.
 */
package com.dorrivia.netter.index;

import static com.dorrivia.netter.Outils.cliquer;
import static com.dorrivia.netter.Outils.ouvrirTheme;
import static com.dorrivia.netter.Outils.racine;
import static com.dorrivia.netter.Outils.suivante;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.Netter.R;
import com.dorrivia.netter.Outils;
import com.dorrivia.netter.affichageFiche.AffichageFicheActivity;
import com.dorrivia.netter.affichageFiche.BubbleLayout;
import com.dorrivia.netter.affichageFiche.ButtonEpingle;
import com.dorrivia.netter.listeCategories.ListeCategoriesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	@Before
	public void installation() throws Exception {
		Outils.nouvelleInstallation();
	}

	/**
	 * Keeps adapter order, unlike the sorted helper in the database test, so the assertions check
	 * how the index orders its titles.
	 */
	private static ArrayList<String> titres(ListView liste) {
		ArrayList<String> titres = new ArrayList<String>();
		ListAdapter adapter = liste.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			titres.add(((Indexable) adapter.getItem(i)).getTitre());
		}
		return titres;
	}

	@Test
	public void rechercheRetourEtEpingleOuverteSurSaFiche() throws Exception {
		ListeCategoriesActivity categories = ouvrirTheme(0);
		categories.findViewById(R.id.categories_boutonIndex).performClick();
		IndexActivity index = suivante(categories, IndexActivity.class);
		ListView liste = index.findViewById(R.id.listeIndex);

		ArrayList<String> tout = titres(liste);
		// The theme's index holds 16 titles in name order, so "Acromion" comes first and "Humérus"
		// comes before "Incisure trochléaire".
		assertEquals(16, tout.size());
		assertEquals("Acromion", tout.get(0));
		assertTrue(tout.indexOf("Humérus") < tout.indexOf("Incisure trochléaire"));

		((EditText) index.findViewById(R.id.index_champs_recherche)).setText("hum");
		// After "hum" is typed and Rechercher is pressed, the same ListView holds only titles with
		// a word starting with "hum": the fiche Humérus and the pin "Tête humérale".
		cliquer(racine(index), "Rechercher");
		assertEquals("[Humérus, Tête humérale]", titres(liste).toString());

		// Back while results are shown restores the full list in its original order.
		index.onBackPressed();
		assertEquals(tout, titres(liste));

		// Clicking the pin row opens its fiche, Humérus, with one BubbleLayout label. Among the
		// pin buttons, only the clicked pin is on.
		liste.performItemClick(null, tout.indexOf("Tête humérale"), 0);
		AffichageFicheActivity fiche = suivante(index, AffichageFicheActivity.class);
		assertEquals("Humérus", Outils.texte(fiche, R.id.tvTitre));
		RelativeLayout etiquette = fiche.findViewById(R.id.affichageFiche_layoutEtiquette);
		assertEquals(1, etiquette.getChildCount());
		assertTrue(etiquette.getChildAt(0) instanceof BubbleLayout);
		RelativeLayout epingles = fiche.findViewById(R.id.affichageFiche_layoutBoutons);
		for (int i = 0; i < epingles.getChildCount(); i++) {
			ButtonEpingle epingle = (ButtonEpingle) epingles.getChildAt(i);
			assertEquals(epingle.getLibelle().equals("Tête humérale"), epingle.isOn());
		}
	}
}
