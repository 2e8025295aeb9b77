/*
 * A group that carries only its title, with no value of its own.
 */
package com.dorrivia.netter.affichageInfos.groupes;

public class GroupeStats extends Groupe {

	public GroupeStats(String titre) {
		super(titre);
	}
}
