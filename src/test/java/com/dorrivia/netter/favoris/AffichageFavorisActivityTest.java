/*
 * Drives the favourites screen from a theme's categories screen. With no favourite, the button
 * shows a toast and opens nothing. Otherwise it opens a list of that theme's favourite fiches,
 * sorted by name. Favourites are set directly through the database manager and read back from the
 * list adapter, whose items are FicheDeBase objects. The second test also shows that the list
 * reloads when the activity comes back to the foreground, and that a row click passes the fiche
 * and theme IDs as extras.
 */
package com.dorrivia.netter.favoris;

import static com.dorrivia.netter.Outils.gdb;
import static com.dorrivia.netter.Outils.ouvrirTheme;
import static com.dorrivia.netter.Outils.suivanteControleur;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.Netter.R;
import com.dorrivia.netter.Outils;
import com.dorrivia.netter.affichageFiche.AffichageFicheActivity;
import com.dorrivia.netter.bdd.GestionnaireDeBase;
import com.dorrivia.netter.listeCategories.ListeCategoriesActivity;
import com.dorrivia.netter.parser.fiches.FicheDeBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AffichageFavorisActivityTest {

	@Before
	public void installation() throws Exception {
		Outils.nouvelleInstallation();
	}

	/**
	 * Reads fiche names in adapter order as "[A, B]", so the assertions check the order as well as
	 * the content.
	 */
	private static String noms(ListView liste) {
		ArrayList<String> noms = new ArrayList<String>();
		ListAdapter adapter = liste.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			noms.add(((FicheDeBase) adapter.getItem(i)).getNom());
		}
		return noms.toString();
	}

	/**
	 * Marks every fiche of the named theme whose name is in the given list. A name with no
	 * matching fiche is skipped without error.
	 */
	private static void marquer(GestionnaireDeBase gdb, String theme, String... fiches) {
		for (FicheDeBase fiche : gdb.getAllFichesDuTheme(gdb.getIDTheme(theme))) {
			for (String nom : fiches) {
				if (fiche.getNom().equals(nom)) {
					gdb.setFavorisPourFiche(true, fiche.getID());
				}
			}
		}
	}

	@Test
	public void sansFavoriUnToastEtAucunEcran() throws Exception {
		ListeCategoriesActivity categories = ouvrirTheme(0);

		categories.findViewById(R.id.categories_boutonFavoris).performClick();

		// No activity is started, so the toast takes the place of navigation rather than coming
		// before it.
		assertEquals("Vous n'avez pas de favoris pour ce theme", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(categories).getNextStartedActivity());
	}

	@Test
	public void chaqueThemeListeSesFavorisParNom() throws Exception {
		ListeCategoriesActivity membres = ouvrirTheme(0);
		// Both themes are opened before marking, because their fiches exist only once the theme
		// has been built.
		ListeCategoriesActivity cou = ouvrirTheme(1);
		GestionnaireDeBase gdb = gdb();
		// Ulna is marked before Humérus, yet the list below shows Humérus first. The order comes
		// from the names, not from the marking order.
		marquer(gdb, "Membres - LITE", "Ulna", "Humérus");
		marquer(gdb, "Tête et cou - LITE", "Frontal");

		cou.findViewById(R.id.categories_boutonFavoris).performClick();
		ListView listeCou = suivanteControleur(cou, AffichageFavorisActivity.class).get().findViewById(R.id.listeFavoris_liste);
		assertEquals("[Frontal]", noms(listeCou));

		membres.findViewById(R.id.categories_boutonFavoris).performClick();
		ActivityController<AffichageFavorisActivity> controleur = suivanteControleur(membres, AffichageFavorisActivity.class);
		ListView liste = controleur.get().findViewById(R.id.listeFavoris_liste);
		assertEquals("[Humérus, Ulna]", noms(liste));

		// Removes row 0 (Humérus) directly in the base. The activity is then taken through pause,
		// stop, restart, start and resume, after which the same ListView shows only Ulna, so the
		// list is reread as the activity returns.
		gdb.setFavorisPourFiche(false, ((FicheDeBase) liste.getAdapter().getItem(0)).getID());
		controleur.pause().stop().restart().start().resume();
		assertEquals("[Ulna]", noms(liste));

		// Row 0 is now Ulna. Its ID and the Membres theme ID must arrive as the "FicheID" and
		// "ThemeID" extras of the fiche screen.
		liste.performItemClick(null, 0, 0);
		Intent fiche = shadowOf(controleur.get()).getNextStartedActivity();
		assertEquals(AffichageFicheActivity.class.getName(), fiche.getComponent().getClassName());
		assertEquals(((FicheDeBase) liste.getAdapter().getItem(0)).getID(), fiche.getIntExtra("FicheID", 0));
		assertEquals(gdb.getIDTheme("Membres - LITE"), fiche.getIntExtra("ThemeID", 0));
	}
}
