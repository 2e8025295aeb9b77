package com.dorrivia.netter.stats;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * <p>
 * Classe permettant de stocker l'ensemble des réponses aux QCM qu'il faudra représenter
 * sur un graphique en fonction du temps.
 * On fait abstraction de leur nature (fiche, annotation), de leur référence (fiche_id,
 * annotation_id), de leur thème. Les réponses enregistrées ici sont toutes des éléments
 * de même nature correspondant à un même thème et enregistrés par la même activité affichée.
 * Cela permet d'offrir une certaine souplesse au graphique.
 * </p>
 * <p>
 * Pour chaque date on va stocker le nombre de bonnes réponses du jour et le nombre de mauvaises
 * réponses du jour. On signifie par là qu'il s'agit du nombre de bonnes/mauvaises réponses
 * formulées dans une période de 24h à compter de minuit au jour J.
 * </p>
 *
 */
public class ReponseSet implements Iterable<Integer> {

	//Le tableau bonnesReponses contient en clé la date et en valeur associée le nombre
	//de bonnes réponses (formulées durant la journée courante)
	private HashMap<Integer,Integer> bonnesReponses;
	//Le tableau mauvaisesReponses contient en clé la date et en valeur associée le nombre
	//de mauvaises réponses (formulées durant la journée courante)
	private HashMap<Integer,Integer> mauvaisesReponses;
	
	/**
	 * Instantiation du gestionnaire de réponses.
	 * <br>
	 * Les deux tableaux sont créés.
	 */
	public ReponseSet() {
		// Both maps start empty, so iterating yields no dates until a write.
		bonnesReponses = new HashMap<Integer,Integer>();
		mauvaisesReponses = new HashMap<Integer,Integer>();
	}

	/**
	 * Permet de signifier qu'une nouvelle bonne réponse est ajoutée à la date spécifiée en
	 * paramètre.
	 * <br>
	 * Si la date n'est pas présente dans le tableau, elle est ajoutée avec une valeur de 1,
	 * sinon la valeur associée est incrémentée. Si la date n'a pas d'équivalent dans le tableau
	 * des mauvaises réponses, la date y est ajoutée et la valeur associée est 0.
	 * @param date
	 */
	public void addBonneReponseAlaDate(int date) {
		// Every add or set also puts the date into the other map with 0. Both maps therefore
		// always hold the same dates, and iterator() relies on this by reading only the keys of
		// bonnesReponses.
		if(bonnesReponses.containsKey(date)) {
			// The count is not bounded; past Integer.MAX_VALUE it wraps to a negative value.
			bonnesReponses.put(date, bonnesReponses.get(date)+1);
		}
		else {
			bonnesReponses.put(date, 1);
		}
		if(!mauvaisesReponses.containsKey(date)) {
			mauvaisesReponses.put(date, 0);
		}
	}

	/**
	 * Permet de signifier qu'une nouvelle mauvaise réponse est ajoutée à la date spécifiée en
	 * paramètre.
	 * <br>
	 * Si la date n'est pas présente dans le tableau, elle est ajoutée avec une valeur de 1,
	 * sinon la valeur associée est incrémentée. Si la date n'a pas d'équivalent dans le tableau
	 * des bonnes réponses, la date y est ajoutée et la valeur associée est 0.
	 * @param date
	 */
	public void addMauvaiseReponseAlaDate(int date) {
		if(mauvaisesReponses.containsKey(date)) {
			mauvaisesReponses.put(date, mauvaisesReponses.get(date)+1);
		}
		else {
			mauvaisesReponses.put(date, 1);
		}
		if(!bonnesReponses.containsKey(date)) {
			bonnesReponses.put(date, 0);
		}
	}
	
	/**
	 * Permet de signifier que le nombre de bonnes réponses du jour correspondant à la date
	 * spécifiée en paramètre doit avoir la valeur définie (initialisée ou remplacée).
	 * <br>
	 * Si la date n'a pas d'équivalent dans le tableau des mauvaises réponses, la date y est
	 * ajoutée et la valeur associée est mise à zéro.
	 * @param date, la date de la journée concernée
	 * @param nombreDeBonnesReponses, le nombre de bonnes réponses qui sera associé à la date dans
	 * le tableau des bonnes réponses
	 */
	public void setBonnesReponsesAlaDate(int date, int nombreDeBonnesReponses) {
		// Replaces the count outright, with no sign check. Any count already stored for that date
		// in the other map is kept.
		bonnesReponses.put(date, nombreDeBonnesReponses);
		if(!mauvaisesReponses.containsKey(date)) {
			mauvaisesReponses.put(date, 0);
		}
	}

	/**
	 * Permet de signifier que le nombre de mauvaises réponses du jour correspondant à la date
	 * spécifiée en paramètre doit avoir la valeur définie (initialisée ou remplacée).
	 * <br>
	 * Si la date n'a pas d'équivalent dans le tableau des bonnes réponses, la date y est
	 * ajoutée et la valeur associée est mise à zéro.
	 * @param date, la date de la journée concernée
	 * @param nombreDeMauvaisesReponses, le nombre de mauvaises réponses qui sera associé à la date dans
	 * le tableau des mauvaises réponses
	 */
	public void setMauvaisesReponsesAlaDate(int date, int nombreDeMauvaisesReponses) {
		mauvaisesReponses.put(date, nombreDeMauvaisesReponses);
		if(!bonnesReponses.containsKey(date)) {
			bonnesReponses.put(date, 0);
		}
	}

	/**
	 * Permet d'obtenir directement le nombre de bonnes réponses correspondant à une journée
	 * représentée par la clé date, stockée dans le tableau des bonnes réponses.
	 * @param date, la date de la journée recherchée
	 * @return le nombre de bonnes réponses associé à la date passée en paramètre
	 */
	public int getNombreDeBonnesReponsesPourLaDate(int date) {
		// An unknown date reads as 0 rather than null, so unboxing never fails here.
		return (bonnesReponses.containsKey(date)) ? bonnesReponses.get(date) : 0;
	}

	/**
	 * Permet d'obtenir directement le nombre de mauvaises réponses correspondant à une journée
	 * représentée par la clé date, stockée dans le tableau des mauvaises réponses.
	 * @param date, la date de la journée recherchée
	 * @return le nombre de mauvaises réponses associé à la date passée en paramètre
	 */
	public int getNombreDeMauvaisesReponsesPourLaDate(int date) {
		return (mauvaisesReponses.containsKey(date)) ? mauvaisesReponses.get(date) : 0;
	}

	@Override
	public Iterator<Integer> iterator() {
		//On crée un TreeSet à partir des clés de bonnesReponses qui va donc trier les
		//dates de manière croissante et ce dernier va nous permettre de retourner un
		//itérateur dont l'ordre sera le même que si l'on avait retourné un itérateur
		//sur une structure TreeSet elle-même.
		TreeSet<Integer> trier = new TreeSet<Integer>(bonnesReponses.keySet());
		// The sorted copy is rebuilt on each call, so the iterator is a snapshot. Later additions
		// do not appear in it, and remove() on it leaves the maps untouched. Dates 12, 10 and 11
		// come out as 10, 11, 12.
		return trier.iterator();
	}
}
