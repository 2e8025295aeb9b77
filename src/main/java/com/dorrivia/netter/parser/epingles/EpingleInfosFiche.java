/*
 * Carries a pin's id, label and off colour; the constructor sets all three and the getters only
 * read them.
 */
package com.dorrivia.netter.parser.epingles;

public class EpingleInfosFiche extends Epingle {

	protected int epingleID;
	protected String libelle;
	protected int couleurOFF;
	
	public EpingleInfosFiche(int epingleID, String libelle, int couleurOFF) {
		this.epingleID = epingleID;
		this.libelle = libelle;
		this.couleurOFF = couleurOFF;
	}

	public int getEpingleID() {
		return epingleID;
	}

	public String getLibelle() {
		return libelle;
	}

	public int getCouleurOFF() {
		return couleurOFF;
	}

}
