/*
 * Checks the themes manager across simulated restarts (nouvelleInstallation, then themes()). A
 * theme's unlocked and already-parsed flags are kept separately for each position and survive a
 * restart. An unreadable "ListeThemes.txt" falls back to the default themes. Unknown product IDs
 * and out-of-range positions are also handled.
 */
package com.dorrivia.netter.utils;

import static com.dorrivia.netter.Outils.themes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorrivia.netter.Outils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ListeThemesManagerTest {

	@Before
	public void installation() throws Exception {
		Outils.nouvelleInstallation();
	}

	/** The manager as the app finds it when it starts again. */
	private static ListeThemesManager apresRedemarrage() throws Exception {
		// Reloads the manager from what was saved, as the app would after a restart.
		Outils.nouvelleInstallation();
		return themes();
	}

	@Test
	public void debloquageEtAnalyseSontRelusAuRedemarrage() throws Exception {
		// Parsed is set on position 1 and unlocked on position 0, and after the restart each
		// position keeps only its own flag. Unlocked Membres is named "Membres" and uses the plist
		// "lesfichesmembres".
		themes().setThemeDeProductIDDejaParse("22082011_cou");
		themes().debloquerThemeDeProductID("22082011_membres");

		ListeThemesManager relu = apresRedemarrage();
		assertTrue(relu.isThemeDebloqueALaPosition(0));
		assertFalse(relu.isThemeALaPositionDejaParse(0));
		assertEquals("Membres", relu.getNomDuThemeALaPosition(0));
		assertEquals("lesfichesmembres", relu.getPlistThemeDeProductID("22082011_membres"));
		assertTrue(relu.isThemeALaPositionDejaParse(1));
		assertFalse(relu.isThemeDebloqueALaPosition(1));

		// Position 0 is marked parsed and then relocked. After the restart it is neither unlocked
		// nor parsed and uses the LITE plist, so relocking also clears the parsed flag.
		relu.setThemeALaPositionDejaParse(0);
		relu.bloquerThemeDeProductID("22082011_membres");
		ListeThemesManager rebloque = apresRedemarrage();
		assertFalse(rebloque.isThemeDebloqueALaPosition(0));
		assertFalse(rebloque.isThemeALaPositionDejaParse(0));
		assertEquals("lesfichesmembreslite", rebloque.getPlistThemeALaPosition(0));
	}

	@Test
	public void unFichierIlliblePrendLesThemesParDefaut() throws Exception {
		themes().debloquerThemeDeProductID("22082011_cou");
		// Overwrites the saved file with a few bytes that cannot be read back. The reload must
		// fall back to the three default themes, with position 1 locked and not parsed.
		FileOutputStream fichier = Outils.app().openFileOutput("ListeThemes.txt", Context.MODE_PRIVATE);
		fichier.write(new byte[] { (byte) 0xAC, (byte) 0xED, 0, 5, 's', 'r' });
		fichier.close();

		ListeThemesManager relu = apresRedemarrage();
		assertEquals(3, relu.getNombreThemes());
		assertEquals("Tête et cou - LITE", relu.getNomDuThemeALaPosition(1));
		assertFalse(relu.isThemeALaPositionDejaParse(1));
	}

	@Test
	public void produitInconnuEtPositionHorsDesThemes() {
		ListeThemesManager themes = themes();
		// An unknown product ID unlocks nothing and has no name. Position 3 is past the three
		// themes: the fiche count returns 0 there, but asking for the name throws
		// IllegalArgumentException.
		themes.debloquerThemeDeProductID("inconnu");
		for (int i = 0; i < themes.getNombreThemes(); i++) {
			assertFalse(themes.isThemeDebloqueALaPosition(i));
		}
		assertNull(themes.getNomDuThemeDeProductID("inconnu"));
		assertEquals(0, themes.getNombreDeFicheDuTheme(3));
		assertEquals(TypeTheme.THEME_TRONC, themes.getTypeThemeALaPosition(2));
		try {
			themes.getNomDuThemeALaPosition(3);
			throw new AssertionError("position 3");
		} catch (IllegalArgumentException attendue) {
		}
	}
}
