package com.dorrivia.netter.parser;

import com.dorrivia.netter.affichageInfos.groupes.GroupeTexte;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Classe représentant une fiche d'infos sur un muscle, un nerf, un os, etc. pour une ou
 * plusieurs fiches d'anatomie donnees.
 */
public class InfosFiche implements Serializable {
  /** Clef du champ Clinique. */
  public static final String CLINIQUE = "Clinique";
  /** Clef du champ Commentaire. */
  public static final String COMMENTAIRE = "Commentaire";
  /** Clef du champ Ref Atlas 1. */
  public static final String ATLAS1 = "ref Atlas 1";
  /** Clef du champ Ref Atlas 2. */
  public static final String ATLAS2 = "ref Atlas 2";
  /** Clef du champ Action. */
  public static final String ACTION = "Action";
  /** Clef du champ Origine. */
  public static final String ORIGINE = "Origine";
  /** Clef du champ Terminaison. */
  public static final String TERMINAISON = "Terminaison";
  /** Clef du champ Innervation. */
  public static final String INNERVATION = "Innervation";
  /** Clef du champ Insertion. */
  public static final String INSERTION = "Insertion";

  /** Clinique de la fiche d'infos de la fiche. */
  protected String clinique;
  /** Commentaire de la fiche d'infos de la fiche. */
  protected String commentaire;
  /** ref Atlas 1 de la fiche d'infos de la fiche. */
  protected String refAtlas1;
  /** ref Atlas 2 de la fiche d'infos de la fiche. */
  protected String refAtlas2;
  /** Action de la fiche d'infos de la fiche. */
  protected String action;
  /** Origine de la fiche d'infos de la fiche. */
  protected String origine;
  /** Terminaison de la fiche d'infos de la fiche. */
  protected String terminaison;
  /** Innervation de la fiche d'infos de la fiche. */
  protected String innervation;
  /** Insertion de la fiche d'infos de la fiche. */
  protected String insertion;

  /**
   * Constructeur vide de la classe.
   */
  public InfosFiche() {
    // Every field stays null until ajouter or the full constructor sets it. getGroupes skips null
    // fields.
    super();
  }

  /**
   * Constructeur complet de la classe.
   * 
   * @param clinique Clinique de la fiche d'infos de la fiche.
   * @param commentaire Commentaire de la fiche d'infos de la fiche.
   * @param refAtlas1 ref Atlas 1 de la fiche d'infos de la fiche.
   * @param refAtlas2 ref Atlas 2 de la fiche d'infos de la fiche.
   * @param action Action de la fiche d'infos de la fiche.
   * @param origine Origine de la fiche d'infos de la fiche.
   * @param terminaison Terminaison de la fiche d'infos de la fiche.
   * @param innervation Innervation de la fiche d'infos de la fiche.
   * @param insertion Insertion de la fiche d'infos de la fiche.
   */
  public InfosFiche(String clinique, String commentaire, String refAtlas1, String refAtlas2,
      String action, String origine, String terminaison, String innervation, String insertion) {
    // Null or empty values are allowed here; getGroupes leaves them out.
    this.clinique = clinique;
    this.commentaire = commentaire;
    this.refAtlas1 = refAtlas1;
    this.refAtlas2 = refAtlas2;
    this.action = action;
    this.origine = origine;
    this.terminaison = terminaison;
    this.innervation = innervation;
    this.insertion = insertion;
  }

  /**
   * Assigne un contenu à un champ.
   * 
   * @param clef Clef du champ de la fiche.
   * @param valeur Contenu du champ de la fiche.
   * @return Vrai si l'opération a réussi, faux si le champ n'existe pas.
   */
  public boolean ajouter(String clef, String valeur) {

    // Keys must match exactly, including case: "ref Atlas 1" starts with a lowercase r. Unlike
    // Section and Annotation, an unknown key returns false without logging anything.
    boolean aReussi = true;
    if (clef.equals(CLINIQUE)) {
      clinique = valeur;
    } else if (clef.equals(COMMENTAIRE)) {
      commentaire = valeur;
    } else if (clef.equals(ATLAS1)) {
      refAtlas1 = valeur;
    } else if (clef.equals(ATLAS2)) {
      refAtlas2 = valeur;
    } else if (clef.equals(ACTION)) {
      action = valeur;
    } else if (clef.equals(ORIGINE)) {
      origine = valeur;
    } else if (clef.equals(TERMINAISON)) {
      terminaison = valeur;
    } else if (clef.equals(INNERVATION)) {
      innervation = valeur;
    } else if (clef.equals(INSERTION)) {
      insertion = valeur;
    } else {
      aReussi = false;
    }
    return aReussi;
  }

  /**
   * Getter de la Clinique.
   * 
   * @return Clinique de la fiche d'infos de la fiche.
   */
  public String getClinique() {
    return clinique;
  }

  /**
   * Getter du Commentaire.
   * 
   * @return Commentaire de la fiche d'infos de la fiche.
   */
  public String getCommentaire() {
    return commentaire;
  }

  /**
   * Getter du Atlas 1.
   * 
   * @return refAtlas1 de la fiche d'infos de la fiche.
   */
  public String getRefAtlas1() {
    return refAtlas1;
  }

  /**
   * Getter du Atlas 2.
   * 
   * @return refAtlas2 de la fiche d'infos de la fiche.
   */
  public String getRefAtlas2() {
    return refAtlas2;
  }

  /**
   * Getter de l'Action.
   * 
   * @return Action de la fiche d'infos de la fiche.
   */
  public String getAction() {
    return action;
  }

  /**
   * Getter de l'Origine.
   * 
   * @return Origine de la fiche d'infos de la fiche.
   */
  public String getOrigine() {
    return origine;
  }

  /**
   * Getter de la Terminaison.
   * 
   * @return Terminaison de la fiche d'infos de la fiche.
   */
  public String getTerminaison() {
    return terminaison;
  }

  /**
   * Getter de l'Innervation.
   * 
   * @return Innervation de la fiche d'infos de la fiche.
   */
  public String getInnervation() {
    return innervation;
  }

  /**
   * Getter de l'Insertion.
   * 
   * @return Insertion de la fiche d'infos de la fiche.
   */
  public String getInsertion() {
    return insertion;
  }

  /**
   * Getter des groupes ayant un contenu pour la fiche d'infos.
   * 
   * @return Liste des groupes de containeurs de textes non vides.
   */
  public ArrayList<GroupeTexte> getGroupes() {
    // The display order is fixed here and differs from the field order: Origine comes before
    // Action. Only null or "" values are skipped, so a value of one space, such as a lone newline
    // after the parser's replacement, still produces a group. If every field is empty, an empty
    // list is returned.
    ArrayList<GroupeTexte> groupeTextes = new ArrayList<GroupeTexte>();
    if (commentaire != null && !commentaire.equals("")) {
      groupeTextes.add(new GroupeTexte("Commentaire", commentaire));
    }
    if (clinique != null && !clinique.equals("")) {
      groupeTextes.add(new GroupeTexte("Clinique", clinique));
    }

    if (refAtlas1 != null && !refAtlas1.equals("")) {
      // The atlas references are shown under descriptive headings, not under their key names.
      groupeTextes.add(new GroupeTexte("Dans l'Atlas Netter, voir planche:", refAtlas1));
    }

    if (refAtlas2 != null && !refAtlas2.equals("")) {
      groupeTextes.add(new GroupeTexte("Voir aussi:", refAtlas2));
    }

    if (origine != null && !origine.equals("")) {
      groupeTextes.add(new GroupeTexte("Origine", origine));
    }

    if (action != null && !action.equals("")) {
      groupeTextes.add(new GroupeTexte("Action", action));
    }

    if (terminaison != null && !terminaison.equals("")) {
      groupeTextes.add(new GroupeTexte("Terminaison", terminaison));
    }

    if (innervation != null && !innervation.equals("")) {
      groupeTextes.add(new GroupeTexte("Innervation", innervation));
    }

    if (insertion != null && !insertion.equals("")) {
      groupeTextes.add(new GroupeTexte("Insertion", insertion));
    }
    return groupeTextes;
  }
}
