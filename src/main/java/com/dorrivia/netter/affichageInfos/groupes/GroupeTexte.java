/*
 * A group that pairs a title with one text value, both fixed at construction.
 */
package com.dorrivia.netter.affichageInfos.groupes;

public class GroupeTexte extends Groupe{
	protected String valeur;
	
	public GroupeTexte(String titre,String valeur){
		super(titre);
		this.valeur = valeur;
	}
	
	public String getValeur(){
		return valeur;
	}
	
}
