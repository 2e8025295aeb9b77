package com.dorrivia.netter.parser;

import android.util.Log;

import com.dorrivia.netter.parser.fiches.FicheDeBase;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Représente une section d'anatomie. Une section d'anatomie est composée d'un titre, d'une
 * image représentative et d'une liste de fiches d'anatomie.
 */
public class Section {

  /** Clé pour un champ ref de la section. */
  public static final String REF = "Section ref";
  /** Clé pour un champ image de la section. */
  public static final String IMAGE = "Section image";
  /** Clé pour un champ nom de la section. */
  public static final String NOM = "Section nom";
  /** Clé pour un champ fiches de la section. */
  public static final String FICHES = "Fiches";
  /** ID en BDD de la section. */
  protected int id;
  /** Nom de la section. */
  protected String nom;
  /** Nom du fichier image associé à la section. */
  protected String image;
  /** ref de la section. */
  protected String reference;
  /** Liste des fiches de la section. */
  protected ArrayList<FicheDeBase> fiches;
  /** Nombre de fiches de la section. */
  protected int nbFiches;

  /**
   * Création vide d'une section.
   */
  public Section() {
    super();
    // Only this constructor creates the fiches list. nbFiches stays 0 and id stays 0 for sections
    // built this way.
    fiches = new ArrayList<FicheDeBase>();
  }

  /**
   * Création d'une section.
   * 
   * @param id ID en base de donnée de la section.
   * @param nom Nom de la section.
   * @param image Nom du fichier d'image associé à la section.
   * @param reference String de la ref de la section.
   * @param nbFiches nombre de fiches associés à une section.
   */
  public Section(int id, String nom, String image, String reference, int nbFiches) {
    // fiches is left null here, so ajouterFiche and getFiches are meant only for sections built by
    // the empty constructor.
    this.id = id;
    this.image = image;
    this.nom = nom;
    this.reference = reference;
    this.nbFiches = nbFiches;
  }

  /**
   * Remplit le champ associé à la clef indiqué par la valeur donné.
   * 
   * @param clef Clef du champ de la section.
   * @param valeur Valeur à associer au champ de la section.
   * @return Vrai si le champ existe.
   */
  public boolean ajouter(String clef, String valeur) {
    boolean aReussi = true;
    if (clef.equals(IMAGE)) {
      image = valeur;
    } else if (clef.equals(NOM)) {
      nom = valeur;
    } else if (clef.equals(REF)) {
      // Une ref d'un seul chiffre est completee par un zero devant
      if (Pattern.matches("[0-9]", valeur)) {
        // Only a value that is exactly one digit gets padded: "7" becomes "07", while "12" and
        // "007" are kept as they are.
        reference = "0" + valeur;
      } else {
        reference = valeur;
      }
    } else {
      // An unknown key is logged and ignored; the caller sees false.
      Log.d("Section", "Champ inconnu: " + clef);
      aReussi = false;
    }
    return aReussi;
  }

  /**
   * Ajoute une FicheDeBase à la section courante.
   * 
   * @param uneFiche FicheDeBase à ajouter à la section.
   */
  public void ajouterFiche(FicheDeBase uneFiche) {
    // This does not change nbFiches, which only the full constructor sets.
    fiches.add(uneFiche);
  }

  /**
   * @return Le ref de la section.
   */
  public String getReference() {
    return reference;
  }

  /**
   * @return Le nom de la section.
   */
  public String getNom() {
    return nom;
  }

  /**
   * @return La liste de FicheDeBase de la section.
   */
  public ArrayList<FicheDeBase> getFiches() {
    return fiches;
  }

  /**
   * @return Le nom du fichier image associé à la section.
   */
  public String getImage() {
    // The name is lowercased on every call, which the adapter relies on for its ".jpg" check. This
    // throws if the image was never set.
    return image.toLowerCase();
  }

  /**
   * @return Le nombre de fiches associees a la section
   */
  public int getNbFiches() {
    return nbFiches;
  }

  /**
   * Getter de l'ID en BDD de la section.
   * 
   * @return ID en BDD de la section.
   */
  public int getID() {
    return id;
  }
}
