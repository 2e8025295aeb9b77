/*
 * Serializable sheet model holding scalar fields, a list of annotations, a list of pins and an
 * info block. A sheet can start empty and be filled through ajouter and the other ajouter*
 * methods. It can also be built from a row of values with int flags, or from just its id, name,
 * reference and small image. The lists are returned as they are, so callers share them with the
 * sheet.
 */
package com.dorrivia.netter.parser.fiches;

import com.dorrivia.netter.parser.Annotation;
import com.dorrivia.netter.parser.InfosFiche;
import com.dorrivia.netter.parser.epingles.EpingleDeBase;

import java.io.Serializable;
import java.util.ArrayList;

public class FicheDeBase implements Serializable {

	protected int id;
	protected String reference;
	protected String nom;
	protected String image;
	protected String imageMini;
	protected String section;
	protected boolean favoris;
	protected boolean premiere;
	protected boolean derniere;

	private ArrayList<Annotation> annotations;
	private InfosFiche infos;

	private ArrayList<EpingleDeBase> epingles;

	public static final String REFAFF = "Fiche ref";
	public static final String NOM = "Nom fiche";
	public static final String EPINGLES = "Contenus";
	public static final String ANNOTATIONS = "Annotations";
	public static final String IMAGE = "Nom image";
	public static final String IMAGEMINI = "Nom image mini";
	public static final String SECTION = "Section";
	public static final String FAVORIS = "Favoris";

	/**
	 * Both lists are created here, but infos stays null until ajouterInfos is called.
	 */
	public FicheDeBase() {
		super();
		annotations = new ArrayList<Annotation>();
		epingles = new ArrayList<EpingleDeBase>();
	}

	/**
	 * Sets only these four fields. The lists, infos, image and section stay null, so the ajouter*
	 * list methods and getImage must not be called on such an instance.
	 */
	public FicheDeBase(int id, String nom, String ref, String imageMini) {
		this.id = id;
		this.nom = nom;
		reference = ref;
		this.imageMini = imageMini;
	}

	/**
	 * reference stays null here; infos starts as a fresh InfosFiche. Any nonzero flag is true, so
	 * favoris=5 gives true.
	 */
	public FicheDeBase(int ficheID, String nom, String image, String imageMini,
			String section, int favoris, int premiere, int derniere) {
		this.id = ficheID;
		this.nom = nom;
		this.image = image;
		this.imageMini = imageMini;
		this.section = section;
		annotations = new ArrayList<Annotation>();
		epingles = new ArrayList<EpingleDeBase>();
		infos = new InfosFiche();
		if(favoris==0) {
			this.favoris = false;
		}
		else {
			this.favoris = true;
		}
		if(premiere==0) {
			this.premiere = false;
		}
		else {
			this.premiere = true;
		}
		if(derniere==0) {
			this.derniere = false;
		}
		else {
			this.derniere = true;
		}
	}

	/**
	 * Returns false for any other key, leaving the sheet unchanged. This includes the EPINGLES,
	 * ANNOTATIONS and FAVORIS constants, which this method does not handle.
	 */
	public boolean ajouter(String clef, String valeur) {
		boolean trouve = true;
		if (clef.equals(REFAFF)) {
			reference = valeur;
		}
		else if (clef.equals(NOM)) {
			nom = valeur;
		}
		else if (clef.equals(IMAGE)) {
			image = valeur;
		}
		else if (clef.equals(IMAGEMINI)) {
			imageMini = valeur;
		}
		else if (clef.equals(SECTION)) {
			section = valeur;
		}
		else {
			trouve = false;
		}
	return trouve;
	}

	public void ajouterAnnotation(Annotation anno) {
		annotations.add(anno);
	}

	public void ajouterEpingle(EpingleDeBase ep) {
		epingles.add(ep);
	}

	public void ajouterInfos(InfosFiche infos) {
		this.infos = infos;
	}

	public String getImageMini() {
		// Lower-cased on every read, so "Carte.JPG" comes back as "carte.jpg"; imageMini must not
		// be null.
		return imageMini.toLowerCase();
	}

	public String getImage() {
		return image.toLowerCase();
	}

	public String getReference() {
		return reference;
	}

	public String getNom() {
		return nom;
	}

	public String getSection() {
		return section;
	}

	public ArrayList<Annotation> getAnnotations() {
		// Returns the sheet's own list, so the caller's additions or removals change the sheet.
		return annotations;
	}

	public ArrayList<EpingleDeBase> getEpingles() {
		return epingles;
	}
	
	public boolean isFavoris() {
		return favoris;
	}

	public void setFavoris(boolean fav) {
		favoris = fav;
	}

	public InfosFiche getInfos() {
		return infos;
	}

	public int getID() {
		return id;
	}

	/**
	 * @return the premiere
	 */
	public boolean isPremiere() {
		return premiere;
	}

	/**
	 * @return the derniere
	 */
	public boolean isDerniere() {
		return derniere;
	}

}
