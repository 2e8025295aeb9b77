/*
 * Abstract base that stores a group title given at construction.
 */
package com.dorrivia.netter.affichageInfos.groupes;

public abstract class Groupe {
	protected String titre;
	
	public Groupe(String titre){
		this.titre = titre;
	}
	
	public String getTitre(){
		return titre;
	}
}
