/*
 * Checks the home screen's text links: À propos and Aide each start the help screen with a
 * different local HTML page under the same title, and Accueil on that screen starts the home
 * screen again.
 */
package com.dorrivia.netter.accueil;

import static com.dorrivia.netter.Outils.cliquer;
import static com.dorrivia.netter.Outils.racine;
import static com.dorrivia.netter.Outils.suivante;
import static com.dorrivia.netter.Outils.texte;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.Netter.R;
import com.dorrivia.netter.Outils;
import com.dorrivia.netter.aide.AideAccueilActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageAccueilActivityTest {

	private PageAccueilActivity accueil;

	@Before
	public void installation() throws Exception {
		Outils.nouvelleInstallation();
		// A fresh home activity per test, built after the static reset so no earlier state carries
		// over.
		accueil = Robolectric.buildActivity(PageAccueilActivity.class).setup().get();
	}

	private static String page(AideAccueilActivity aide) {
		// The WebView shadow records the last URL given to it, so the page is checked without
		// rendering.
		return shadowOf((WebView) aide.findViewById(R.id.webview_webview)).getLastLoadedUrl();
	}

	@Test
	public void aProposEtAideOuvrentLeursPages() {
		cliquer(racine(accueil), "À propos");
		AideAccueilActivity aPropos = suivante(accueil, AideAccueilActivity.class);
		assertEquals("file:///android_asset/avantpropos.html", page(aPropos));
		assertEquals("Netter", texte(aPropos, R.id.topbar_titre_theme));

		cliquer(racine(accueil), "Aide");
		AideAccueilActivity aide = suivante(accueil, AideAccueilActivity.class);
		assertEquals("file:///android_asset/credits_membres.html", page(aide));
		assertEquals("Netter", texte(aide, R.id.topbar_titre_theme));
	}

	@Test
	public void accueilDansLaBarreDuHautRevientALAccueil() {
		cliquer(racine(accueil), "Aide");
		AideAccueilActivity aide = suivante(accueil, AideAccueilActivity.class);

		cliquer(racine(aide), "Accueil");

		// suivante asserts that the started activity is PageAccueilActivity, which is the whole
		// check here.
		suivante(aide, PageAccueilActivity.class);
	}
}
