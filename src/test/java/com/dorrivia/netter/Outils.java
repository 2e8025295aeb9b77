/*
 * Shared helpers for the Robolectric tests: clearing private statics, draining the main looper,
 * opening screens with the same intents the app builds, and finding views by text. Tests call
 * nouvelleInstallation first, then ouvrirTheme so a theme's data exists before any database query,
 * then follow started screens with suivante.
 */
package com.dorrivia.netter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivia.netter.affichageFiche.AffichageFicheActivity;
import com.dorrivia.netter.bdd.GestionnaireDeBase;
import com.dorrivia.netter.billing.InAppActivity;
import com.dorrivia.netter.listeCategories.ListeCategoriesActivity;
import com.dorrivia.netter.utils.ListeThemesManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Test helpers: the app's static state, theme builds, started screens and views. */
public final class Outils {

	private Outils() {
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Each test starts as a fresh install: no theme manager kept, no restoration done. */
	public static void nouvelleInstallation() throws Exception {
		// Both fields are private and static, so they are reset by reflection rather than through
		// the classes' own methods.
		champStatique(ListeThemesManager.class, "instance").set(null, null);
		champStatique(InAppActivity.class, "RESTORATION_FAITE").set(null, false);
	}

	private static Field champStatique(Class<?> classe, String nom) throws Exception {
		// getDeclaredField throws NoSuchFieldException if a field is renamed, which makes the
		// setup of every test fail.
		Field champ = classe.getDeclaredField(nom);
		champ.setAccessible(true);
		return champ;
	}

	public static ListeThemesManager themes() {
		return ListeThemesManager.getInstance(app());
	}

	public static GestionnaireDeBase gdb() {
		return new GestionnaireDeBase(app());
	}

	public static void attendre() {
		// Runs the tasks queued on the main looper so posted UI work completes before the next
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the theme at this position is marked parsed. */
	public static void attendreConstruction(int position) throws InterruptedException {
		// Polls at most 400 times with a 25 ms sleep, roughly ten seconds, giving background
		// building real time while the looper delivers its results.
		for (int i = 0; i < 400 && !themes().isThemeALaPositionDejaParse(position); i++) {
			attendre();
			Thread.sleep(25);
		}
		// One last idle delivers anything posted just as the flag flipped; the assertion then
		// fails the test if the build never finished.
		attendre();
		assertTrue("theme " + position + " built", themes().isThemeALaPositionDejaParse(position));
	}

	/** Opens a theme's categories as the home screen does, and waits for its first build. */
	public static ListeCategoriesActivity ouvrirTheme(int position) throws InterruptedException {
		Intent intent = new Intent(app(), ListeCategoriesActivity.class)
				.putExtra(ListeCategoriesActivity.EXTRA_KEY_THEMEPOSITION, position);
		ListeCategoriesActivity activite = Robolectric.buildActivity(ListeCategoriesActivity.class, intent).setup().get();
		attendreConstruction(position);
		return activite;
	}

	/** Opens a fiche screen as the lists do, with the fiche and its theme as extras. */
	public static ActivityController<AffichageFicheActivity> ouvrirFiche(int ficheID, int themeID) {
		Intent intent = new Intent(app(), AffichageFicheActivity.class)
				.putExtra(AffichageFicheActivity.EXTRAS_KEY_FICHEID, ficheID)
				.putExtra(AffichageFicheActivity.EXTRAS_KEY_THEMEID, themeID);
		// setup runs create, start, resume and visible; attendre then drains what those steps
		// posted.
		ActivityController<AffichageFicheActivity> controleur = Robolectric.buildActivity(AffichageFicheActivity.class, intent).setup();
		attendre();
		return controleur;
	}

	/** The activity that this one started last, created and shown with its intent. */
	public static <T extends Activity> T suivante(Activity depuis, Class<T> classe) {
		return suivanteControleur(depuis, classe).get();
	}

	public static <T extends Activity> ActivityController<T> suivanteControleur(Activity depuis, Class<T> classe) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start.
		Intent intent = shadowOf(depuis).getNextStartedActivity();
		// The null check comes first so a screen that started nothing fails the assertion instead
		// of throwing.
		assertTrue("started " + classe.getSimpleName(), intent != null
				&& classe.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(classe, intent).setup();
	}

	/** Clicks the first view under root that shows this text. */
	public static void cliquer(View racine, String texte) {
		View vue = trouver(racine, texte);
		assertTrue("view '" + texte + "'", vue != null);
		vue.performClick();
	}

	/**
	 * Depth-first in child order, returning the first TextView, or subclass such as Button, whose
	 * full text equals texte; null if none.
	 */
	private static View trouver(View vue, String texte) {
		if (vue instanceof TextView && texte.equals(((TextView) vue).getText().toString())) {
			return vue;
		}
		if (vue instanceof ViewGroup) {
			ViewGroup groupe = (ViewGroup) vue;
			for (int i = 0; i < groupe.getChildCount(); i++) {
				View trouvee = trouver(groupe.getChildAt(i), texte);
				if (trouvee != null) {
					return trouvee;
				}
			}
		}
		return null;
	}

	public static String texte(Activity activite, int id) {
		return ((TextView) activite.findViewById(id)).getText().toString();
	}

	public static View racine(Activity activite) {
		// The decor view roots the whole window, so searches and touches through it also reach
		// bars outside the content view.
		return activite.getWindow().getDecorView();
	}
}
