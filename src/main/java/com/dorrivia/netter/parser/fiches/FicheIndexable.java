/*
 * Presents a sheet through the Indexable interface. Its name is the title, the subtitle is empty,
 * and the image name has any trailing ".jpg" removed.
 */
package com.dorrivia.netter.parser.fiches;

import com.dorrivia.netter.index.Indexable;

public class FicheIndexable implements Indexable {

	protected int id;
	protected String nomImage;
	protected String nom;
	
	public FicheIndexable(int id, String nom, String nomImage) {
		this.nom = nom;
		this.id = id;
		//On retire l'extension ".jpg" du nom de l'image
		if(nomImage.endsWith(".jpg")) {
			this.nomImage = nomImage.substring(0, nomImage.length()-4);
		}
		else {
			this.nomImage = nomImage;
		}
	}
	
	@Override
	public String getTitre() {
		return nom;
	}

	@Override
	public String getSousTitre() {
		return "";
	}

	@Override
	public String getImage() {
		return nomImage;
	}

	@Override
	public int getType() {
		// EpingleIndexable returns TYPE_EPINGLE.
		return TYPE_FICHE;
	}

	@Override
	public int getID() {
		return id;
	}

}
