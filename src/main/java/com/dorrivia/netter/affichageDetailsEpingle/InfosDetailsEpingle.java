package com.dorrivia.netter.affichageDetailsEpingle;

import com.dorrivia.netter.parser.fiches.FicheDetailsEpingle;

import java.util.ArrayList;

/**
 * Une liste de méthode qui vont etre utilisées par les bonnes méthodes, 
 * comme getView(),getCount(), etc du DetailsEpingleAdapter (qui s'occupe de l'affichage au final)
 * 
 * Format du contenu par la fiche, attendu par l'adapter:
 * position=0:                                 titre "Nom de la structure"
 * position=1:						  		   nom de l'épingle (edittexte si perso, texte sinon)
 * position=2: 								   titre "Où trouve-t-on cette structure?"
 * position=3 à 3+getNombreDeFiches()-1:       fiches
 * position=getNombreDeFiches()+3:             titre "Internet"
 * position=getNombreDeFiches()+4:             bouton google (grisé si l'épingle n'est pas sur le site)
 * position=getNombreDeFiches()+5:             bouton wikipedia (grisé si l'épingle n'est pas sur le site)
 * position=getNombreDeFiches()+6:             bouton "supprimer" (seulement si perso)
 * 
 *
 */
public class InfosDetailsEpingle 
{

	private String nom;
	private boolean google;
	private boolean wikipedia;
	private boolean perso;
	private ArrayList<FicheDetailsEpingle> fiches;

	/**
	 * Any nonzero int counts as true. Only 0 gives false.
	 */
	public InfosDetailsEpingle(String nom, int google, int wikipedia, int perso)
	{
		super();
		this.nom=nom;
		if (google==0)
			this.google=false;
		else
			this.google=true;
		if (wikipedia==0)
			this.wikipedia=false;
		else
			this.wikipedia=true;
		if (perso==0)
			this.perso=false;
		else
			this.perso=true;
		this.fiches=new ArrayList<FicheDetailsEpingle>();
	}

	public String getNom() {
		return nom;
	}

	public boolean isGoogle() {
		return google;
	}

	public boolean isWikipedia() {
		return wikipedia;
	}

	/**
	 * Insertion order is display order: the fiche added i-th appears at row i+3 in the adapter.
	 */
	public void ajouterUneFiche(int ficheID,String nomFiche,String image)
	{
		fiches.add(new FicheDetailsEpingle(ficheID,nomFiche,image));
	}

	public int getNombreDeFiches()
	{
		return this.fiches.size();
	}

	/**
	 * An out-of-range position returns 0 instead of throwing.
	 */
	public int getFicheID(int position)
	{
		if (position>=0 && position<fiches.size())
			return fiches.get(position).getFicheID();
		else
			return 0;
	}
	
	
	/**
	 * An out-of-range position returns an empty string instead of throwing.
	 */
	public String getNomFiche(int position)
	{
		if (position>=0 && position<fiches.size())
			return fiches.get(position).getNom();
		else
			return "";
	}

	public String getImageMini(int position)
	{
		if (position>=0 && position<fiches.size())
			return fiches.get(position).getImageMini();
		else
			return "";
	}


	/**
	 * @return the perso
	 */
	public boolean isPerso() {
		return perso;
	}
	
	

}
