package com.dorrivia.netter.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorrivia.netter.affichageDetailsEpingle.InfosDetailsEpingle;
import com.dorrivia.netter.affichageFiche.AffichageFicheActivity;
import com.dorrivia.netter.parser.Annotation;
import com.dorrivia.netter.parser.InfosFiche;
import com.dorrivia.netter.parser.Section;
import com.dorrivia.netter.parser.epingles.EpingleDeBase;
import com.dorrivia.netter.parser.epingles.EpingleIndexable;
import com.dorrivia.netter.parser.epingles.EpingleInfosFiche;
import com.dorrivia.netter.parser.fiches.FicheDeBase;
import com.dorrivia.netter.parser.fiches.FicheIndexable;
import com.dorrivia.netter.stats.ReponseSet;

import java.util.ArrayList;

/**
 * Cette classe contient les méthodes d'accès à la base de données de l'application
 * (thèmes, sections, fiches, épingles, annotations et statistiques).
 */
public class GestionnaireDeBase{

	public static final int VERSION = 1;
	public static final String BASE = "Netter.db";
	private SQLiteDatabase bdd;

	/**
	 * Constructeur de la classe.
	 * @param context contexte de l'application.
	 */
	public GestionnaireDeBase(Context context){
		//On ouvre la bdd et on se permet d'y écrire
		MaBaseSQLite mabasesqlite = new MaBaseSQLite(context, BASE, VERSION);
		// The database is opened writable once, in the constructor, and every method uses this
		// single handle until close().
		bdd = mabasesqlite.getWritableDatabase();
    }

	/**
	 * Closes the handle when the object is collected, as a fallback for a missing close(). When
	 * finalize runs is up to the garbage collector.
	 */
	@Override
	protected void finalize()throws Throwable{
		close();
		super.finalize();
	}

	public void close(){
		bdd.close();
	}

	/**
	 * Returns the shared handle, so close() on this object also closes it for every holder.
	 */
	public SQLiteDatabase getBDD(){
		return bdd;
	}
	
	/*-----------------
	 *permet d'effectuer les transactions:
	 *nouvelleTransaction();
	 *( actions sur la base )
     *transactionOK();
     *finTransaction();
	 */
	public void nouvelleTransaction(){
		// After beginTransaction, endTransaction commits only if setTransactionSuccessful was
		// called in between; otherwise everything is rolled back. Each beginTransaction needs its
		// own endTransaction on the same thread.
		bdd.beginTransaction();
	}
	public void transactionOK(){
		bdd.setTransactionSuccessful();
	}
	public void finTransaction(){
		bdd.endTransaction();
	}

	/**
	 * Exécute une requête de création dans une transaction.
	 * @param requete la requête en SQL.
	 */
	public void creerAvecRequete(String requete){
		// Wraps one statement in its own transaction. If called inside nouvelleTransaction, this
		// becomes a nested transaction and commits only with the outer one.
		bdd.beginTransaction();
		bdd.execSQL(requete);
		bdd.setTransactionSuccessful();
		bdd.endTransaction();
	}

	/**
	 * Crée un objet de type Theme à partir d'un nom donné.
	 * Stocke la date julienne actuelle en tant que date de départ des statistiques de progression des fiches de ce thème.
	 * @param nomTheme nom du thème.
	 * @return ThemeID du thème créé.
	 */
	public long creerTheme(String nomTheme){
		ContentValues values = new ContentValues();
		values.put("NomTheme", nomTheme);
		// This theme's stats start from today's Julian day, truncated as in getJulianDate.
		values.put("ThemeDebutStats", getJulianDate());
		// insert returns the new row id, or -1 if the insert fails.
		return bdd.insert("THEMES", null, values);
	}

	/**
	 * Permet de vérifier si un thème a déjà été chargé.
	 * @param nomTheme nom du thème à chercher.
	 * @return vrai si le thème a déjà été chargé.
	 */
	public boolean themeDejaCharge(String nomTheme){
		String nomCount = "count(*)";
		// count(*) always yields exactly one row, so moveToFirst succeeds here even when no theme
		// has this name.
		Cursor curseur = bdd.query("THEMES", new String[]{nomCount}, "NomTheme = ?", new String[]{String.valueOf(nomTheme)}, null, null, null);
		int idCount = curseur.getColumnIndexOrThrow(nomCount);
		curseur.moveToFirst();
		int nb_lignes = curseur.getInt(idCount);
		curseur.close();
		return nb_lignes>0;
	}

	/**
	 * Permet d'obtenir l'ID d'un thème à partir de son nom.
	 * @param theme nom du thème à chercher.
	 * @return ThemeID du thème demandé, ou -1 s'il n'existe pas.
	 */
	public int getIDTheme(String theme){
		Cursor curseur = bdd.query("THEMES", new String[]{"ThemeID"}, "NomTheme = ?", new String[]{String.valueOf(theme)}, null, null, null);
		int ID;
		if(curseur.moveToFirst()){
			int idID = curseur.getColumnIndexOrThrow("ThemeID");
			ID = curseur.getInt(idID);
		}else ID=-1;//erreur
		curseur.close();
		return ID;
	}

	/**
	 * Récupère le nom d'un thème à partir de son ID.
	 * @param themeID l'id d'un thème.
	 * @return le nom de ce thème ou une chaîne vide s'il n'existe pas.
	 */
	public String getNomThemeAvecID(int themeID){
		Log.d("GDB","getnomThemeAvecID: "+themeID);
		String resultat="";
		Cursor curseur = bdd.query("THEMES", new String[]{"NomTheme"}, "ThemeID="+themeID, null, null, null, null);
		int idNom = curseur.getColumnIndexOrThrow("NomTheme");
		// The column index is known even for an empty cursor, so an unknown ID simply leaves the
		// empty string.
		if(curseur.moveToFirst()) resultat = curseur.getString(idNom);
		curseur.close();
		Log.d("GDB","resultat: "+resultat);
		return resultat;
	}

	/**
	 * Trouve le nom du thème dont la section sectionID fait partie.
	 * @param sectionID la section recherchée.
	 * @return le nom du thème dont la section fait partie, ou null.
	 */
	public String getNomThemeDeLaSection(int sectionID){
		String resultat = null;
		String where = "SectionID="+sectionID+" and ThemeIDSection=ThemeID";
		Cursor curseur = bdd.query("SECTIONS,THEMES", new String[]{"NomTheme"}, where, null, null, null, null);
		int nomID = curseur.getColumnIndexOrThrow("NomTheme");
		if(curseur.moveToFirst()) resultat=curseur.getString(nomID);
		curseur.close();
		return resultat;
	}

	/**
	 * Supprime un thème de la base, ainsi que les entrées de ses fiches et épingles dans les tables de recherche.
	 * @param nomTheme le nom du thème à supprimer.
	 */
	public void supprimerTheme(String nomTheme){
		Log.d("GDB","suppression du theme "+nomTheme);
		int idTheme = getIDTheme(nomTheme);
		String supprFichesSearch = "delete from FICHES_SEARCH where NomFiche in " +
				"(select NomFiche from FICHES,SECTIONS where ThemeIDSection="+idTheme+" and SECTIONS.SectionID = FICHES.RefSection)";
		String supprEpinglesSearch = "delete from EPINGLES_SEARCH where FicheID in " +
				"(select FicheID from FICHES,SECTIONS where ThemeIDSection="+idTheme+" and SECTIONS.SectionID = FICHES.RefSection)";
		String supprTheme = "delete from THEMES where ThemeID="+idTheme;
		// Both search deletes find their ids through FICHES and SECTIONS, so they run before the
		// THEMES row is removed. If the name is unknown, idTheme is -1 and every delete matches
		// nothing.
		bdd.execSQL(supprEpinglesSearch);
		bdd.execSQL(supprFichesSearch);
		bdd.execSQL(supprTheme);
		Log.d("GDB","Theme "+nomTheme+" supprimé");
		// From here on, the method only logs the themes left in THEMES and changes nothing.
		Cursor curseur = bdd.query("THEMES", new String[]{"*"}, null, null, null, null, null);
		int idID = curseur.getColumnIndexOrThrow("ThemeID");
		int idNom = curseur.getColumnIndexOrThrow("NomTheme");
		curseur.moveToFirst();
		Log.d("GDB", "Liste des themes enregistrés: ");
		while(!curseur.isAfterLast()){
			Log.d("GDB", "nom: "+curseur.getString(idID)+" id: "+curseur.getString(idNom));
			curseur.moveToNext();
		}
		Log.d("GDB","Fin de la liste");
		curseur.close();
	}
	
	/*--------------------------------------
	 * Ajoute une annotation à la fiche donnée.
	 */
	public long creerAnnotation(Annotation annotation, long ficheID){
		ContentValues values = new ContentValues();
		values.put("x100", annotation.getX100());
		values.put("y100", annotation.getY100());
		values.put("RefFiche", ficheID);
		values.put("FontSize", annotation.getFontSize());
		values.put("RDegres", annotation.getrDegres());
		values.put("Texte", annotation.getTexte());
		return bdd.insert("ANNOTATIONS", null, values);
	}
	
	/*-------------------------------------
	 * Ajoute une épingle à la fiche donnée, ainsi que son entrée dans la table de recherche.
	 */
	public long creerEpingle(EpingleDeBase epingle, long ficheID){
		//on crée l'épingle normale
		ContentValues values = new ContentValues();
		values.put("x100",epingle.getFloatX100());
		values.put("y100", epingle.getFloatY100());
		values.put("CouleurOFF", epingle.getCouleurOFF());
		values.put("CouleurON", epingle.getCouleurON());
		values.put("RefFiche", ficheID);
		values.put("Fixe", epingle.isFixe());
		values.put("Google", epingle.isGoogleable());
		values.put("Libelle", epingle.getLibelle());
		values.put("Visible", epingle.isVisible());
		values.put("Wikipedia", epingle.isWikiable());
		values.put("Perso", epingle.isPerso());
		long retour = bdd.insert("EPINGLES", null, values);

		//on crée l'entrée dans la table des recherches
		ContentValues valuesRecherche = new ContentValues();
		valuesRecherche.put("Libelle", epingle.getLibelle());
		valuesRecherche.put("FicheID", ficheID);
		valuesRecherche.put("CouleurOFF", epingle.getCouleurOFF());
		// The search row takes the new EpingleID as its rowid, even after personal pins (which
		// have no search row); supprimerEpingle and changerLibelleDeLEpingle find it by that id.
		valuesRecherche.put("rowid", retour);
		bdd.insert("EPINGLES_SEARCH", null, valuesRecherche);
		return retour;
	}

	/** retourne les épingles de la fiche dans l'ordre alphabétique.*/
	public ArrayList<EpingleInfosFiche> getInfosEpinglesDeFiche(int ficheID){
		ArrayList<EpingleInfosFiche> epingles = new ArrayList<EpingleInfosFiche>();
		// Sorted by Libelle using SQLite's default BINARY collation, so uppercase letters come
		// before lowercase and accented letters after plain ASCII.
		Cursor curseur = bdd.query("EPINGLES", new String[]{"EpingleID","Libelle","CouleurOFF"}, "RefFiche = "+ficheID, null, null, null, "Libelle ASC");
		int idepingle = curseur.getColumnIndexOrThrow("EpingleID");
		int idLibelle = curseur.getColumnIndexOrThrow("Libelle");
		int idCouleur = curseur.getColumnIndexOrThrow("CouleurOFF");
		curseur.moveToFirst();
		while(!curseur.isAfterLast()){
			epingles.add(new EpingleInfosFiche(curseur.getInt(idepingle),curseur.getString(idLibelle),curseur.getInt(idCouleur)));
			curseur.moveToNext();
		}
		curseur.close();
		return epingles;
	}

	/**@return les informations stockées dans la table des épingles pour chaque épingle d'un même libellé,
	 * ou null si aucune épingle n'a ce libellé.
	 * On regroupe les épingles du même libellé mais sur des fiches différentes.
	 */
	public InfosDetailsEpingle getDetailsEpingle(String libelleEpingle){
		InfosDetailsEpingle details = null;
		// Returns one row per (Libelle, NomFiche) pair, so pins sharing a label on fiches with the
		// same name count once.
		String requete = "select Libelle,Perso,Google,Wikipedia,NomFiche,ImageMiniFiche,FicheID from EPINGLES,FICHES where RefFiche=FicheID and Libelle=? group by Libelle,NomFiche";
		Cursor curseur = bdd.rawQuery(requete,new String[]{String.valueOf(libelleEpingle)});
		int libelleID = curseur.getColumnIndexOrThrow("Libelle");
		int googleID = curseur.getColumnIndexOrThrow("Google");
		int wikiID = curseur.getColumnIndexOrThrow("Wikipedia");
		int nomFicheID = curseur.getColumnIndexOrThrow("NomFiche");
		int imageID = curseur.getColumnIndexOrThrow("ImageMiniFiche");
		int ficheID = curseur.getColumnIndexOrThrow("FicheID");
		int persoID = curseur.getColumnIndexOrThrow("Perso");
		curseur.moveToFirst();
		while(!curseur.isAfterLast()){
			// Google, Wikipedia and Perso come from the first row only; later rows just add their
			// fiche. With no rows, details stays null.
			if(details==null) details = new InfosDetailsEpingle(curseur.getString(libelleID),curseur.getInt(googleID),curseur.getInt(wikiID),curseur.getInt(persoID));
			details.ajouterUneFiche(curseur.getInt(ficheID),curseur.getString(nomFicheID),curseur.getString(imageID));
			curseur.moveToNext();
		}
		curseur.close();
		return details;
	}

	/**
	 * ajoute une épingle personnalisée à la base avec des couleurs fixes sur une fiche donnée.
	 * @param ficheID la fiche où mettre l'épingle.
	 * @param libelle le libellé.
	 * @param x les coordonnées de l'épingle sur l'image.
	 * @param y idem.
	 * @return l'id de l'épingle ajoutée à la base de données.
	 */
	public long ajouterEpinglePerso(int ficheID, String libelle, float x, float y){
		ContentValues values = new ContentValues();
		values.put("x100",x);
		values.put("y100", y);
		values.put("CouleurOFF", AffichageFicheActivity.COULEUR_OFF_PERSO);
		values.put("CouleurON", AffichageFicheActivity.COULEUR_ON_PERSO);
		values.put("RefFiche", ficheID);
		values.put("Fixe", 0);
		values.put("Google", 0);
		values.put("Libelle", libelle);
		values.put("Visible", 1);
		values.put("Wikipedia", 0);
		values.put("Perso", 1);
		// Only EPINGLES receives a row here. No EPINGLES_SEARCH entry is added, so this pin is not
		// returned by getEpinglesDuThemeAvecRecherche.
		return bdd.insert("EPINGLES", null, values);
	}

	/** Supprime une épingle de la base de données à partir de son ID.
	 * @param epingleID l'id de l'épingle. */
	public void supprimerEpingle(int epingleID){
		bdd.delete("EPINGLES", "EpingleID="+epingleID,null);
		// The search row is found by a rowid equal to EpingleID, as creerEpingle writes it.
		bdd.delete("EPINGLES_SEARCH", "rowid ="+epingleID,null);
	}

	/** Change le libellé de l'épingle.
	 * @param epingleID l'ID de l'épingle.
	 * @param libelle le nouveau libellé.
	 */
	public void changerLibelleDeLEpingle(int epingleID, String libelle){
		ContentValues values = new ContentValues();
		values.put("Libelle",libelle);
		bdd.update("EPINGLES",values,"EpingleID="+epingleID,null);

		//on met aussi à jour la table de recherche
		values.clear();
		values.put("Libelle",libelle);
		// Finds the search row by its rowid, the EpingleID, as supprimerEpingle does. Only Libelle
		// changes in the search copy; FicheID and CouleurOFF there keep their inserted values.
		bdd.update("EPINGLES_SEARCH",values,"rowid ="+epingleID,null);
	}

	/**
	 * Récupère les épingles des fiches du thème d'ID donné.
	 * @param themeID l'id du thème à chercher.
	 * @return une liste de toutes les épingles possibles. Peut être vide.
	 */
	public ArrayList<EpingleIndexable> getEpinglesDuTheme(int themeID){
		ArrayList<EpingleIndexable> epingles = new ArrayList<EpingleIndexable>();
		// The query builder places " distinct Libelle" right after SELECT, so DISTINCT applies to
		// the whole selected row. Since EpingleID is part of that row, no rows are ever merged.
		Cursor curseur = bdd.query("FICHES,SECTIONS,EPINGLES", new String[]{" distinct Libelle","EpingleID","FicheID","NomFiche","CouleurOFF"},
				"RefFiche = FicheID and FICHES.RefSection = SECTIONS.SectionID and SECTIONS.ThemeIDSection = "+themeID,  null, null, null, null);
		int idID = curseur.getColumnIndexOrThrow("EpingleID");
		int idLibelle = curseur.getColumnIndexOrThrow("Libelle");
		int idFicheID = curseur.getColumnIndexOrThrow("FicheID");
		int idFiche = curseur.getColumnIndexOrThrow("NomFiche");
		int idCouleur = curseur.getColumnIndexOrThrow("CouleurOFF");
		curseur.moveToFirst();
		while(!curseur.isAfterLast()){
			// CouleurOFF is read as a string here, whereas getInfosEpinglesDeFiche reads it as an
			// int.
			epingles.add(new EpingleIndexable(curseur.getInt(idID), curseur.getInt(idFicheID), curseur.getString(idLibelle), curseur.getString(idFiche), curseur.getString(idCouleur)));
			curseur.moveToNext();
		}
		curseur.close();
		return epingles;
	}

	/** Fonction qui récupère les épingles du thème dont le libellé commence par la recherche.**/
	public ArrayList<EpingleIndexable> getEpinglesDuThemeAvecRecherche(int themeID, String recherche){
		ArrayList<EpingleIndexable> epingles = new ArrayList<EpingleIndexable>();
		// distinct merges pins that share the same libellé, colour and fiche into a single entry.
		String requete = "select distinct EPINGLES_SEARCH.Libelle,FICHES.NomFiche,CouleurOFF,FICHES.FicheID from EPINGLES_SEARCH,FICHES,SECTIONS "+
				"where SECTIONS.ThemeIDSection = "+themeID+" and FICHES.RefSection = SECTIONS.SectionID and "+
				"EPINGLES_SEARCH.FicheID = FICHES.FicheID and Libelle match ?";
		// The last word becomes an FTS prefix query: "bic" becomes "bic*" and matches any
		// Libelle token starting with bic. The text is a bound argument, so quotes in it do not
		// end the SQL string, and each word is quoted, so MATCH reads no FTS operator in it.
		Cursor curseur = bdd.rawQuery(requete,new String[]{motifDeRecherche(recherche)});

		int idLibelle = curseur.getColumnIndexOrThrow("Libelle");
		int idFicheID = curseur.getColumnIndexOrThrow("FicheID");
		int idFiche = curseur.getColumnIndexOrThrow("NomFiche");
		int idCouleur = curseur.getColumnIndexOrThrow("CouleurOFF");
		curseur.moveToFirst();
		while(!curseur.isAfterLast()){
			// No EpingleID is selected from the search table, so every result carries 0 as its id
			// and is identified only by its libellé and fiche.
			epingles.add(new EpingleIndexable(0, curseur.getInt(idFicheID), curseur.getString(idLibelle), curseur.getString(idFiche), curseur.getString(idCouleur)));
			curseur.moveToNext();
		}
		curseur.close();
		return epingles;
	}

	/**
	 * Each word of the search becomes a quoted term, the last one a prefix: "biceps bra" gives
	 * "biceps" "bra*". Quotes in the text become spaces, so no quote, '-' or operator in it is FTS
	 * syntax.
	 */
	private static String motifDeRecherche(String recherche){
		return "\"" + recherche.replace("\"", " ").trim().replaceAll("\\s+", "\" \"") + "*\"";
	}

	/**
	 * change les coordonnées d'une épingle enregistrée.
	 * @param epingleID l'id de l'épingle à changer.
	 * @param x100 la nouvelle coordonnée x.
	 * @param y100 la nouvelle coordonnée y.
	 */
	public void changerCoordsEpingle(int epingleID, float x100, float y100){
		ContentValues values = new ContentValues();
		values.put("x100", x100);
		values.put("y100", y100);
		bdd.update("EPINGLES", values,"EpingleID="+epingleID,null);
	}

	/*--------------
	 *Création de fiche
	 */
	public long creerFiche(FicheDeBase fiche, long sectionid, boolean premiereFiche, boolean derniereFiche){
		ContentValues values = new ContentValues();
		values.put("ImageFiche", fiche.getImage());
		values.put("ImageMiniFiche",fiche.getImageMini());
		values.put("NomFiche", fiche.getNom());
		values.put("RefFicheAFF", fiche.getReference());
		values.put("RefSection", sectionid);
		values.put("Favoris", 0);
		// Each fiche's stats start on the day it is created. reinitStatsDelaFiche and
		// reinitStatsDuTheme move this date forward.
		values.put("FicheDebutStats",getJulianDate());
		// Stored as 0/1 and read back as ints by getFiche.
		values.put("PremiereFiche", premiereFiche?1:0);
		values.put("DerniereFiche", derniereFiche?1:0);
		long retour = bdd.insert("FICHES", null, values);
		//on a la fiche insérée, on va pouvoir insérer son titre dans la table de recherche
		ContentValues valuesRecherche = new ContentValues();
		valuesRecherche.put("NomFiche", fiche.getNom());
		// The search row takes the new FicheID as its rowid, even after search rows were deleted
		// with a theme; getFichesDuThemeAvecRecherche joins on that equality.
		valuesRecherche.put("rowid", retour);
		bdd.insert("FICHES_SEARCH", null, valuesRecherche);
		return retour;
	}

	/** Ajoute les informations de la fiche dans la base de donnée. table: INFOSFICHE **/
	public long creerInfosFiche(InfosFiche infos, long ficheID){
		ContentValues values = new ContentValues();
		values.put("RefFiche", ficheID);
		values.put("Action", infos.getAction());
		values.put("RefAtlas1", infos.getRefAtlas1());
		values.put("RefAtlas2",  infos.getRefAtlas2());
		values.put("Clinique", infos.getClinique());
		values.put("Commentaire", infos.getCommentaire());
		values.put("Innervation", infos.getInnervation());
		values.put("Insertion",  infos.getInsertion());
		values.put("Origine", infos.getOrigine());		
		values.put("Terminaison", infos.getTerminaison());
		return bdd.insert("INFOSFICHE", null, values);
		
	}

	/** Permet de retourner toutes les fiches du thème, triées par ordre alphabétique.**/
	public ArrayList<FicheDeBase> getAllFichesDuTheme(int themeID){
		ArrayList<FicheDeBase> fiches = new ArrayList<FicheDeBase>();
		String tables = "FICHES,SECTIONS";
		String[] select={"FicheID","NomFiche","RefFicheAFF","ImageMiniFiche"};
		String where = "ThemeIDSection = "+themeID+" and FICHES.RefSection = SECTIONS.SectionID";
		// Uses the same BINARY ordering, applied to NomFiche.
		Cursor curseur = bdd.query(tables, select, where, null, null, null, "NomFiche ASC");
		int idID = curseur.getColumnIndexOrThrow("FicheID");
		int idNom = curseur.getColumnIndexOrThrow("NomFiche");
		int idRef = curseur.getColumnIndexOrThrow("RefFicheAFF");
		int idImage = curseur.getColumnIndexOrThrow("ImageMiniFiche");
		curseur.moveToFirst();
		while(!curseur.isAfterLast()){
			FicheDeBase uneFiche = new FicheDeBase(curseur.getInt(idID),curseur.getString(idNom),curseur.getString(idRef),curseur.getString(idImage));
			fiches.add(uneFiche);
			curseur.moveToNext();
		}
		curseur.close();
		return fiches;
	}

	/** Récupère les fiches de cette section dans la base.**/
	public ArrayList<FicheDeBase> getFichesDeLaSection(int sectionID){
		ArrayList<FicheDeBase> fiches = new ArrayList<FicheDeBase>();
		String[] columns={"FicheID","NomFiche","RefFicheAFF","ImageMiniFiche"};
		Cursor curseur = bdd.query("FICHES", columns,"RefSection="+sectionID , null, null, null, null);
		
		int idID = curseur.getColumnIndexOrThrow("FicheID");
		int idNom = curseur.getColumnIndexOrThrow("NomFiche");
		int idRef = curseur.getColumnIndexOrThrow("RefFicheAFF");
		int idImage = curseur.getColumnIndexOrThrow("ImageMiniFiche");
		curseur.moveToFirst();
		while(!curseur.isAfterLast()){
			FicheDeBase uneFiche = new FicheDeBase(curseur.getInt(idID),curseur.getString(idNom),curseur.getString(idRef),curseur.getString(idImage));
			fiches.add(uneFiche);
			curseur.moveToNext();
		}
		curseur.close();
		return fiches;
	}

	/**
	 * Récupère la fiche dont l'ID est donné en paramètre, avec ses annotations et ses épingles.
	 * @param ficheID l'ID de la fiche.
	 * @return la fiche, ou null si elle n'existe pas.
	 */
	public FicheDeBase getFiche(int ficheID){

		//on récupere les informations primaires de la fiche
		Cursor curseur = bdd.query("FICHES", null, "FicheID = "+ficheID, null, null, null, null);
		int idID = curseur.getColumnIndexOrThrow("FicheID");
		int idNom = curseur.getColumnIndexOrThrow("NomFiche");
		int idSection = curseur.getColumnIndexOrThrow("RefSection");
		int idImage = curseur.getColumnIndexOrThrow("ImageFiche");
		int idImageMini = curseur.getColumnIndexOrThrow("ImageMiniFiche");
		int idFav = curseur.getColumnIndexOrThrow("Favoris");
		int idPremiere = curseur.getColumnIndexOrThrow("PremiereFiche");
		int idDerniere = curseur.getColumnIndexOrThrow("DerniereFiche");
		// If no fiche matches, the method returns null without reading annotations or pins.
		if(curseur.moveToFirst()){
			FicheDeBase uneFiche = new FicheDeBase(
					curseur.getInt(idID),
					curseur.getString(idNom),
					curseur.getString(idImage),
					curseur.getString(idImageMini),
					curseur.getString(idSection),
					curseur.getInt(idFav),
					curseur.getInt(idPremiere),
					curseur.getInt(idDerniere));
			// The fiche cursor is closed before the variable is reused for annotations and then
			// pins.
			curseur.close();

			//on récupère les annotations
			curseur = bdd.query("ANNOTATIONS", null, "RefFiche = "+ficheID, null, null, null, null);
			int idTexte = curseur.getColumnIndexOrThrow("Texte");
			int idfontSize = curseur.getColumnIndexOrThrow("FontSize");
			int idRDegres = curseur.getColumnIndexOrThrow("RDegres");
			int idx100 = curseur.getColumnIndexOrThrow("x100");
			int idy100 = curseur.getColumnIndexOrThrow("y100");
			curseur.moveToFirst();
			while(!curseur.isAfterLast()){
				// Annotation fields are read as strings and passed to the Annotation constructor
				// as text.
				Annotation annotation = new Annotation(
					curseur.getString(idTexte),
					curseur.getString(idfontSize),
					curseur.getString(idRDegres),
					curseur.getString(idx100),
					curseur.getString(idy100));
				uneFiche.ajouterAnnotation(annotation);
				curseur.moveToNext();
			}
			curseur.close();
				
			//on récupere les epingles.
			curseur = bdd.query("EPINGLES", null, "RefFiche = "+ficheID, null, null, null, null);
			int idEp = curseur.getColumnIndexOrThrow("EpingleID");
			int idFiche = curseur.getColumnIndexOrThrow("RefFiche");
			int idOFF = curseur.getColumnIndexOrThrow("CouleurOFF");
			int idON = curseur.getColumnIndexOrThrow("CouleurON");
			int idFixe = curseur.getColumnIndexOrThrow("Fixe");
			int idGoogle = curseur.getColumnIndexOrThrow("Google");
			int idWiki = curseur.getColumnIndexOrThrow("Wikipedia");
			int idLib = curseur.getColumnIndexOrThrow("Libelle");
			int idVis = curseur.getColumnIndexOrThrow("Visible");
			int idPerso = curseur.getColumnIndexOrThrow("Perso");
	        idx100 = curseur.getColumnIndexOrThrow("x100");
			idy100 = curseur.getColumnIndexOrThrow("y100");
			curseur.moveToFirst();
			while(!curseur.isAfterLast()){
				EpingleDeBase epingle = new EpingleDeBase(
						curseur.getInt(idEp),
						curseur.getInt(idFiche),
						curseur.getInt(idOFF),
						curseur.getInt(idON),
						curseur.getInt(idFixe),
						curseur.getInt(idGoogle),
						curseur.getInt(idWiki),
						curseur.getString(idLib),
						curseur.getInt(idVis),
						curseur.getInt(idPerso),
		   				curseur.getFloat(idx100),
		   				curseur.getFloat(idy100));
				uneFiche.ajouterEpingle(epingle);
		   		curseur.moveToNext();
	        }
	        curseur.close();
			return uneFiche;
		}else return null;
		
	}

	/*--------------------------------------------------------
	* FICHES FAVORITES
	* Marque ou démarque la fiche comme favorite. */
	public void setFavorisPourFiche(boolean favoris, int ficheID){
		ContentValues values = new ContentValues();
		// Stored as 0 or 1. getNbFavorisDuTheme counts only 1, while getFavorisPourFiche treats
		// any non-zero value as true.
		values.put("Favoris", favoris?1:0);
		bdd.update("FICHES", values, "FicheID="+ficheID, null);
	}

	/**
	 * @param ficheID l'id de la fiche.
	 * @return true si la fiche est dans les favoris.
	 */
	public boolean getFavorisPourFiche(int ficheID){
		Cursor curseur = bdd.query("FICHES", new String[]{"Favoris"}, "FicheID="+ficheID, null, null, null, null);
		int idFav = curseur.getColumnIndexOrThrow("Favoris");
		// The fiche must exist. With an empty cursor, getInt reads before the first row and
		// Android throws CursorIndexOutOfBoundsException.
		curseur.moveToFirst();
		int valeur = curseur.getInt(idFav);
		curseur.close();
		return valeur!=0;
	}

	/**Permet de récupérer la fiche suivante, dans la même section, de la fiche courante donnée par son ID.
	 * @param ficheRef l'ID de la fiche actuelle.
	 * @return un objet FicheDeBase de la fiche suivante, ou null s'il n'y en a pas. */
	public FicheDeBase getFicheSuivante(int ficheRef){

		//on récupère le cursor vers toutes les fiches de la section de la fiche actuelle, ordonnées par ID croissant
		String requete = " select F2.FicheID from FICHES as F1, FICHES as F2" +
				" where F1.FicheID = "+ficheRef+" and F2.RefSection = F1.RefSection order by F2.FicheID ASC";
		// The self-join lists every fiche in the same section as ficheRef, including ficheRef
		// itself, in ascending ID order (not name order). If ficheRef does not exist, the cursor
		// is empty.
		Cursor curseur = bdd.rawQuery(requete, null);
		int idRef = curseur.getColumnIndexOrThrow("FicheID");

		int uneRef;
		// 0 stands for "no next fiche". If ficheRef is last in its section or does not exist,
		// getFiche(0) finds no row and returns null, as long as no fiche has ID 0. Rowids assigned
		// by insert start at 1.
		int refSuivante = 0;
		boolean actuelleTrouvee=false;

		//on se rend à la première fiche de la liste
		curseur.moveToFirst();
		while(!curseur.isAfterLast()){
			//on recherche la fiche dont l'ID est ficheRef
			uneRef = curseur.getInt(idRef);
			//si la fiche actuelle a été trouvée, celle-ci est la suivante
			if(actuelleTrouvee){
				refSuivante=uneRef;
				break;
			}
			//ou alors si la fiche actuelle n'a pas encore été trouvée
			else{

				if(uneRef == ficheRef){//on l'a trouvée: la prochaine sera la bonne.
					actuelleTrouvee = true;
				}

				// Advancing only in this branch is enough, because the other branch leaves with
				// break, so the loop always ends.
				curseur.moveToNext();
			}
		}
		curseur.close();

		return getFiche(refSuivante);
	}

	/**Permet de récupérer la fiche précédente, dans la même section, de la fiche courante donnée par son ID.
	 * @param ficheRef l'ID de la fiche actuelle.
	 * @return un objet FicheDeBase de la fiche précédente, ou null s'il n'y en a pas. */
	public FicheDeBase getFichePrecedente(int ficheRef){

		//on récupère le cursor vers toutes les fiches de la section de la fiche actuelle, ordonnées par ID croissant
		String requete = " select F2.FicheID from FICHES as F1, FICHES as F2" +
				" where F1.FicheID = "+ficheRef+" and F2.RefSection = F1.RefSection order by F2.FicheID ASC";
		Cursor curseur = bdd.rawQuery(requete, null);
		int idRef = curseur.getColumnIndexOrThrow("FicheID");

		int uneRef;
		// Uses the same "not found" value 0 as getFicheSuivante, here for when ficheRef is first
		// in its section.
		int refPrecedente = 0;
		boolean actuelleTrouvee=false;

		//on se rend à la dernière fiche de la liste
		curseur.moveToLast();
		while(!curseur.isBeforeFirst()){
			//on recherche la fiche dont l'ID est ficheRef
			uneRef = curseur.getInt(idRef);
			//si la fiche actuelle a été trouvée, celle-ci est la précédente
			if(actuelleTrouvee){
				refPrecedente=uneRef;
				break;
			}
			//ou alors si la fiche actuelle n'a pas encore été trouvée
			else{

				if(uneRef == ficheRef){//on l'a trouvée: la prochaine sera la bonne.
					actuelleTrouvee = true;
				}

				curseur.moveToPrevious();
			}
		}
		curseur.close();

		return getFiche(refPrecedente);
	}

	/**
	 * @param ficheID l'id de la fiche à chercher.
	 * @return le titre de la fiche.
	 */
	public String getTitreDeLaFiche(int ficheID){
		Cursor curseur = bdd.query("FICHES", new String[]{"NomFiche"}, "FicheID = "+ficheID, null, null, null, null);
		int idTitre = curseur.getColumnIndexOrThrow("NomFiche");
		// Has the same precondition as getFavorisPourFiche: an unknown ficheID makes getString
		// throw.
		curseur.moveToFirst();
		String titre = curseur.getString(idTitre);
		curseur.close();
		return titre;
	}

	/**
	 * Retourne les informations de la fiche ficheID.
	 * @param ficheID l'ID de la fiche recherchée.
	 * @return un objet InfosFiche décrivant cette fiche. Peut être null si la fiche n'a pas d'information.
	 */
	public InfosFiche getInfosFiche(int ficheID){
		InfosFiche infos = null;
		Cursor curseur = bdd.query("INFOSFICHE", null, "RefFiche = "+ficheID, null, null, null, null);
		
		int idclinique = curseur.getColumnIndexOrThrow("Clinique");
		int idcommentaire = curseur.getColumnIndexOrThrow("Commentaire");
		int idrefAtlas1 = curseur.getColumnIndexOrThrow("RefAtlas1");
		int idrefAtlas2 = curseur.getColumnIndexOrThrow("RefAtlas2");
		int idaction = curseur.getColumnIndexOrThrow("Action");
		int idorigine = curseur.getColumnIndexOrThrow("Origine");
		int idterminaison = curseur.getColumnIndexOrThrow("Terminaison");
		int idinnervation = curseur.getColumnIndexOrThrow("Innervation");
		int idinsertion = curseur.getColumnIndexOrThrow("Insertion");
		if(curseur.moveToFirst()){//si la fiche n'a aucune info, le curseur est vide.
			infos = new InfosFiche(
					curseur.getString(idclinique),
					curseur.getString(idcommentaire),
					curseur.getString(idrefAtlas1),
					curseur.getString(idrefAtlas2),
					curseur.getString(idaction),
					curseur.getString(idorigine),
					curseur.getString(idterminaison),
					curseur.getString(idinnervation),
					curseur.getString(idinsertion)
			);
		}
		curseur.close();
		return infos;
	}

	/*----------------------
	 Rechercher les fiches d'un thème pour qu'elles soient indexables.
	 À chaque ligne on associe: ID, NomFiche, ImageMiniFiche
	*/
	public ArrayList<FicheIndexable> getFichesDuTheme(int themeID){
		ArrayList<FicheIndexable> fiches = new ArrayList<FicheIndexable>();
		Cursor curseur = bdd.query("FICHES,SECTIONS", new String[]{"FicheID","NomFiche","ImageMiniFiche"}, 
				"FICHES.RefSection = SECTIONS.SectionID and SECTIONS.ThemeIDSection = "+themeID,  null, null, null, null);
		//on crée la liste de blocs Fiche avec les info et l'ID
		int idID = curseur.getColumnIndexOrThrow("FicheID");
		int idNom = curseur.getColumnIndexOrThrow("NomFiche");
		int idImage = curseur.getColumnIndexOrThrow("ImageMiniFiche");
		curseur.moveToFirst();
		while(!curseur.isAfterLast()){
			fiches.add(new FicheIndexable(curseur.getInt(idID),curseur.getString(idNom),curseur.getString(idImage)));
			curseur.moveToNext();
		}
		curseur.close();
		return fiches;
	}

	/** Fonction qui récupère les fiches du thème dont le nom commence par la recherche.**/
	public ArrayList<FicheIndexable> getFichesDuThemeAvecRecherche(int themeID, String recherche){
		ArrayList<FicheIndexable> fiches = new ArrayList<FicheIndexable>();
		// The FTS rowid is joined to FICHES.FicheID, which creerFiche gives each search row as
		// its rowid.
		String requete = "select FICHES_SEARCH.rowid,FICHES_SEARCH.NomFiche,FICHES.ImageMiniFiche from FICHES_SEARCH,FICHES,SECTIONS "+
				"where FICHES_SEARCH.NomFiche match ? and FICHES_SEARCH.rowid = FICHES.FicheID and "+
				"FICHES.RefSection = SECTIONS.SectionID and SECTIONS.ThemeIDSection = "+themeID;
		// Same prefix query as for pins, applied here to NomFiche.
		Cursor curseur = bdd.rawQuery(requete,new String[]{motifDeRecherche(recherche)});
		//on crée la liste de blocs Fiche avec les info et l'ID
		int idID = curseur.getColumnIndexOrThrow("rowid");
		int idNom = curseur.getColumnIndexOrThrow("NomFiche");
		int idImage = curseur.getColumnIndexOrThrow("ImageMiniFiche");
		curseur.moveToFirst();
		while(!curseur.isAfterLast()){
			fiches.add(new FicheIndexable(curseur.getInt(idID),curseur.getString(idNom),curseur.getString(idImage)));
			curseur.moveToNext();
		}
		curseur.close();
		return fiches;
	}

	/*---------------------------------------------------
	 *Crée une section dans le thème donné.
	 */
	public long creerSection(Section section, long theme){
		ContentValues values = new ContentValues();
		values.put("ThemeIDSection", theme);
		values.put("RefSection", section.getReference());
		values.put("NomSection", section.getNom());
		values.put("ImageSection", section.getImage());
		return bdd.insert("SECTIONS", null, values);
	}

	/**
	 * Retourne les sections du thème qui contiennent au moins une fiche, avec leur nombre de fiches.
	 */
	public ArrayList<Section> getSections(int idTheme){
		ArrayList<Section> liste = new ArrayList<Section>();
		String nomCount = "count(FicheID)";
		// The inner join with FICHES drops sections that have no fiche, and count(FicheID) gives
		// the number of fiches in each section kept. Rows are grouped by the section's RefSection
		// value.
		String requete = "select SECTIONS.SectionID, SECTIONS.NomSection, SECTIONS.RefSection, SECTIONS.ImageSection, "+nomCount+" from SECTIONS, FICHES where ThemeIDSection = "+idTheme+" and SECTIONS.SectionID = FICHES.RefSection group by SECTIONS.RefSection";
		Cursor curseur = bdd.rawQuery(requete, null);
		int idID = curseur.getColumnIndexOrThrow("SectionID");
		int idNom = curseur.getColumnIndexOrThrow("NomSection");
		int idRef = curseur.getColumnIndexOrThrow("RefSection");
		int idImage = curseur.getColumnIndexOrThrow("ImageSection");
		int idCount = curseur.getColumnIndexOrThrow(nomCount);
		curseur.moveToFirst();
		while(!curseur.isAfterLast()){
			Section uneSection = new Section(curseur.getInt(idID),curseur.getString(idNom),curseur.getString(idImage),curseur.getString(idRef),curseur.getInt(idCount));
			liste.add(uneSection);
			curseur.moveToNext();
		}
		curseur.close();
		return liste;
	}

	/**
	 * Cette méthode permet d'obtenir le nombre de fiches dont Favoris = 1 pour un thème donné.
	 * @param theme l'id du thème dont on cherche les favoris.
	 * @return le nombre de fiches marquées en favorites du thème.
	 */
	public int getNbFavorisDuTheme(int theme){
		int resultat = 0;
		String colonne = "count(*)";
		// Favoris = 1 is the only true value setFavorisPourFiche stores.
		Cursor curseur = bdd.query("FICHES,SECTIONS", new String[]{colonne}, "FICHES.RefSection=SECTIONS.SectionID and ThemeIDSection="+theme+" and Favoris = 1", null, null, null, null);
		int idCount = curseur.getColumnIndexOrThrow(colonne);
		if(curseur.moveToFirst()) resultat = curseur.getInt(idCount);
		curseur.close();
		return resultat;
	}

	/** Retourne les fiches favorites du thème donné, triées par nom. **/
	public ArrayList<FicheDeBase> getFavorisDuTheme(int theme){
		ArrayList<FicheDeBase> lesFiches = new ArrayList<FicheDeBase>();
		Cursor curseur = bdd.query("FICHES,SECTIONS", new String[]{"NomFiche","FicheID","ImageMiniFiche","RefFicheAFF"},
				"FICHES.RefSection=SECTIONS.SectionID and ThemeIDSection=? and Favoris!= 0", new String[]{String.valueOf(theme)}, null, null, "NomFiche ASC");
		//on crée la liste de blocs Fiche avec les info et l'ID
		int idID = curseur.getColumnIndexOrThrow("FicheID");
		int idNom = curseur.getColumnIndexOrThrow("NomFiche");
		int idImage = curseur.getColumnIndexOrThrow("ImageMiniFiche");
		int idRefaff = curseur.getColumnIndexOrThrow("RefFicheAFF");
		curseur.moveToFirst();
		while(!curseur.isAfterLast()){
			lesFiches.add(new FicheDeBase(curseur.getInt(idID),curseur.getString(idNom),curseur.getString(idRefaff),curseur.getString(idImage)));
			curseur.moveToNext();
		}
		curseur.close();
		return lesFiches;
	}
	
	/*---------------------------------------------------
	 stats. 
	 Enregistre une réponse pour la fiche dans la table STATS, avec la date julienne du jour.
	 */
	public void ajouterStat(int ficheID, boolean reponse){
		int date = getJulianDate();
		ContentValues values = new ContentValues();
		values.put("Date", date);
		values.put("FicheID", ficheID);
		values.put("Reponse", reponse?1:0);
		bdd.insert("STATS", null, values);
	}

	/**@return la date julienne actuelle arrondie à l'inférieur.*/
	public int getJulianDate(){
		int date = 0;
		// julianday('now') returns a fractional day count, and getInt truncates it, so 12345.75
		// becomes 12345. Julian days begin at noon UTC, so the stored day changes at noon UTC, not
		// at local midnight. Every start date and every STATS.Date comes from this value, which
		// keeps them comparable day to day.
		Cursor curseur = bdd.rawQuery("select julianday('now') as date",null);
		int dateID = curseur.getColumnIndexOrThrow("date");
		if(curseur.moveToFirst()) date = curseur.getInt(dateID);
		curseur.close();
		return date;
	}

	/**
	 * Renvoie la date julienne à laquelle les statistiques de la fiche ont commencé (création ou dernière réinitialisation).
	 * @param ficheID l'ID de la fiche à vérifier.
	 * @return la date julienne de début des statistiques ou 0 si la fiche n'existe pas.
	 */
	public int getJulianDateDebutStatsDeLaFiche(int ficheID){
		int date=0;
		Cursor curseur = bdd.query("FICHES",new String[]{"FicheDebutStats"},"FicheID="+ficheID,null,null,null,null);
		int dateID = curseur.getColumnIndexOrThrow("FicheDebutStats");
		if(curseur.moveToFirst()) date = curseur.getInt(dateID);
		curseur.close();
		return date;
	}

	/**
	 * Renvoie la date julienne à laquelle les statistiques du thème ont commencé (création ou dernière réinitialisation).
	 * @param themeID l'ID du thème à vérifier.
	 * @return la date julienne de début des statistiques ou 0 si le thème n'existe pas.
	 */
	public int getJulianDateDebutStatsDuTheme(int themeID){
		int date=0;
		Cursor curseur = bdd.query("THEMES",new String[]{"ThemeDebutStats"},"ThemeID="+themeID,null,null,null,null);
		int dateID = curseur.getColumnIndexOrThrow("ThemeDebutStats");
		if(curseur.moveToFirst()) date = curseur.getInt(dateID);
		curseur.close();
		return date;
	}

	/** Charge les réponses pour le thème donné, comptées par date et par résultat. **/
	public ReponseSet avoirStatsReponsesDuTheme(int themeID){
		ReponseSet reponseSet = new ReponseSet();

		// Returns one row per (Date, Reponse) pair, so 3 right and 1 wrong answer on the same day
		// give two rows with counts 3 and 1. Reponse 0 is a wrong answer and any other value a
		// right one, matching the 0/1 written by ajouterStat.
		Cursor curseur = bdd.rawQuery("select count(*) as nombre,Date,Reponse from STATS,FICHES,SECTIONS where STATS.FicheID=FICHES.FicheID and FICHES.RefSection=SECTIONS.SectionID and ThemeIDSection="+themeID+" group by Date, Reponse order by Date ASC",null);
		int dateID = curseur.getColumnIndexOrThrow("Date");
		int reponseID = curseur.getColumnIndexOrThrow("Reponse");
		int nombreID = curseur.getColumnIndexOrThrow("nombre");
		curseur.moveToFirst();
		while(!curseur.isAfterLast()){
			int reponse = curseur.getInt(reponseID);
			if(reponse == 0){
				reponseSet.setMauvaisesReponsesAlaDate(curseur.getInt(dateID),curseur.getInt(nombreID));
			}
			else{
				reponseSet.setBonnesReponsesAlaDate(curseur.getInt(dateID),curseur.getInt(nombreID));
			}
			curseur.moveToNext();
		}
		curseur.close();

		return reponseSet;
	}

	/** Supprime les stats de la fiche donnée. **/
	public void reinitStatsDelaFiche(int ficheID){
		bdd.delete("STATS", "FicheID="+ficheID,null);
		//et du coup on reset la date de départ
		ContentValues values = new ContentValues();
		values.put("FicheDebutStats",getJulianDate());
		// The start date is reset after the delete, so it matches the now empty history.
		bdd.update("FICHES",values,"FicheID="+ficheID,null);
	}
	/** supprime les stats du thème donné **/
	public void reinitStatsDuTheme(int themeID){

		String select = "select FicheID from FICHES,SECTIONS where FICHES.RefSection=SECTIONS.SectionID and ThemeIDSection="+themeID;
		String delete = "delete from STATS where FicheID in ("+select+")";
		// Removes only the STATS rows of the theme's fiches; the fiches and their other data stay.
		bdd.execSQL(delete);
		//on change la date de début de stats
		int ajd = getJulianDate();
		ContentValues values = new ContentValues();
		values.put("ThemeDebutStats",ajd);
		bdd.update("THEMES",values,"ThemeID="+themeID,null);
		//on change la date de début de stats pour chaque fiche du thème
		String requete = "update FICHES set FicheDebutStats="+ajd+" where RefSection IN ( select SectionID from SECTIONS where ThemeIDSection="+themeID+")";
		bdd.execSQL(requete);
	}

	/** Charge les réponses pour la fiche recherchée, comptées par date et par résultat. **/
	public ReponseSet avoirStatsReponsesDeLaFiche(int ficheID){
		ReponseSet reponseSet = new ReponseSet();
		// Same grouping as for the theme, limited to one fiche. The alias "nombre" lets the count
		// column be looked up by name.
		Cursor curseur = bdd.query("STATS", new String[]{"Date","Reponse","count(*) as nombre"}, "FicheID="+ficheID,  null, "Date, Reponse", null, "Date ASC");
		int dateID = curseur.getColumnIndexOrThrow("Date");
		int reponseID = curseur.getColumnIndexOrThrow("Reponse");
		int nombreID = curseur.getColumnIndexOrThrow("nombre");
		curseur.moveToFirst();
		while(!curseur.isAfterLast()){
			int reponse = curseur.getInt(reponseID);
			if(reponse == 0) reponseSet.setMauvaisesReponsesAlaDate(curseur.getInt(dateID),curseur.getInt(nombreID));
			else reponseSet.setBonnesReponsesAlaDate(curseur.getInt(dateID),curseur.getInt(nombreID));
			curseur.moveToNext();
		}
		curseur.close();
		
		return reponseSet;
	}

	/**
	 * Ne fait rien.
	 * @param themeID l'id du thème.
	 */
	public void debloquerLeTheme(int themeID){}
}
