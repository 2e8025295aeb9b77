/*
 * Drives the fiche screen of Membres - LITE through its toolbar, pins, drag gestures and quiz.
 * Helpers find a fiche id by name, reach toolbar buttons by index in the last child of the main
 * layout, pick pins by label and send raw touch events; pin and button state is read back from
 * background resource ids. Tests that change data, such as favourites, custom pins or quiz
 * answers, check it again through the database.
 */
package com.dorrivia.netter.affichageFiche;

import static com.dorrivia.netter.Outils.attendre;
import static com.dorrivia.netter.Outils.gdb;
import static com.dorrivia.netter.Outils.ouvrirTheme;
import static com.dorrivia.netter.Outils.texte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.Outils;
import com.dorrivia.netter.bdd.GestionnaireDeBase;
import com.dorrivia.netter.parser.epingles.EpingleDeBase;
import com.dorrivia.netter.parser.fiches.FicheDeBase;
import com.dorrivia.netter.stats.ReponseSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AffichageFicheActivityTest {

	/** Toolbar buttons, in the order the bar adds them. */
	private static final int PRECEDENT = 0, EPINGLES = 1, AJOUT = 2, FAVORIS = 3, SUIVANT = 6;

	private GestionnaireDeBase gdb;
	private int themeID;

	@Before
	public void installation() throws Exception {
		Outils.nouvelleInstallation();
		ouvrirTheme(0);
		gdb = gdb();
		themeID = gdb.getIDTheme("Membres - LITE");
	}

	/** The id of a fiche of the Membres theme, by name. */
	private int fiche(String nom) {
		// Linear scan of the theme's fiches; a missing name fails the test with AssertionError
		// rather than returning a bad id.
		for (FicheDeBase fiche : gdb.getAllFichesDuTheme(themeID)) {
			if (fiche.getNom().equals(nom)) {
				return fiche.getID();
			}
		}
		throw new AssertionError(nom);
	}

	private ActivityController<AffichageFicheActivity> ouvrir(String nom) {
		return Outils.ouvrirFiche(fiche(nom), themeID);
	}

	private static View bouton(AffichageFicheActivity activite, int index) {
		RelativeLayout principal = activite.findViewById(R.id.affichageFiche_layoutPrincipal);
		// The toolbar is taken as the last child of the main layout, so adding a view after it
		// would shift every lookup.
		return ((RelativeLayout) principal.getChildAt(principal.getChildCount() - 1)).getChildAt(index);
	}

	private static RelativeLayout epingles(AffichageFicheActivity activite) {
		return activite.findViewById(R.id.affichageFiche_layoutBoutons);
	}

	private static ButtonEpingle epingle(AffichageFicheActivity activite, String libelle, boolean egal) {
		RelativeLayout layout = epingles(activite);
		for (int i = 0; i < layout.getChildCount(); i++) {
			ButtonEpingle epingle = (ButtonEpingle) layout.getChildAt(i);
			// With egal false this returns the first pin whose label differs, which the quiz test
			// uses to pick a wrong answer.
			if (epingle.getLibelle().equals(libelle) == egal) {
				return epingle;
			}
		}
		throw new AssertionError(libelle);
	}

	private static void toucher(View vue, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same and the meta state is 0; the event is recycled
		// once dispatched.
		MotionEvent evenement = MotionEvent.obtain(t, t, action, x, y, 0);
		vue.dispatchTouchEvent(evenement);
		evenement.recycle();
	}

	private static int fond(View vue) {
		// Backgrounds are compared by the drawable resource they were created from, e.g. pin_3 for
		// an idle pin and pin_4 once it is on.
		return shadowOf(vue.getBackground()).getCreatedFromResId();
	}

	@Test
	public void laFicheMontreImageEpinglesEtAnnotationsEtUnToucherAfficheLEtiquette() {
		AffichageFicheActivity activite = ouvrir("Humérus").get();

		assertEquals("Humérus", texte(activite, R.id.tvTitre));
		assertEquals("Membres - LITE", texte(activite, R.id.topbar_titre_theme));
		assertNotNull(((ImageView) activite.findViewById(R.id.affichagefiche_image)).getDrawable());
		assertEquals(3, epingles(activite).getChildCount());
		assertEquals(R.drawable.pin_3, fond(epingle(activite, "Deltoïde", true)));
		RelativeLayout annotations = activite.findViewById(R.id.affichageFiche_layoutAnnotations);
		assertEquals("Vue antérieure", ((TextView) annotations.getChildAt(0)).getText().toString());

		ButtonEpingle deltoide = epingle(activite, "Deltoïde", true);
		// A single down event at 5, 5 inside the pin is enough to turn it on and open its label
		// bubble.
		toucher(deltoide, MotionEvent.ACTION_DOWN, 5, 5);

		assertTrue(deltoide.isOn());
		assertEquals(R.drawable.pin_4, fond(deltoide));
		RelativeLayout etiquette = activite.findViewById(R.id.affichageFiche_layoutEtiquette);
		assertTrue(etiquette.getChildAt(0) instanceof BubbleLayout);
	}

	@Test
	public void suivantePrecedenteDansLaSectionCacheesAuxBouts() {
		AffichageFicheActivity activite = ouvrir("Humérus").get();
		// Humérus opens first in its section, so there is no previous fiche.
		assertEquals(View.INVISIBLE, bouton(activite, PRECEDENT).getVisibility());

		bouton(activite, SUIVANT).performClick();
		assertEquals("Scapula", texte(activite, R.id.tvTitre));
		assertEquals(4, epingles(activite).getChildCount());
		assertEquals(View.INVISIBLE, bouton(activite, SUIVANT).getVisibility());
		assertEquals(View.VISIBLE, bouton(activite, PRECEDENT).getVisibility());
		// Toggling add mode on and off must leave the navigation arrows as they were.
		bouton(activite, AJOUT).performClick();
		bouton(activite, AJOUT).performClick();
		assertEquals(View.INVISIBLE, bouton(activite, SUIVANT).getVisibility());
		assertEquals(View.VISIBLE, bouton(activite, PRECEDENT).getVisibility());

		bouton(activite, PRECEDENT).performClick();
		assertEquals("Humérus", texte(activite, R.id.tvTitre));
	}

	/**
	 * xhdpi makes the density differ from 1, so a missing dip-to-pixel conversion would show in
	 * both checks.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void surUnEcranDenseLImageALaTailleDeLEcranEtLaFlecheSuitLeLibelle() {
		AffichageFicheActivity activite = ouvrir("Humérus").get();
		ImageView image = activite.findViewById(R.id.affichagefiche_image);
		// The bitmap's pixel width must match the width set in the image view's layout params.
		assertEquals(image.getLayoutParams().width, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		toucher(epingle(activite, "Deltoïde", true), MotionEvent.ACTION_DOWN, 5, 5);
		ViewGroup bulle = (ViewGroup) ((ViewGroup) activite.findViewById(R.id.affichageFiche_layoutEtiquette)).getChildAt(0);
		// Inside the bubble this group holds the label at index 0 and the arrow at index 1.
		ViewGroup centre = (ViewGroup) ((ViewGroup) bulle.getChildAt(1)).getChildAt(1);
		int finDuLibelle = centre.getChildAt(0).getMeasuredWidth();
		int debutDeLaFleche = ((RelativeLayout.LayoutParams) centre.getChildAt(1).getLayoutParams()).leftMargin;
		// The arrow starts 25 dip after the label's measured end, converted by getPxforDIP, with
		// one pixel of tolerance for rounding.
		assertEquals(activite.getPxforDIP(25), debutDeLaFleche - finDuLibelle, 1);
	}

	@Test
	public void epinglesCacheesRetenuesEtFavoriEnregistre() {
		ActivityController<AffichageFicheActivity> controleur = ouvrir("Radius");
		AffichageFicheActivity activite = controleur.get();

		bouton(activite, EPINGLES).performClick();
		assertEquals(0, epingles(activite).getChildCount());
		assertEquals(R.drawable.toolbaritem_d, fond(bouton(activite, EPINGLES)));
		bouton(activite, FAVORIS).performClick();
		assertTrue(gdb.getFavorisPourFiche(fiche("Radius")));
		assertEquals(R.drawable.toolbaritem_i, fond(bouton(activite, FAVORIS)));
		// Fully destroying the first screen proves both the hidden pins and the favourite carry
		// over into a new activity instance.
		controleur.pause().stop().destroy();

		AffichageFicheActivity rouverte = ouvrir("Radius").get();
		assertEquals(0, epingles(rouverte).getChildCount());
		assertEquals(R.drawable.toolbaritem_i, fond(bouton(rouverte, FAVORIS)));
		bouton(rouverte, FAVORIS).performClick();
		assertFalse(gdb.getFavorisPourFiche(fiche("Radius")));
	}

	@Test
	public void unGlisserAtteintLActiviteEtFaitDefilerLaFiche() {
		AffichageFicheActivity activite = ouvrir("Ulna").get();
		View racine = Outils.racine(activite);
		VScroll vScroll = activite.findViewById(R.id.vScroll);
		int avant = vScroll.getScrollY();

		// Touches go to the decor view: VScroll lets them pass and the activity scrolls by the
		// finger's travel. Here the finger rises from y 300 to 240, so scrollY grows by 60.
		toucher(racine, MotionEvent.ACTION_DOWN, 20, 300);
		toucher(racine, MotionEvent.ACTION_MOVE, 20, 240);
		toucher(racine, MotionEvent.ACTION_UP, 20, 240);

		assertEquals(avant + 60, vScroll.getScrollY());
	}

	@Test
	public void uneEpinglePersoAjouteeEtDeplacee() {
		AffichageFicheActivity activite = ouvrir("Ulna").get();
		View racine = Outils.racine(activite);
		// AJOUT turns on add mode, so the next down on the fiche creates a custom pin.
		bouton(activite, AJOUT).performClick();

		toucher(racine, MotionEvent.ACTION_DOWN, 20, 300);

		assertEquals(4, epingles(activite).getChildCount());
		EpingleDeBase perso = perso(fiche("Ulna"));
		assertEquals("[vide]", perso.getLibelle());
		assertEquals(5, perso.getCouleurOFF());
		assertEquals(6, perso.getCouleurON());

		toucher(racine, MotionEvent.ACTION_MOVE, 80, 390);
		// Draining the looper between move and up lets the move's posted work run before the
		// finger lifts.
		attendre();
		toucher(racine, MotionEvent.ACTION_UP, 80, 390);

		EpingleDeBase deplacee = perso(fiche("Ulna"));
		// The same pin id with larger X and Y shows the pin was moved right and down and saved,
		// not re-created.
		assertEquals(perso.getEpingleID(), deplacee.getEpingleID());
		assertTrue(deplacee.getFloatX100() > perso.getFloatX100());
		assertTrue(deplacee.getFloatY100() > perso.getFloatY100());
	}

	private EpingleDeBase perso(int ficheID) {
		// Reads the fiche back from the database and returns its first custom pin, or null when it
		// has none.
		for (EpingleDeBase epingle : gdb.getFiche(ficheID).getEpingles()) {
			if (epingle.isPerso()) {
				return epingle;
			}
		}
		return null;
	}

	@Test
	public void leQuizEnregistreLesReponsesEtSeTermine() {
		AffichageFicheActivity activite = ouvrir("Humérus").get();
		int ficheID = fiche("Humérus");
		View barre = activite.findViewById(R.id.layout_barreQuizz);
		Button suivant = activite.findViewById(R.id.boutonQuizzSuivant);

		shadowOf(activite).clickMenuItem(R.id.menu_item_quizz);
		assertEquals(View.VISIBLE, barre.getVisibility());
		// The quiz prompt reads Trouver: followed by the target label; stripping the prefix gives
		// the pin to find.
		String libelle = texte(activite, R.id.tvquizz).substring("Trouver: ".length());

		ButtonEpingle mauvaise = epingle(activite, libelle, false);
		toucher(mauvaise, MotionEvent.ACTION_DOWN, 5, 5);
		toucher(mauvaise, MotionEvent.ACTION_UP, 5, 5);
		// A wrong pin, one whose label differs, turns the bar red and vibrates for 500 ms.
		assertEquals(Color.RED, ((ColorDrawable) barre.getBackground()).getColor());
		assertEquals(500, shadowOf((Vibrator) activite.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// Three right answers, one per pin of Humérus: each turns the bar green and shows the next
		// button, labelled Suivant until the last round, where it reads Terminer.
		for (int reste = 3; reste > 0; reste--) {
			ButtonEpingle bonne = epingle(activite, libelle, true);
			toucher(bonne, MotionEvent.ACTION_DOWN, 5, 5);
			toucher(bonne, MotionEvent.ACTION_UP, 5, 5);
			assertEquals(Color.GREEN, ((ColorDrawable) barre.getBackground()).getColor());
			assertEquals(View.VISIBLE, suivant.getVisibility());
			assertEquals(reste > 1 ? "Suivant" : "Terminer", suivant.getText().toString());
			suivant.performClick();
			if (reste > 1) {
				// After the last round there is no new prompt, so the label is read only while
				// rounds remain.
				libelle = texte(activite, R.id.tvquizz).substring("Trouver: ".length());
			}
		}

		assertEquals(View.INVISIBLE, barre.getVisibility());
		ReponseSet reponses = gdb.avoirStatsReponsesDeLaFiche(ficheID);
		// Answers are counted per day, keyed by the Julian date the database reports; the totals
		// are the three right answers and the one wrong touch.
		int jour = gdb.getJulianDate();
		assertEquals(3, reponses.getNombreDeBonnesReponsesPourLaDate(jour));
		assertEquals(1, reponses.getNombreDeMauvaisesReponsesPourLaDate(jour));
	}
}
