/*
 * Presents a pin through the Indexable interface. The pin name is the title, its sheet's name is
 * the subtitle, and the image name is derived from the off colour. getID gives the pin id, and
 * getFicheID gives the owning sheet's id.
 */
package com.dorrivia.netter.parser.epingles;

import com.dorrivia.netter.index.Indexable;

public class EpingleIndexable extends Epingle implements Indexable {

	protected int epingleid;
	protected int ficheID;
	protected String nom;
	protected String nomFiche;
	protected String nomImage;
	
	public EpingleIndexable(int epingleID, int ficheID, String nom, String nomFiche, String couleurOFF) {
		this.epingleid = epingleID;
		this.ficheID = ficheID;
		this.nom = nom;
		this.nomFiche = nomFiche;
		// With couleurOFF "3" the image name is "pin_3"; a null couleurOFF gives "pin_null".
		this.nomImage = "pin_" + couleurOFF;
	}
	
	@Override
	public String getTitre() {
		return nom;
	}

	@Override
	public String getSousTitre() {
		return nomFiche;
	}

	@Override
	public String getImage() {
		return nomImage;
	}

	@Override
	public int getType() {
		// FicheIndexable returns TYPE_FICHE, so the two kinds never share a type.
		return TYPE_EPINGLE;
	}

	@Override
	public int getID() {
		return epingleid;
	}
	
	public int getFicheID() {
		return ficheID;
	}

}
