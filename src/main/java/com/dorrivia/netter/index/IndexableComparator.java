/*
 * Orders index items by title, ignoring case, and places null items and null titles after all
 * others.
 */
package com.dorrivia.netter.index;

import java.util.Comparator;

public class IndexableComparator implements Comparator<Indexable> {

	@Override
	public int compare(Indexable objet1, Indexable objet2) {
		int ret = 0;
		// Two null items, or two null titles, compare as equal.
		if (objet1 != null || objet2 != null) {
			if (objet1 == null) {
				ret = 1;
			} else if (objet2 == null) {
				ret = -1;
			} else if (objet1.getTitre() == null && objet2.getTitre() == null) {
				ret = 0;
			} else if (objet1.getTitre() == null) {
				ret = 1;
			} else if (objet2.getTitre() == null) {
				ret = -1;
			} else {
				ret = objet1.getTitre().compareToIgnoreCase(objet2.getTitre());
			}
		}
		return ret;
	}
}
