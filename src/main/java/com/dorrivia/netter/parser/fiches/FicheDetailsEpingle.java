package com.dorrivia.netter.parser.fiches;

/**
 * 
 * Classe représentant une fiche minimaliste utilisée comme référence au sein d'une épingle
 * d'une autre fiche
 *
 */
public class FicheDetailsEpingle {

	protected int ficheID;
	protected String nom;
	protected String imageMini;
	
	/**
	 * Values are kept exactly as passed; unlike FicheDeBase.getImageMini, imageMini is not
	 * lowercased.
	 */
	public FicheDetailsEpingle(int ficheID, String nom, String imageMini) {
		this.ficheID = ficheID;
		this.nom = nom;
		this.imageMini = imageMini;
	}

	public int getFicheID() {
		return ficheID;
	}

	public String getImageMini() {
		return imageMini;
	}

	public String getNom() {
		return nom;
	}

}
