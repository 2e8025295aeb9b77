/*
 * A titled group that wraps a list of EpingleInfosFiche; size and get pass straight through to
 * that list.
 */
package com.dorrivia.netter.affichageInfos.groupes;

import com.dorrivia.netter.parser.epingles.EpingleInfosFiche;

import java.util.ArrayList;

public class GroupeEpingle extends Groupe{
	protected ArrayList<EpingleInfosFiche> epingles;
	
	public GroupeEpingle(String titre, ArrayList<EpingleInfosFiche> epingles){
		super(titre);
		// The list is kept by reference, so later changes by the caller show through getValeur,
		// size and get.
		this.epingles = epingles;
	}
	
	public ArrayList<EpingleInfosFiche> getValeur(){
		return epingles;
	}
	public int size(){
		return epingles.size();
	}
	public EpingleInfosFiche get(int index){
		return epingles.get(index);
	}
	
}
