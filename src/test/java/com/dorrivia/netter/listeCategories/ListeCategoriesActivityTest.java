/*
 * Exercises a theme's categories screen: building the theme on first visit, the purchase flow that
 * unlocks or relocks the full theme, a build cancelled partway, and the Help and menu links.
 * Positions 0, 1 and 2 are the Membres, Tête et cou and Tronc themes. A locked theme has " - LITE"
 * in its name and shows the purchase text, and an unlocked theme drops both. Purchases are
 * simulated with ResponseHandler.purchaseResponse. Each assertion that depends on one comes after
 * the calls to attendre and attendreConstruction.
 */
package com.dorrivia.netter.listeCategories;

import static com.dorrivia.netter.Outils.attendre;
import static com.dorrivia.netter.Outils.attendreConstruction;
import static com.dorrivia.netter.Outils.gdb;
import static com.dorrivia.netter.Outils.ouvrirTheme;
import static com.dorrivia.netter.Outils.suivante;
import static com.dorrivia.netter.Outils.texte;
import static com.dorrivia.netter.Outils.themes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.widget.ListView;

import com.Netter.R;
import com.dorrivia.netter.Outils;
import com.dorrivia.netter.aide.AideSectionsActivity;
import com.dorrivia.netter.bdd.BuildBaseAsyncTask;
import com.dorrivia.netter.bdd.BuildBaseParam;
import com.dorrivia.netter.bdd.GestionnaireDeBase;
import com.dorrivia.netter.billing.generique.Consts.PurchaseState;
import com.dorrivia.netter.billing.generique.ResponseHandler;
import com.dorrivia.netter.index.IndexActivity;
import com.dorrivia.netter.parser.fiches.FicheIndexable;
import com.dorrivia.netter.stats.StatsGeneralesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListeCategoriesActivityTest {

	@Before
	public void installation() throws Exception {
		Outils.nouvelleInstallation();
	}

	/**
	 * The top-bar title. Its " - LITE" suffix tells a locked theme from an unlocked one.
	 */
	private static String titre(ListeCategoriesActivity activite) {
		return texte(activite, R.id.topbar_titre_theme);
	}

	@Test
	public void premiereVisiteConstruitLeThemeLiteUneSeuleFois() throws Exception {
		// The first visit shows a ProgressDialog during the build, and it is closed by the time
		// ouvrirTheme returns. The built theme has 2 sections and 4 fiches.
		ListeCategoriesActivity activite = ouvrirTheme(0);

		Dialog dialogue = ShadowDialog.getLatestDialog();
		assertTrue(dialogue instanceof ProgressDialog);
		assertFalse(dialogue.isShowing());
		assertEquals("Membres - LITE", titre(activite));
		assertEquals("Débloquez la \nversion complète", texte(activite, R.id.categories_tvAchat));
		GestionnaireDeBase gdb = gdb();
		int idTheme = gdb.getIDTheme("Membres - LITE");
		assertEquals(2, gdb.getSections(idTheme).size());
		assertEquals(4, gdb.getAllFichesDuTheme(idTheme).size());

		// Clearing the latest dialog makes the null check meaningful. A second visit must build
		// nothing, keep the same theme ID and not duplicate the 4 fiches.
		ShadowDialog.reset();
		ouvrirTheme(0);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(idTheme, gdb.getIDTheme("Membres - LITE"));
		assertEquals(4, gdb.getAllFichesDuTheme(idTheme).size());
	}

	@Test
	public void lAchatRefuseLaisseLeThemeBloque() throws Exception {
		ListeCategoriesActivity activite = ouvrirTheme(1);

		// A click on the purchase text that is never followed by a PURCHASED response leaves theme
		// 1 locked, with its LITE title and its purchase view still in place.
		activite.findViewById(R.id.categories_tvAchat).performClick();
		attendre();

		assertFalse(themes().isThemeDebloqueALaPosition(1));
		assertEquals("Tête et cou - LITE", titre(activite));
		assertTrue(activite.findViewById(R.id.categories_tvAchat) != null);
	}

	@Test
	public void unAchatDebloqueEtUnRemboursementRebloque() throws Exception {
		ListeCategoriesActivity activite = ouvrirTheme(2);

		// "22082011_tronc" is the product ID of position 2. PURCHASED unlocks it, rebuilds it as
		// the full "Tronc" with 3 sections, and removes the purchase view from the layout.
		ResponseHandler.purchaseResponse(PurchaseState.PURCHASED, "22082011_tronc", 0, null);
		attendre();
		attendreConstruction(2);
		assertTrue(themes().isThemeDebloqueALaPosition(2));
		assertEquals("Tronc", titre(activite));
		assertNull(activite.findViewById(R.id.categories_tvAchat));
		GestionnaireDeBase gdb = gdb();
		assertEquals(3, gdb.getSections(gdb.getIDTheme("Tronc")).size());

		// REFUNDED relocks the theme and rebuilds the LITE version with 2 sections, under its own
		// name.
		ResponseHandler.purchaseResponse(PurchaseState.REFUNDED, "22082011_tronc", 0, null);
		attendre();
		attendreConstruction(2);
		assertFalse(themes().isThemeDebloqueALaPosition(2));
		assertEquals("Tronc - LITE", titre(activite));
		assertEquals(2, gdb.getSections(gdb.getIDTheme("Tronc - LITE")).size());

		// Bought again: the rebuilt theme's fiches are found by the search.
		ResponseHandler.purchaseResponse(PurchaseState.PURCHASED, "22082011_tronc", 0, null);
		attendre();
		attendreConstruction(2);
		// The third build must reindex the full theme. "sac" finds exactly one fiche, Sacrum, with
		// no duplicate left from the first full build.
		ArrayList<FicheIndexable> trouvees = gdb.getFichesDuThemeAvecRecherche(gdb.getIDTheme("Tronc"), "sac");
		assertEquals(1, trouvees.size());
		assertEquals("Sacrum", gdb.getFiche(trouvees.get(0).getID()).getNom());
	}

	@Test
	public void uneConstructionAnnuleeFermeSonDialogueSansMarquerLeTheme() throws Exception {
		ListeCategoriesActivity activite = ouvrirTheme(0);
		// One-element holder so the anonymous subclass can reach the task, which is created after
		// the subclass.
		final BuildBaseAsyncTask[] tache = new BuildBaseAsyncTask[1];
		// Cancelled while the base is being written, as the theme row is created.
		GestionnaireDeBase gdbQuiAnnule = new GestionnaireDeBase(activite) {
			@Override
			public long creerTheme(String nom) {
				tache[0].cancel(false);
				return super.creerTheme(nom);
			}
		};
		tache[0] = new BuildBaseAsyncTask(activite, "22082011_tronc");
		// Runnable::run as the executor runs the background work on the test thread, so the cancel
		// happens at a fixed point inside the build.
		tache[0].executeOnExecutor(Runnable::run, new BuildBaseParam(activite, themes(), gdbQuiAnnule));
		attendre();

		// Even after a cancel, the task's dialog is closed and titled with the LITE name. The
		// theme is not marked as parsed, and no "Tronc - LITE" row remains: getIDTheme returns -1.
		Dialog dialogue = ShadowDialog.getLatestDialog();
		assertTrue(dialogue instanceof ProgressDialog);
		assertEquals("Tronc - LITE", shadowOf(dialogue).getTitle());
		assertFalse(dialogue.isShowing());
		assertFalse(themes().isThemeALaPositionDejaParse(2));
		assertEquals(-1, gdb().getIDTheme("Tronc - LITE"));
	}

	@Test
	public void lAideDuThemeMontreSesCredits() throws Exception {
		ListeCategoriesActivity activite = ouvrirTheme(1);

		// Help for theme 1 loads that theme's credits page from the assets and keeps the theme's
		// name in the top bar.
		Outils.cliquer(Outils.racine(activite), "Aide");

		AideSectionsActivity aide = suivante(activite, AideSectionsActivity.class);
		assertEquals("file:///android_asset/credits_tete_et_cou.html",
				shadowOf((WebView) aide.findViewById(R.id.webview_webview)).getLastLoadedUrl());
		assertEquals("Tête et cou - LITE", texte(aide, R.id.topbar_titre_theme));
	}

	@Test
	public void leMenuOuvreStatistiquesEtIndex() throws Exception {
		ListeCategoriesActivity activite = ouvrirTheme(0);

		// The options-menu items reach the same screens as the buttons: stats for the current
		// theme, and a non-empty index.
		shadowOf(activite).clickMenuItem(R.id.menu_item_stats);
		StatsGeneralesActivity stats = suivante(activite, StatsGeneralesActivity.class);
		assertEquals("Membres - LITE", texte(stats, R.id.topbar_titre_theme));

		shadowOf(activite).clickMenuItem(R.id.menu_item_index);
		IndexActivity index = suivante(activite, IndexActivity.class);
		assertNotEquals(0, ((ListView) index.findViewById(R.id.listeIndex)).getAdapter().getCount());
	}
}
