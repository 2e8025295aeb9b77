/*
 * Checks the two ways to reach a fiche from the Membres LITE categories screen. One is the flat
 * list of all fiches. The other is the anatomy screen of sections, which leads to a single
 * section's fiches. Rows are checked by the text their views display. Clicks are checked by the
 * intent each list starts, whose extras identify the fiche and the Membres theme.
 */
package com.dorrivia.netter.listeFiches;

import static com.dorrivia.netter.Outils.gdb;
import static com.dorrivia.netter.Outils.ouvrirTheme;
import static com.dorrivia.netter.Outils.suivante;
import static com.dorrivia.netter.Outils.texte;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.Outils;
import com.dorrivia.netter.affichageFiche.AffichageFicheActivity;
import com.dorrivia.netter.bdd.GestionnaireDeBase;
import com.dorrivia.netter.listeCategories.ListeCategoriesActivity;
import com.dorrivia.netter.listeSections.ListeSectionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** All fiches of a theme, and anatomy: sections, then a section's fiches. */
@RunWith(RobolectricTestRunner.class)
public class ListeFichesActivityTest {

	@Before
	public void installation() throws Exception {
		Outils.nouvelleInstallation();
	}

	/** The text that each row of the list shows, as the adapter draws it. */
	private static String lignes(ListView liste, int idTexte) {
		// Asks the adapter for each row with no view to reuse, so the text read is what that
		// position draws. When idTexte is 0, the row itself is the TextView. Otherwise the helper
		// reads the TextView with that ID inside the row.
		ArrayList<String> lignes = new ArrayList<String>();
		ListAdapter adapter = liste.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View ligne = adapter.getView(i, null, liste);
			TextView texte = (TextView) (idTexte == 0 ? ligne : ligne.findViewById(idTexte));
			lignes.add(texte.getText().toString());
		}
		return lignes.toString();
	}

	/** Clicks a row and checks that it opens that fiche of the theme. */
	private static void ouvreLaFiche(Activity liste, ListView vue, int position, String nom) {
		// Passes the position as both position and id, then maps the started intent's fiche ID
		// back to a title. ThemeID is always compared with Membres LITE, so this helper fits only
		// that theme.
		vue.performItemClick(null, position, position);
		Intent intent = shadowOf(liste).getNextStartedActivity();
		assertEquals(AffichageFicheActivity.class.getName(), intent.getComponent().getClassName());
		GestionnaireDeBase gdb = gdb();
		assertEquals(nom, gdb.getTitreDeLaFiche(intent.getIntExtra("FicheID", 0)));
		assertEquals(gdb.getIDTheme("Membres - LITE"), intent.getIntExtra("ThemeID", 0));
	}

	@Test
	public void toutesLesFichesParNom() throws Exception {
		ListeCategoriesActivity categories = ouvrirTheme(0);

		categories.findViewById(R.id.categories_boutonToutesFiches).performClick();

		ListeToutesLesFichesActivity toutes = suivante(categories, ListeToutesLesFichesActivity.class);
		assertEquals("Toutes les fiches", texte(toutes, R.id.tvTitre));
		ListView liste = toutes.findViewById(R.id.listeFiches_liste);
		// All four fiches from both sections, sorted by name, so row 2 is Scapula.
		assertEquals("[Humérus, Radius, Scapula, Ulna]", lignes(liste, 0));
		ouvreLaFiche(toutes, liste, 2, "Scapula");
	}

	@Test
	public void anatomieSectionsPuisFiches() throws Exception {
		ListeCategoriesActivity categories = ouvrirTheme(0);

		categories.findViewById(R.id.categories_boutonAnatomie).performClick();

		ListeSectionsActivity sections = suivante(categories, ListeSectionsActivity.class);
		assertEquals("Anatomie", texte(sections, R.id.tvTitre));
		ListView listeSections = sections.findViewById(R.id.listeSections_liste);
		// Sections keep their own order, with Épaule before Avant-bras rather than alphabetical.
		// Each subtitle counts that section's fiches.
		assertEquals("[Épaule, Avant-bras]", lignes(listeSections, R.id.tvTitre));
		assertEquals("[2 fiches, 2 fiches]", lignes(listeSections, R.id.tvSousTitre));

		// Row 1 is Avant-bras. Its name becomes the list title, and the list shows only its two
		// fiches, where row 1 is Ulna.
		listeSections.performItemClick(null, 1, 1);
		ListeFichesParSectionActivity fiches = suivante(sections, ListeFichesParSectionActivity.class);
		assertEquals("Avant-bras", texte(fiches, R.id.tvTitre));
		ListView liste = fiches.findViewById(R.id.listeFiches_liste);
		assertEquals("[Radius, Ulna]", lignes(liste, 0));
		ouvreLaFiche(fiches, liste, 1, "Ulna");
	}
}
