/*
 * Holds one serializable pin: two ids, two colour codes, several flags, a label and a position. A
 * pin is filled in one of two ways. Either a constructor takes every field at once, with the flags
 * given as ints or as booleans, or the no-argument constructor is followed by calls to ajouter.
 * Each ajouter call matches a key against the public constants and parses the text value into the
 * matching field. The is*Int accessors turn the booleans back into 1 or 0 for int-based storage.
 */
package com.dorrivia.netter.parser.epingles;

import java.io.Serializable;

public class EpingleDeBase implements Serializable {

	protected int epingleID;
	protected int refFiche;
	protected int couleurOFF;
	protected int couleurON;
	protected boolean fixe;
	protected boolean google;
	protected boolean wiki;
	protected String libelle;
	protected boolean visible;
	
	protected float x100;
	protected float y100;
	
	/**
	 * Only the constructors set perso; ajouter has no key for it, nor for epingleID or refFiche.
	 */
	protected boolean perso=false;
	
	/**
	 * Keys that ajouter accepts, compared with case-sensitive equals.
	 */
	public static final String COULEUR_OFF = "Couleur OFF";
	public static final String COULEUR_ON = "Couleur ON";
	public static final String FIXE = "Fixe";
	public static final String GOOGLE = "Google";
	public static final String WIKI = "Wikipedia";
	public static final String LIBELLE = "Libelle";
	public static final String VISIBLE = "Visible";
	public static final String X100 = "x100";
	public static final String Y100 = "y100";
	
	public EpingleDeBase() {
	
	}

	/**
	 * Any nonzero flag counts as true, so fixe=2 gives true, just as fixe=1 does.
	 */
	public EpingleDeBase(int epingleID, int refFiche, int couleurOFF,
			int couleurON, int fixe, int google, int wiki, String libelle,
			int visible, int perso, float x100, float y100) {
		this.epingleID = epingleID;
		this.refFiche = refFiche;
		this.couleurOFF = couleurOFF;
		this.couleurON = couleurON;
		this.fixe = fixe!=0;
		this.google = google!=0;
		this.wiki = wiki!=0;
		this.libelle = libelle;
		this.visible = visible!=0;
		this.perso = perso!=0;
		this.x100 = x100;
		this.y100 = y100;
	}
	
	public EpingleDeBase(int epingleID, int refFiche, int couleurOFF,
			int couleurON, boolean fixe, boolean google, boolean wiki, String libelle,
			boolean visible, boolean perso, float x100, float y100) {
		this.epingleID = epingleID;
		this.refFiche = refFiche;
		this.couleurOFF = couleurOFF;
		this.couleurON = couleurON;
		this.fixe = fixe;
		this.google = google;
		this.wiki = wiki;
		this.libelle = libelle;
		this.visible = visible;
		this.perso = perso;
		this.x100 = x100;
		this.y100 = y100;
	}
	
	/**
	 * Returns false and changes nothing when clef matches no constant. A null clef throws
	 * NullPointerException. Malformed numbers fall back to defaults: couleurOFF 1, couleurON 2,
	 * coordinates 0.
	 */
	public boolean ajouter(String clef, String valeur) {
		boolean trouve=true;
		if(clef.equals(COULEUR_OFF)) {
			try {
				// Surrounding spaces make parsing fail, so a value of " 12" stores the default 1.
				this.couleurOFF = Integer.parseInt(valeur);
			}
			catch(NumberFormatException e) {
				this.couleurOFF = 1;
			}
		}
		else if(clef.equals(COULEUR_ON)) {
			try {
				this.couleurON = Integer.parseInt(valeur);
			}
			catch(NumberFormatException e) {
				this.couleurON = 2;
			}
		}
		else if(clef.equals(FIXE)) {
			try {
				// Boolean.parseBoolean gives true only for "true" in any letter case, so a value
				// of "1" sets fixe to false.
				this.fixe = Boolean.parseBoolean(valeur);
			}
			catch(NumberFormatException e) {
				this.fixe = true;
			}
		}
		else if(clef.equals(GOOGLE)) {
			try {
				this.google = Boolean.parseBoolean(valeur);
			}
			catch(NumberFormatException e) {
				this.google = false;
			}
		}
		else if(clef.equals(WIKI)) {
			try {
				this.wiki = Boolean.parseBoolean(valeur);
			}
			catch(NumberFormatException e) {
				this.wiki = false;
			}
		}
		else if(clef.equals(LIBELLE)) {
			this.libelle = valeur;
		}
		else if(clef.equals(VISIBLE)) {
			try {
				this.visible = Boolean.parseBoolean(valeur);
			}
			catch(NumberFormatException e) {
				this.visible = true;
			}
		}
		else if(clef.equals(X100)) {
			try {
				// A malformed value such as "abc" throws NumberFormatException here, and x100
				// falls back to 0.
				this.x100 = Float.parseFloat(valeur);
			}
			catch(NumberFormatException e) {
				this.x100 = 0;
			}
		}
		else if(clef.equals(Y100)) {
			try {
				this.y100 = Float.parseFloat(valeur);
			}
			catch(NumberFormatException e) {
				this.y100 = 0;
			}
		}
		else {
			trouve = false;
		}
		return trouve;
	}

	public int getEpingleID() {
		return epingleID;
	}

	public int getRefFiche() {
		return refFiche;
	}

	public int getCouleurOFF() {
		return couleurOFF;
	}

	public int getCouleurON() {
		return couleurON;
	}

	public boolean isFixe() {
		return fixe;
	}

	public boolean isGoogleable() {
		return google;
	}

	public boolean isWikiable() {
		return wiki;
	}

	public String getLibelle() {
		return libelle;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public float getFloatX100() {
		return x100;
	}
	
	public float getFloatY100() {
		return y100;
	}
	
	/**
	 * @return the perso
	 */
	public boolean isPerso() {
		return perso;
	}

	/**
	 * Returns 1 or 0, the reverse of the int constructor's nonzero test.
	 */
	public int isFixeInt() {
		return fixe?1:0;
	}
	
	public int isGoogleableInt() {
		return google?1:0;
	}

	public int isWikiableInt() {
		return wiki?1:0;
	}
	
	public int isVisibleInt() {
		return visible?1:0;
	}

}
