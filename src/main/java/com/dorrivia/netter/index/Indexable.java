/*
 * Common view of index items; getType is compared with TYPE_EPINGLE or TYPE_FICHE.
 */
package com.dorrivia.netter.index;

public interface Indexable {

	public static final int TYPE_EPINGLE = 1;
	public static final int TYPE_FICHE = 2;
	
	public String getTitre();
	
	public String getSousTitre();
	
	public String getImage();
	
	public int getID();
	
	public int getType();
	
}
