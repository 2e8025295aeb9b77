package com.dorrivia.netter.parser;

import com.dorrivia.netter.parser.epingles.EpingleDeBase;
import com.dorrivia.netter.parser.fiches.FicheDeBase;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lit un fichier XML et crée la liste correspondante de sections.
 */
public class Parser extends DefaultHandler {
  /** Valeur à donner à un champ booléen true. */
  public static final String VALEUR_TRUE = "true";
  /** Valeur à donner à un champ booléen false. */
  public static final String VALEUR_FALSE = "false";
  /** Nom de la balise Array. */
  private static final String ARRAY = "array";
  /** Nom de la balise Dictionnaire. */
  private static final String DICT = "dict";
  /** Nom de la balise String. */
  private static final String STRING = "string";
  /** Nom de la balise Integer. */
  private static final String INTEGER = "integer";
  /** Nom de la balise Real. */
  private static final String REAL = "real";
  /** Nom de la balise Key. */
  private static final String KEY = "key";
  /** Nom de la balise True. */
  private static final String TRUE = "true";
  /** Nom de la balise False. */
  private static final String FALSE = "false";
  /** Clef courante. */
  private String clefCourante;
  /** Valeur courante. */
  private String valeurCourante;
  /** Booléen disant si l'analyse est dans les sections. */
  private boolean estDansLesSections = false;
  /** Booléen disant si l'analyse est dans les fiches. */
  private boolean estDansLesFiches = false;
  /** Booléen disant si l'analyse est dans les annotations. */
  private boolean estDansLesAnnotations = false;
  /** Booléen disant si l'analyse est dans les épingles. */
  private boolean estDansLesEpingles = false;
  /** Booléen disant si l'analyse est dans une section. */
  private boolean estDansUneSection = false;
  /** Booléen disant si l'analyse est dans une fiche. */
  private boolean estDansUneFiche = false;
  /** Booléen disant si l'analyse est dans une annotation. */
  private boolean estDansUneAnnotation = false;
  /** Booléen disant si l'analyse est dans une épingle. */
  private boolean estDansUneEpingle = false;
  /** Booléen disant si l'analyse est dans les InfosFiche. */
  private boolean estDansLesInfosFiche = false;
  /** Booléen disant si les annotations de la fiche ont déjà été traitées. */
  private boolean annotationsDejaTraitees = false;
  /** Booléen disant si l'InfosFiche de la fiche a déjà été traitée. */
  private boolean infosFicheDejaTraitees = false;
  /** Tampon de lecture. */
  private StringBuffer buffer;
  /** Array des sections. */
  private ArrayList<Section> data;
  /** Section actuellement en train d'être instanciée. */
  private Section sectionCourante;
  /** Epingle actuellement en train d'être instanciée. */
  private EpingleDeBase epingleCourante;
  /** Annotation actuellement en train d'être instanciée. */
  private Annotation annotationCourante;
  /** InfosFiche actuellement en train d'être instanciée. */
  private InfosFiche infosFicheCourant;
  /** FicheDeBase actuellement en train d'être instanciée. */
  private FicheDeBase ficheCourante;
  /** Accumulateur de clefs. */
  private Stack<String> superClefs;

  /**
   * Constructeur vide d'un parser.
   */
  public Parser() {
    super();
    // The list and the state flags are never reset, so one Parser instance handles exactly one
    // document.
    data = new ArrayList<Section>();
    superClefs = new Stack<String>();
  }

  /*
   * (non-Javadoc)
   * @see org.xml.sax.helpers.DefaultHandler#startDocument()
   */
  @Override
  public void startDocument() throws SAXException {
  }

  /*
   * (non-Javadoc)
   * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
   * java.lang.String, java.lang.String, org.xml.sax.Attributes)
   */
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes)
      throws SAXException {
    // A chaque nouvel element, on reinitialise le Buffer
    buffer = new StringBuffer();
    // Gestion des listes
    if (localName.equals(ARRAY)) {
      // An array's role comes only from its nesting order, not from its key. The first array holds
      // the sections, the second holds a section's fiches, and the next holds the current fiche's
      // annotations. Any array after that is read as pins. A fiche's annotations array must
      // therefore come before its pins array.
      if (!estDansLesSections) {
        estDansLesSections = true;
      } else if (!estDansLesFiches) {
        estDansLesFiches = true;
      } else if (!annotationsDejaTraitees) {
        estDansLesAnnotations = true;
      } else {
        estDansLesEpingles = true;
      }
    }

    // Gestion des dictionnaires
    if (localName.equals(DICT)) {

      // Gestion des parents du dictionnaire surement nouveau
      if (clefCourante != null) {
        superClefs.push(clefCourante);
      }

      // A dict's role also comes from state. The outermost dict is a section and the next level is
      // a fiche. While the annotations array is open, each dict is an annotation. After it closes,
      // the first dict is the InfosFiche and later dicts are pins. So the infos dict must follow
      // the annotations array and precede the pins.
      if (!estDansUneSection) {
        estDansUneSection = true;
        sectionCourante = new Section();

      } else if (!estDansUneFiche) {
        estDansUneFiche = true;
        ficheCourante = new FicheDeBase();
        // Resetting these flags per fiche makes each new fiche expect annotations, then infos,
        // then pins again.
        annotationsDejaTraitees = false;
        infosFicheDejaTraitees = false;

      } else if (!annotationsDejaTraitees) {
        estDansUneAnnotation = true;
        annotationCourante = new Annotation();

      } else if (!infosFicheDejaTraitees) {
        estDansLesInfosFiche = true;
        infosFicheCourant = new InfosFiche();
      } else if (annotationsDejaTraitees) {
        estDansUneEpingle = true;
        epingleCourante = new EpingleDeBase();
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
   */
  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {
    // SAX may deliver one text node in several chunks, which is why the text is appended to a
    // buffer that startElement resets.
    String lecture = new String(ch, start, length);
    // Si le tampon existe, la chaine lue y est ajoutee.
    if (buffer != null) {

      // S'il y a un retour a la ligne dans la chaine lu, je le remplace
      // par un espace.
      String texte = lecture.replace('\n', ' ');

      buffer.append(texte);
    }
  }

  /*
   * (non-Javadoc)
   * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String,
   * java.lang.String)
   */
  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException {

    // Gestion des listes
    if (localName.equals(ARRAY)) {
      // Open arrays are checked from the innermost outwards. Closing the annotations array makes
      // any later array in the same fiche count as pins.
      if (estDansLesAnnotations) {
        estDansLesAnnotations = false;
        annotationsDejaTraitees = true;
      } else if (estDansLesEpingles) {
        estDansLesEpingles = false;

      } else if (estDansLesFiches) {
        estDansLesFiches = false;

      } else if (estDansLesSections) {
        estDansLesSections = false;

      }
    }

    // Gestion des dictionnaires
    if (localName.equals(DICT)) {

      // Each object is attached to its parent when its dict closes. A section only reaches data
      // once all of its fiches are complete.
      if (estDansUneAnnotation) {
        estDansUneAnnotation = false;
        ficheCourante.ajouterAnnotation(annotationCourante);

      } else if (estDansLesInfosFiche) {
        estDansLesInfosFiche = false;
        infosFicheDejaTraitees = true;
        ficheCourante.ajouterInfos(infosFicheCourant);

      } else if (estDansUneEpingle) {
        estDansUneEpingle = false;
        ficheCourante.ajouterEpingle(epingleCourante);

      } else if (estDansUneFiche) {
        estDansUneFiche = false;
        sectionCourante.ajouterFiche(ficheCourante);

      } else if (estDansUneSection) {
        estDansUneSection = false;
        data.add(sectionCourante);

      }
    } else

    // Recuperation des clefs
    if (localName.equals(KEY)) {
      // The key stays current until the next key element, and each following value is filed under
      // it.
      clefCourante = buffer.toString();
    }

    // Recuperation des valeurs
    else if (localName.equals(STRING) || localName.equals(INTEGER) || localName.equals(REAL)
        || localName.equals(TRUE) || localName.equals(FALSE)) {
      // true and false are empty elements, so they are turned into the constant strings.
      if (localName.equals(STRING) || localName.equals(INTEGER) || localName.equals(REAL)) {
        valeurCourante = buffer.toString();
      } else if (localName.equals(TRUE)) {
        valeurCourante = VALEUR_TRUE;
      } else if (localName.equals(FALSE)) {
        valeurCourante = VALEUR_FALSE;
      }
      // Associe la clé et la valeur à l'élement courant
      if (estDansUneEpingle) {
        // The value goes to the innermost open object. ajouter's result is ignored, so unknown
        // keys are silently lost.
        epingleCourante.ajouter(clefCourante, valeurCourante);
      } else if (estDansUneAnnotation) {
        annotationCourante.ajouter(clefCourante, valeurCourante);
      } else if (estDansLesInfosFiche) {
        // L'objet associé à l'InfosFiche en cours accepte le couple de donnée
        infosFicheCourant.ajouter(clefCourante, valeurCourante);
      } else if (estDansUneFiche) {
        ficheCourante.ajouter(clefCourante, valeurCourante);
      } else if (estDansUneSection) {
        sectionCourante.ajouter(clefCourante, valeurCourante);
      }

    }
  }

  /*
   * (non-Javadoc)
   * @see org.xml.sax.helpers.DefaultHandler#endDocument()
   */
  @Override
  public void endDocument() throws SAXException {
  }

  /**
   * @return Array des sections.
   */
  public ArrayList<Section> getData() {
    // The list is filled as parsing proceeds and is only complete after the document ends.
    return data;
  }
}
