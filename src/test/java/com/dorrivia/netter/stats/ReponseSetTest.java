/*
 * Checks ReponseSet, which keeps good and bad answer counts keyed by day number. Add calls
 * increment a day's count and set calls replace it. Both counters share one set of dates, iterated
 * in ascending order, and a day without a count reads as zero.
 */
package com.dorrivia.netter.stats;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;

public class ReponseSetTest {

	@Test
	public void lesDeuxCompteursGardentLesMemesDatesTrieesEtLesAjoutsSAdditionnent() {
		// Dates are added in the order 12, 10, 11 but iterate as 10, 11, 12. Day 12 keeps its 2
		// good answers when its bad count is set to 7. Day 10 reads 0 good because only the bad
		// counter was touched.
		ReponseSet reponses = new ReponseSet();
		reponses.addBonneReponseAlaDate(12);
		reponses.addBonneReponseAlaDate(12);
		reponses.addMauvaiseReponseAlaDate(10);
		reponses.setBonnesReponsesAlaDate(11, 4);
		reponses.setMauvaisesReponsesAlaDate(12, 7);

		ArrayList<Integer> dates = new ArrayList<Integer>();
		for (Integer date : reponses) {
			dates.add(date);
		}
		assertEquals("[10, 11, 12]", dates.toString());
		assertEquals(2, reponses.getNombreDeBonnesReponsesPourLaDate(12));
		assertEquals(7, reponses.getNombreDeMauvaisesReponsesPourLaDate(12));
		assertEquals(0, reponses.getNombreDeBonnesReponsesPourLaDate(10));
		assertEquals(1, reponses.getNombreDeMauvaisesReponsesPourLaDate(10));
		assertEquals(0, reponses.getNombreDeMauvaisesReponsesPourLaDate(11));
		assertEquals(0, reponses.getNombreDeBonnesReponsesPourLaDate(99));
	}
}
