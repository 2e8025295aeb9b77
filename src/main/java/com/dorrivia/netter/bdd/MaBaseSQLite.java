/*
 * Defines the table and column names of the app's SQLite database as public constants. Through
 * SQLiteOpenHelper, it creates the schema on first open and empties it on a version change.
 * THEMES, SECTIONS and FICHES form a chain of foreign keys, and INFOSFICHE, ANNOTATIONS, EPINGLES
 * and STATS reference FICHES. Two FTS3 virtual tables hold searchable fiche names and epingle
 * labels. On upgrade all nine tables are cleared and ListeThemesManager is told that no theme is
 * parsed, so the theme builders fill the data again.
 */
package com.dorrivia.netter.bdd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorrivia.netter.utils.ListeThemesManager;

/**
 * @class MaBaseSQLite 
 * -Cree une table  
 * - Initialise les attributs de la base, 
 * - Permet d'obtenir une version modifiable de la base de donnees
 * - Permet d'obtenir une version en lecture seule de la base de donnees
 * - Peut etre utilise pour effectuer une table de creation ou de mise a jour
 * @see SQLiteOpenHelper
 *
 *
 */

public class MaBaseSQLite extends SQLiteOpenHelper {

    /**
     * Column names are unique only within a table. RefSection is both FICHES' link to SECTIONS and
     * a TEXT column of SECTIONS, and RefFiche names the fiche link in INFOSFICHE, ANNOTATIONS and
     * EPINGLES.
     */
    public static final String TABLE_FICHES = "FICHES";
	public static final String FICHE_ID = "FicheID";
	public static final String FICHE_REFAFF = "RefFicheAFF";
	public static final String FICHE_SECTION = "RefSection";
	public static final String FICHE_NOM = "NomFiche";
	public static final String FICHE_IMAGE = "ImageFiche";
	public static final String FICHE_IMAGEMINI = "ImageMiniFiche";
	public static final String FICHE_FAVORIS = "Favoris";
	public static final String FICHE_DATE_DEBUT_STATS = "FicheDebutStats";
	public static final String FICHE_PREMIERE = "PremiereFiche";
	public static final String FICHE_DERNIERE = "DerniereFiche";

	public static final String TABLE_THEMES = "THEMES";
	public static final String THEME_ID = "ThemeID";
	public static final String THEME_NOM = "NomTheme";
	public static final String THEME_DATE_DEBUT_STATS = "ThemeDebutStats";
	
	public static final String TABLE_SECTIONS = "SECTIONS";
	public static final String SECTION_ID = "SectionID";
	public static final String SECTION_REFAFF = "RefSection";
	public static final String SECTION_IMAGE = "ImageSection";
	public static final String SECTION_THEMEID = "ThemeIDSection";
	public static final String SECTION_NOM = "NomSection";
	
	public static final String TABLE_FICHES_SEARCH = "FICHES_SEARCH";
	/**
	 * Same column name as FICHE_NOM, but it lives in the full-text table.
	 */
	public static final String FICHE_SEARCH_NOM = "NomFiche";
	
	public static final String TABLE_ANNOTATIONS = "ANNOTATIONS";
    public static final String ANNOTATION_ID = "AnnotationID";
    public static final String ANNOTATION_FICHEID = "RefFiche";
	public static final String ANNOTATION_TEXTE = "Texte";
	public static final String ANNOTATION_FONTSIZE = "FontSize";
	/**
	 * x100 and y100 are used by both annotations and epingles and are declared REAL in both
	 * tables.
	 */
	public static final String ANNOTATION_COORDX = "x100";
	public static final String ANNOTATION_COORDY = "y100";
    public static final String ANNOTATION_RDEGRES = "RDegres";
	
	public static final String TABLE_INFOSFICHE = "INFOSFICHE";
	public static final String INFOSFICHE_ID = "InfosFIcheID";
	public static final String INFOSFICHE_FICHEID = "RefFiche";
	public static final String INFOSFICHE_ACTION = "Action";
	public static final String INFOSFICHE_ATLAS1 = "RefAtlas1";
	public static final String INFOSFICHE_ATLAS2 = "RefAtlas2";
	public static final String INFOSFICHE_CLINIQUE = "Clinique";
	public static final String INFOSFICHE_COMMENTAIRE = "Commentaire";
	public static final String INFOSFICHE_INNERVATION = "Innervation";
	public static final String INFOSFICHE_INSERTION = "Insertion";
	public static final String INFOSFICHE_ORIGINE = "Origine";
	public static final String INFOSFICHE_TERMINAISON = "Terminaison";
	
	public static final String TABLE_EPINGLES= "EPINGLES";
	public static final String TABLE_EPINGLES_SEARCH= "EPINGLES_SEARCH";
	public static final String EPINGLE_ID = "EpingleID";
	public static final String EPINGLE_FICHE = "RefFiche";
	public static final String EPINGLE_COULEUROFF = "CouleurOFF";
	public static final String EPINGLE_COULEURON = "CouleurON";
	public static final String EPINGLE_FIXE = "Fixe";
	public static final String EPINGLE_GOOGLE = "Google";
	public static final String EPINGLE_WIKI = "Wikipedia";
	public static final String EPINGLE_Libelle = "Libelle";
	public static final String EPINGLE_Visible = "Visible";
	public static final String EPINGLE_PERSO = "Perso";
	public static final String EPINGLE_COORDX = "x100";
	public static final String EPINGLE_COORDY = "y100";

	public static final String EPINGLE_SEARCH_LIBELLE = "Libelle";
	/**
	 * In EPINGLES_SEARCH the fiche column is named FicheID, not RefFiche as it is in EPINGLES.
	 */
	public static final String EPINGLE_SEARCH_FICHE = "FicheID";
	public static final String EPINGLE_SEARCH_COULEUROFF = "CouleurOFF";
	
	public static final String TABLE_STATS = "STATS";
	public static final String STATS_ID = "IdStat";
	public static final String STATS_FICHE = "FicheID";
	public static final String STATS_DATE = "Date";
	public static final String STATS_REPONSE = "Reponse";
	
    /**
     * Kept so that onUpgrade can reach ListeThemesManager.
     */
    private Context contexte;
	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 * @param basename
	 * @param versionNumber
	 */
	public MaBaseSQLite (Context context, String basename, int versionNumber){
		// A null cursor factory selects the default cursors. versionNumber is compared with the
		// version stored in the database file to decide whether onUpgrade runs.
		super(context, basename, null, versionNumber);
        contexte = context;
	}

    /**
	 * Creation des tables de la base de donnees 
	 * @param db 
	 * 
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns declared INTEGER PRIMARY KEY alias SQLite's rowid, so these IDs are the row IDs
		// of their tables.
		String creation_theme = "create table "
		+ TABLE_THEMES
		+ "(" +
		THEME_ID + " INTEGER PRIMARY KEY," +
		THEME_NOM+ " TEXT," +
		THEME_DATE_DEBUT_STATS+ " INT" +
		")" ;

		// SECTIONS references THEMES with on delete cascade. SQLite applies such cascades only on
		// a connection where foreign-key enforcement is turned on.
		String creation_section = "create table "
		+ TABLE_SECTIONS
		+ "(" +
		SECTION_ID + " INTEGER PRIMARY KEY," +
		SECTION_REFAFF + " TEXT "+
		","+ SECTION_THEMEID + " INTEGER references THEMES("+THEME_ID+") on delete cascade,"+
		SECTION_IMAGE+ " TEXT,"+
		SECTION_NOM+ " TEXT" +")" ;

		String creation_fiche = "create table "
		+ TABLE_FICHES
		+ "(" +
		FICHE_ID + " INTEGER PRIMARY KEY," +
		FICHE_REFAFF + " TEXT, "+
		FICHE_SECTION + " INTEGER references "+ TABLE_SECTIONS+"("+SECTION_ID+") on delete cascade,"+
		FICHE_NOM + " TEXT,"+
		FICHE_IMAGE+ " TEXT,"+
		FICHE_IMAGEMINI+ " TEXT,"+
		FICHE_FAVORIS+ " BOOLEAN, "+
		FICHE_DATE_DEBUT_STATS+ " INT,"+ 
		FICHE_PREMIERE+" BOOLEAN,"+
		FICHE_DERNIERE+" BOOLEAN "+			
		")" ;

		// FTS3 virtual tables hold untyped text for full-text MATCH queries and declare no
		// reference to FICHES. Deleting a fiche therefore leaves its search rows in place, which
		// is why onUpgrade clears these tables separately.
		String creation_fiche_recherche = "create virtual table "
			+TABLE_FICHES_SEARCH 
			+" using fts3("+
			FICHE_SEARCH_NOM
			+")";

			String creation_epingle_recherche = "create virtual table "
			+TABLE_EPINGLES_SEARCH 
			+" using fts3("+
				EPINGLE_SEARCH_LIBELLE+","+
				EPINGLE_SEARCH_FICHE+","+
				EPINGLE_SEARCH_COULEUROFF
				+")";

		String creation_infosFiche = "create table "
		+ TABLE_INFOSFICHE
		+ "(" +
		INFOSFICHE_ID + " INTEGER PRIMARY KEY," +
		INFOSFICHE_FICHEID + " INTEGER references "+ TABLE_FICHES+"("+FICHE_ID+") on delete cascade," +
		INFOSFICHE_ACTION + " TEXT,"+
		INFOSFICHE_ATLAS1+ " TEXT,"+
		INFOSFICHE_ATLAS2+ " TEXT,"+
		INFOSFICHE_CLINIQUE+ " TEXT,"+
		INFOSFICHE_COMMENTAIRE+ " TEXT,"+
		INFOSFICHE_INNERVATION+ " TEXT,"+ 
		INFOSFICHE_INSERTION+ " TEXT,"+
		INFOSFICHE_ORIGINE+ " TEXT," +
		INFOSFICHE_TERMINAISON+ " TEXT" +				
		")" ;

		String creation_annotation = "create table "
		+ TABLE_ANNOTATIONS
		+ " ("+	
		ANNOTATION_ID + " INTEGER PRIMARY KEY," +
		ANNOTATION_FICHEID + " INTEGER references "+ TABLE_FICHES+"("+FICHE_ID+") on delete cascade,"+
		ANNOTATION_TEXTE + " TEXT," +
		ANNOTATION_FONTSIZE + " INTEGER,"+
        ANNOTATION_RDEGRES + " TEXT,"+
		ANNOTATION_COORDX + " REAL,"+
		ANNOTATION_COORDY + " REAL " +				
		")" ;

		String creation_epingle = "create table "
		+ TABLE_EPINGLES
		+"("	+
		EPINGLE_ID + " INTEGER PRIMARY KEY," +
		EPINGLE_FICHE + " INTEGER references "+ TABLE_FICHES+"("+FICHE_ID+") on delete cascade,"+
		EPINGLE_COULEUROFF + " INTEGER," +
		EPINGLE_COULEURON + " INTEGER,"+
		EPINGLE_FIXE + " BOOLEAN,"+
		EPINGLE_GOOGLE + " BOOLEAN,"+
		EPINGLE_WIKI + " BOOLEAN,"+ 
		EPINGLE_Libelle + " TEXT,"+
		EPINGLE_Visible + " BOOLEAN,"+
		EPINGLE_PERSO + " BOOLEAN,"+
		EPINGLE_COORDX + " REAL," +
		EPINGLE_COORDY + " REAL " +				
		")" ;

		// STATS rows reference FICHES with a cascade, and STATS_DATE is declared REAL.
		String creation_stats = "create table " + 
		TABLE_STATS +	
		" (" +	
		STATS_ID +" INTEGER PRIMARY KEY," +
		STATS_FICHE + " INTEGER references "+ TABLE_FICHES+"("+FICHE_ID+") on delete cascade,"+
		STATS_DATE + " REAL," +	
		STATS_REPONSE + " BOOLEAN"
		+")" ;
											
		// onCreate runs only when the database file does not exist yet. Tables are created in this
		// order: THEMES, SECTIONS, FICHES, then the tables that reference FICHES, with the two
		// search tables in between.
		db.execSQL(creation_theme);
        db.execSQL(creation_section);
      	db.execSQL(creation_fiche);
        db.execSQL(creation_fiche_recherche);
        db.execSQL(creation_infosFiche);
      	db.execSQL(creation_annotation);	
      	db.execSQL(creation_epingle);
        db.execSQL(creation_epingle_recherche);
		db.execSQL(creation_stats);

	}

	/**
	 * Lors d'un changement de version, supprime toutes les donnees de la base
	 * et marque tous les themes comme non parses pour forcer leur reconstruction.
	 * @param db
	 * @param versionPrecidente
	 * @param nouvelleVersion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int versionPrecidente, int nouvelleVersion) {
		// je detruit tout, on va forcer la reconstruction chez le client
		db.delete(TABLE_ANNOTATIONS, null, null);
		// Only rows are deleted. The tables keep the definitions they were created with, because
		// onCreate does not run again.
		db.delete(TABLE_EPINGLES, null, null);
        db.delete(TABLE_EPINGLES_SEARCH, null, null);
		db.delete(TABLE_FICHES, null, null);
		db.delete(TABLE_FICHES_SEARCH, null, null);
		db.delete(TABLE_INFOSFICHE, null, null);
		db.delete(TABLE_SECTIONS, null, null);
		// STATS is emptied as well, so answers recorded against fiches are lost along with the
		// content.
		db.delete(TABLE_STATS, null, null);
		db.delete(TABLE_THEMES, null, null);

        //on passe les themes déjà parsés a pas parses pour forcer le reparsage
        ListeThemesManager.getInstance(contexte).setToutThemesPasParse();
	}
	
}
