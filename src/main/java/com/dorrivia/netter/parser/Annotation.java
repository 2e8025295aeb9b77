package com.dorrivia.netter.parser;

import android.util.Log;

import java.io.Serializable;

/**
 * Représente une annotation.
 */
public class Annotation implements Serializable {

  /** Clef du champ du texte de l'annotation. */
  private final String TEXTE = "Annotation";

  /** Clef du champ de la taille du texte de l'annotation. */
  private final String FONTSIZE = "Font Size";

  /** Clef du champ du rDegres. */
  private final String RDEGRES = "rDegres";

  /** Clef du champs du x100. */
  private final String X100 = "x100";

  /** Clef du champs du y100. */
  private final String Y100 = "y100";

  /** Texte de l'annotation. */
  private String texte;

  /** Taille du texte de l'annotation. */
  private String fontSize;

  /** RDegres. */
  private String rDegres;

  /** x100. */
  private String x100;

  /** y100. */
  private String y100;

  /**
   * Construit une annotation vide.
   */
  public Annotation() {
    super();
  }

  /**
   * Construit une annotation.
   * 
   * @param texte
   *          Texte de l'annotation.
   * @param fontSize
   *          Taille du texte de l'annotation.
   * @param rDegres
   *          Valeur rDegres de l'annotation.
   * @param x100
   *          Position en x.
   * @param y100
   *          Position en y.
   */
  public Annotation(String texte, String fontSize, String rDegres, String x100, String y100) {
    this.texte = texte;
    this.fontSize = fontSize;
    this.rDegres = rDegres;
    this.x100 = x100;
    this.y100 = y100;
  }

  /**
   * Associe une valeur au champ donné.
   * 
   * @param clef
   *          Clef du champ.
   * @param valeur
   *          Valeur à associer au champ.
   * @return Vrai si l'opération a bien fonctionnée. Faux si le champ ne corresponds à
   *         aucun champs de l'annotation.
   */
  public boolean ajouter(String clef, String valeur) {
    boolean aReussi = true;
    // clef must not be null, or equals throws. Keys are matched exactly and case-sensitively.
    if (clef.equals(TEXTE)) {
      texte = valeur;
    } else if (clef.equals(FONTSIZE)) {
      fontSize = valeur;
    } else if (clef.equals(RDEGRES)) {
      rDegres = valeur;
    } else if (clef.equals(X100)) {
      x100 = valeur;
    } else if (clef.equals(Y100)) {
      y100 = valeur;
    } else {
      // An unknown key is logged and its value is dropped. The caller only sees false.
      aReussi = false;
      Log.d("Annotation", "Champs inconnu: " + clef);
    }

    return aReussi;
  }

  /**
   * @return Le texte de l'annotation.
   */
  public String getTexte() {
    return texte;
  }

  /**
   * @return La taille du texte de l'annotation.
   */
  public int getFontSize() {
    // Values are stored as raw strings and parsed on every call. This throws if the field was
    // never set or is not an integer.
    return Integer.parseInt(fontSize);
  }

  /**
   * @return Le RDegre.
   */
  public float getrDegres() {
    // Throws if rDegres was never set or is not a number.
    return Float.parseFloat(rDegres);
  }

  /**
   * @return Le X100.
   */
  public float getX100() {
    return Float.parseFloat(x100);
  }

  /**
   * @return le Y100.
   */
  public Float getY100() {
    // Unlike getX100, this returns a boxed Float.
    return Float.parseFloat(y100);
  }
}
