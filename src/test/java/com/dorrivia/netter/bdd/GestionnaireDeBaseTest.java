/*
 * Checks the database manager on the two LITE themes that setup opens: moving to the next and
 * previous fiche, prefix search over fiche names and pin labels, and per-day answer statistics.
 * Setup fills a map from fiche name to ID for every fiche of both themes, so the tests can name
 * fiches instead of hard-coding IDs. This only works while fiche names are unique across the two
 * themes. A repeated name would overwrite the earlier ID in the map.
 */
package com.dorrivia.netter.bdd;

import static com.dorrivia.netter.Outils.gdb;
import static com.dorrivia.netter.Outils.ouvrirTheme;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrivia.netter.Outils;
import com.dorrivia.netter.index.Indexable;
import com.dorrivia.netter.parser.epingles.EpingleIndexable;
import com.dorrivia.netter.parser.fiches.FicheDeBase;
import com.dorrivia.netter.parser.fiches.FicheIndexable;
import com.dorrivia.netter.stats.ReponseSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** Next and previous fiche, prefix search and stats, on themes built from their data files. */
@RunWith(RobolectricTestRunner.class)
public class GestionnaireDeBaseTest {

	private GestionnaireDeBase gdb;
	private int membres;
	private int cou;
	/**
	 * Filled once per test by setup. A later put with the same name replaces the earlier ID.
	 */
	private HashMap<String, Integer> fiches = new HashMap<String, Integer>();

	@Before
	public void installation() throws Exception {
		Outils.nouvelleInstallation();
		// Opening positions 0 and 1 builds those themes' rows, so the getIDTheme calls below can
		// find them by name.
		ouvrirTheme(0);
		ouvrirTheme(1);
		gdb = gdb();
		membres = gdb.getIDTheme("Membres - LITE");
		cou = gdb.getIDTheme("Tête et cou - LITE");
		for (int theme : new int[] { membres, cou }) {
			for (FicheDeBase fiche : gdb.getAllFichesDuTheme(theme)) {
				fiches.put(fiche.getNom(), fiche.getID());
			}
		}
	}

	/**
	 * Joins each title and subtitle with "/" and sorts the results, so the assertions do not
	 * depend on the order the search returns. For example, the pin "Suture coronale" on the fiche
	 * "Frontal" becomes "Suture coronale/Frontal".
	 */
	private static ArrayList<String> titres(ArrayList<? extends Indexable> liste) {
		ArrayList<String> titres = new ArrayList<String>();
		for (Indexable objet : liste) {
			titres.add(objet.getTitre() + "/" + objet.getSousTitre());
		}
		Collections.sort(titres);
		return titres;
	}

	@Test
	public void ficheSuivanteEtPrecedenteRestentDansLaSection() {
		// Humérus and Scapula form one section, with Humérus first and Scapula last. Radius and
		// Ulna form another. Next and previous return null at a section's ends instead of crossing
		// into the neighbouring section, so Radius has no previous fiche.
		FicheDeBase humerus = gdb.getFiche(fiches.get("Humérus"));
		assertTrue(humerus.isPremiere());
		assertEquals("Scapula", gdb.getFicheSuivante(fiches.get("Humérus")).getNom());
		assertTrue(gdb.getFicheSuivante(fiches.get("Humérus")).isDerniere());
		assertNull(gdb.getFicheSuivante(fiches.get("Scapula")));
		assertEquals("Humérus", gdb.getFichePrecedente(fiches.get("Scapula")).getNom());
		assertNull(gdb.getFichePrecedente(fiches.get("Humérus")));
		assertNull(gdb.getFichePrecedente(fiches.get("Radius")));
		assertEquals("Ulna", gdb.getFicheSuivante(fiches.get("Radius")).getNom());
	}

	@Test
	public void laRechercheTrouveLesDebutsDeMotsDuTheme() {
		// Search matches only at the start of a word. "rad" finds Radius, but "adius" finds
		// nothing. For pins, "bra" matches the second word "brachial", while "rachial" does not.
		// Results are limited to the given theme: "sut" finds nothing in Membres but two sutures
		// in the neck theme.
		ArrayList<FicheIndexable> trouvees = gdb.getFichesDuThemeAvecRecherche(membres, "rad");
		assertEquals(1, trouvees.size());
		assertEquals((int) fiches.get("Radius"), trouvees.get(0).getID());
		assertEquals(0, gdb.getFichesDuThemeAvecRecherche(membres, "adius").size());

		ArrayList<EpingleIndexable> epingles = gdb.getEpinglesDuThemeAvecRecherche(membres, "bra");
		assertEquals("[Biceps brachial/Radius, Triceps brachial/Scapula, Triceps brachial/Ulna]", titres(epingles).toString());
		assertEquals(0, gdb.getEpinglesDuThemeAvecRecherche(membres, "rachial").size());
		assertEquals(0, gdb.getEpinglesDuThemeAvecRecherche(membres, "sut").size());
		assertEquals("[Suture coronale/Frontal, Suture coronale/Pariétal]", titres(gdb.getEpinglesDuThemeAvecRecherche(cou, "sut")).toString());
	}

	@Test
	public void lesStatsSeComptentParJourEtParThemeEtSeRemettentAZeroParFiche() {
		// Day number used as the key for every count read below.
		int jour = gdb.getJulianDate();
		gdb.ajouterStat(fiches.get("Ulna"), true);
		gdb.ajouterStat(fiches.get("Ulna"), true);
		gdb.ajouterStat(fiches.get("Ulna"), false);
		gdb.ajouterStat(fiches.get("Radius"), false);
		gdb.ajouterStat(fiches.get("Frontal"), true);

		// Membres totals are Ulna's 2 good and 1 bad plus Radius's 1 bad, giving 2 good and 2 bad.
		// Frontal belongs to the neck theme and is not counted here.
		ReponseSet theme = gdb.avoirStatsReponsesDuTheme(membres);
		assertEquals(2, theme.getNombreDeBonnesReponsesPourLaDate(jour));
		assertEquals(2, theme.getNombreDeMauvaisesReponsesPourLaDate(jour));
		ReponseSet ulna = gdb.avoirStatsReponsesDeLaFiche(fiches.get("Ulna"));
		assertEquals(2, ulna.getNombreDeBonnesReponsesPourLaDate(jour));
		assertEquals(1, ulna.getNombreDeMauvaisesReponsesPourLaDate(jour));

		// Resetting Ulna removes only its answers. Membres keeps Radius's single bad answer and 0
		// good, and the neck theme keeps Frontal's good answer.
		gdb.reinitStatsDelaFiche(fiches.get("Ulna"));
		theme = gdb.avoirStatsReponsesDuTheme(membres);
		assertEquals(0, theme.getNombreDeBonnesReponsesPourLaDate(jour));
		assertEquals(1, theme.getNombreDeMauvaisesReponsesPourLaDate(jour));
		assertEquals(1, gdb.avoirStatsReponsesDuTheme(cou).getNombreDeBonnesReponsesPourLaDate(jour));
	}
}
