/*
 * Exercises the pin details screen, reached from a fiche's label bubble and from a custom pin. The
 * first test taps a pin, follows the bubble's arrow, then reads the list rows, the search buttons
 * and the links to fiches sharing the pin. The second renames and deletes a custom pin and checks,
 * through rechercheIntacte, that another theme's pin search is unaffected.
 */
package com.dorrivia.netter.affichageDetailsEpingle;

import static com.dorrivia.netter.Outils.gdb;
import static com.dorrivia.netter.Outils.ouvrirTheme;
import static com.dorrivia.netter.Outils.suivante;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.Outils;
import com.dorrivia.netter.affichageFiche.AffichageFicheActivity;
import com.dorrivia.netter.affichageFiche.ButtonEpingle;
import com.dorrivia.netter.bdd.GestionnaireDeBase;
import com.dorrivia.netter.parser.epingles.EpingleIndexable;
import com.dorrivia.netter.parser.fiches.FicheDeBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailsEpingleActivityTest {

	private GestionnaireDeBase gdb;
	private int themeID;
	private int humerus;

	@Before
	public void installation() throws Exception {
		Outils.nouvelleInstallation();
		// The theme must be built before gdb can return its id and fiches.
		ouvrirTheme(0);
		gdb = gdb();
		themeID = gdb.getIDTheme("Membres - LITE");
		// The first fiche of Membres - LITE; the assertions below expect it to be Humérus.
		humerus = gdb.getAllFichesDuTheme(themeID).get(0).getID();
	}

	/** The rows of the list, drawn last first, as when the list scrolls back up. */
	private static View[] lignes(DetailsEpingleActivity details) {
		ListView liste = details.findViewById(R.id.detailsEpingle_liste);
		View[] lignes = new View[liste.getAdapter().getCount()];
		for (int i = lignes.length - 1; i >= 0; i--) {
			// A null convertView forces each row to be inflated fresh, so no two entries share a
			// view.
			lignes[i] = liste.getAdapter().getView(i, null, liste);
		}
		return lignes;
	}

	private static String texte(View ligne, int id) {
		return ((TextView) ligne.findViewById(id)).getText().toString();
	}

	@Test
	public void laFlecheDeLEtiquetteOuvreLesDetailsDeLEpingle() {
		AffichageFicheActivity fiche = Outils.ouvrirFiche(humerus, themeID).get();
		RelativeLayout epingles = fiche.findViewById(R.id.affichageFiche_layoutBoutons);
		for (int i = 0; i < epingles.getChildCount(); i++) {
			ButtonEpingle epingle = (ButtonEpingle) epingles.getChildAt(i);
			// Only the Deltoïde pin gets a press; a down event alone is enough to open its label
			// bubble.
			if (epingle.getLibelle().equals("Deltoïde")) {
				long t = SystemClock.uptimeMillis();
				epingle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
			}
		}
		ViewGroup bulle = fiche.findViewById(R.id.affichageFiche_layoutEtiquette);
		// Inside the bubble, getChildAt(1).getChildAt(1) holds the label at index 0 and the arrow
		// at index 1; the next line clicks the arrow.
		ViewGroup centre = (ViewGroup) ((ViewGroup) bulle.getChildAt(0)).getChildAt(1);
		((ViewGroup) centre.getChildAt(1)).getChildAt(1).performClick();

		DetailsEpingleActivity details = suivante(fiche, DetailsEpingleActivity.class);
		// Row layout asserted below: 0 and 2 are titles, 1 the name, 3 and 4 the fiches showing
		// the pin, 5 the Internet title, 6 and 7 the search buttons.
		View[] lignes = lignes(details);
		assertEquals("Nom de la structure", texte(lignes[0], R.id.list_item_tvtitre));
		assertEquals("Deltoïde", texte(lignes[1], R.id.list_item_texte_texte));
		assertEquals("Où trouve-t-on cette structure?", texte(lignes[2], R.id.list_item_tvtitre));
		assertEquals("Internet", texte(lignes[5], R.id.list_item_tvtitre));
		assertEquals("Humérus", texte(lignes[3], R.id.detail_epingle_tv_nom_theme));
		assertEquals("Scapula", texte(lignes[4], R.id.detail_epingle_tv_nom_theme));
		Button google = lignes[6].findViewById(R.id.list_item_bouton);
		Button wikipedia = lignes[7].findViewById(R.id.list_item_bouton);
		assertEquals("Google", google.getText().toString());
		assertEquals("Wikipedia", wikipedia.getText().toString());
		assertTrue(google.isEnabled());
		assertFalse(wikipedia.isEnabled());
		google.performClick();
		Intent recherche = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, recherche.getAction());
		// The Google search puts the name in the query string, UTF-8 percent-encoded, so ï becomes
		// %C3%AF.
		assertEquals("http://www.google.fr/search?q=Delto%C3%AFde", recherche.getDataString());

		ListView liste = details.findViewById(R.id.detailsEpingle_liste);
		// Row 4 is Scapula, another fiche, so a new fiche screen starts; row 3 is Humérus, the
		// fiche that opened these details, so the screen just finishes.
		liste.performItemClick(null, 4, 4);
		Intent autre = shadowOf(details).getNextStartedActivity();
		assertEquals(AffichageFicheActivity.class.getName(), autre.getComponent().getClassName());
		assertEquals("Scapula", gdb.getTitreDeLaFiche(autre.getIntExtra("FicheID", 0)));
		liste.performItemClick(null, 3, 3);
		assertTrue(details.isFinishing());
	}

	/** Each pin of the theme is found by its own name in the theme's search, and "Ma structure" is not. */
	private void rechercheIntacte(int theme) {
		for (EpingleIndexable epingle : gdb.getEpinglesDuTheme(theme)) {
			boolean trouvee = false;
			for (EpingleIndexable resultat : gdb.getEpinglesDuThemeAvecRecherche(theme, epingle.getTitre())) {
				// |= keeps the flag true once any result has exactly the pin's title; results may
				// hold other pins too.
				trouvee |= resultat.getTitre().equals(epingle.getTitre());
			}
			assertTrue(epingle.getTitre(), trouvee);
		}
		assertTrue(gdb.getEpinglesDuThemeAvecRecherche(theme, "Ma structure").isEmpty());
	}

	@Test
	public void uneEpinglePersoSeRenommeEtSeSupprimeSansToucherLaRechercheDUnAutreTheme() throws Exception {
		// The custom pin is added straight through the database on Humérus at 50, 50, named
		// [vide].
		int id = (int) gdb.ajouterEpinglePerso(humerus, "[vide]", 50, 50);
		// Building Tronc - LITE too gives rechercheIntacte a second theme whose search must not
		// change.
		ouvrirTheme(2);
		int tronc = gdb.getIDTheme("Tronc - LITE");
		Intent intent = new Intent(Outils.app(), DetailsEpingleActivity.class)
				.putExtra("FicheID", humerus).putExtra("LibelleEpingle", "[vide]")
				.putExtra("EpingleID", id).putExtra("ThemeID", themeID);
		DetailsEpingleActivity details = Robolectric.buildActivity(DetailsEpingleActivity.class, intent).setup().get();

		EditText nom = lignes(details)[1].findViewById(R.id.list_item_texte_edittexte);
		nom.setText("Ma structure");
		// Enter on the name field commits the rename at once, which the database checks right
		// after rely on.
		nom.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertNull(gdb.getDetailsEpingle("[vide]"));
		assertTrue(gdb.getDetailsEpingle("Ma structure").isPerso());
		rechercheIntacte(tronc);

		// Rows are rebuilt so the name field shows what the database now holds.
		View[] lignes = lignes(details);
		assertEquals("Ma structure", ((EditText) lignes[1].findViewById(R.id.list_item_texte_edittexte)).getText().toString());
		// The last row's button asks for deletion; nothing is removed until the dialog's positive
		// button is pressed, as the check before that click proves.
		lignes[lignes.length - 1].findViewById(R.id.list_item_bouton).performClick();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(gdb.getDetailsEpingle("Ma structure"));
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets any work posted by the confirmation run before the database is read.
		Outils.attendre();

		assertNull(gdb.getDetailsEpingle("Ma structure"));
		rechercheIntacte(tronc);
		// Every fiche of the theme must still list pins, so deleting one custom pin removed no
		// others.
		for (FicheDeBase fiche : gdb.getAllFichesDuTheme(themeID)) {
			assertFalse(gdb.getFiche(fiche.getID()).getEpingles().isEmpty());
		}
		assertTrue(details.isFinishing());
	}
}
