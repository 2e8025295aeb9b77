/*
 * Builds the SQLite content of one theme on a plain background thread and, on success, marks the
 * theme as parsed in ListeThemesManager. lancerNouveauParsage starts a ThreadDeConstruction, whose
 * run calls the synchronized build method. That method parses the theme's raw XML resource with a
 * SAX Parser, then writes the theme, sections, fiches and their children in one GestionnaireDeBase
 * transaction. Progress is shown by posting Runnables to a Handler, and these show, update and
 * dismiss a single ProgressDialog.
 */
package com.dorrivia.netter.bdd;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dorrivia.netter.parser.Annotation;
import com.dorrivia.netter.parser.Parser;
import com.dorrivia.netter.parser.Section;
import com.dorrivia.netter.parser.epingles.EpingleDeBase;
import com.dorrivia.netter.parser.fiches.FicheDeBase;
import com.dorrivia.netter.utils.ListeThemesManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ConstructeurDeBase {

    private Context contexte;
    private GestionnaireDeBase gdb;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built this object;
     * the dialog Runnables run on that thread.
     */
    private Handler uiThreadCallback;
    private ListeThemesManager themesManager;
    public final static String TAG = "ConstructeurDeBase";
	private final String messageDeBase = "Veuillez patientez durant l'installation des ressources du logiciel.";
    private final String titreDeBase = "Premiere visite du theme" ;
    /**
     * A single dialog is reused for every build. debutParsage sets its message and shows it,
     * milieuParsage rewrites the message, and finParsage dismisses it.
     */
    private ProgressDialog pd;
	private Runnable debutParsage = new Runnable() {
		@Override
		public void run() {
			pd.setMessage(messageDeBase.concat("\n...Extraction des donnees..."));
			pd.show();
		}
	};
	private Runnable milieuParsage = new Runnable() {
		@Override
		public void run() {
			pd.setMessage(messageDeBase.concat("\n...Construction de la base..."));
		}
	};
	private Runnable finParsage = new Runnable() {
		@Override
		public void run() {
			pd.dismiss();
		}
	};
	
	/**
	 * Must be called on a thread that has a Looper, normally the UI thread, because both the
	 * Handler and the ProgressDialog are created here.
	 */
	public ConstructeurDeBase (Context contexte){
        themesManager = ListeThemesManager.getInstance(contexte);
		this.contexte = contexte;
		gdb = new GestionnaireDeBase(contexte);
		pd = new ProgressDialog(contexte);
        pd.setTitle(titreDeBase);
		uiThreadCallback = new Handler();
	}

	public void lancerNouveauParsage(String productID) {
        Log.d(TAG, "nouveau parsage lancé (" + productID + ")");
		// Each call starts a new thread. Builds for several products queue on the synchronized
		// build method instead of running at the same time.
		new ThreadDeConstruction(productID).start();
	}

	/**
	 * Parse et construit une base sqlite3 correspondant aux donnees
	 * de cete application (fournies dans un 'plist'). Cette construction doit intervenir 
	 * lors de la premiere utilisation de l'application.
	 * L'operation de peuplement s'effectue dans un thread worker.
	 * @param  productID : identifiant du produit dont le theme est a construire
	 */
	private synchronized void construireBDDPourProductID(String productID) {
        // The method is synchronized on this instance, so only one build runs at a time for each
        // ConstructeurDeBase.
        Log.d(TAG, "construireBDDPourProductID(" + productID + ")");
		uiThreadCallback.post(debutParsage);
		SAXParserFactory fabrique = SAXParserFactory.newInstance();
	    SAXParser parseur = null;
	    try {
	    	parseur = fabrique.newSAXParser();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	    Parser handler = new Parser();
        try {
            int ressourceFichier = contexte.getResources().getIdentifier(themesManager.getPlistThemeDeProductID(productID),"raw",contexte.getPackageName());
                // getIdentifier yields 0 when the plist name has no raw resource; in that case the
                // method only closes the dialog and returns.
                if (ressourceFichier != 0){
                    // Wall-clock times around the parse give the logged duration: for example,
                    // start 1200 and end 1450 logs 250 milliseconds.
                    long debutParser = new Date().getTime();
                    InputStream flux = contexte.getResources().openRawResource(ressourceFichier);
                    try {
                        parseur.parse(flux, handler);
                    } finally {
                        flux.close();
                    }
                    long finParser = new Date().getTime();
                    Log.d(TAG, "Durée de parsage du fichier: " + (finParser-debutParser) + " millisecondes");
                } else {
                    //erreur le fichier pour ce produit n'existe pas
                    Log.e("TAG", "Pas de fichier associe");
                    // Closes the dialog opened by debutParsage, since nothing else will run for
                    // this product.
                    uiThreadCallback.post(finParsage);
                    return;
                }
		} catch (SAXException e) {
			// Nothing is written and the theme is not marked as parsed, so it is built again
			// on its next use.
			e.printStackTrace();
			uiThreadCallback.post(finParsage);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			uiThreadCallback.post(finParsage);
			return;
		}
		ArrayList<Section> data = handler.getData();

		// début du peuplement de la base
        uiThreadCallback.post(milieuParsage);

        long start = new Date().getTime();
		try{
            gdb.nouvelleTransaction();
            String nom_nouveauTheme = themesManager.getNomDuThemeDeProductID(productID);
            // The new theme's row ID becomes the parent key of every section written below.
            long idTheme = gdb.creerTheme(nom_nouveauTheme);
            for (Section uneSection:data)
                {
                    long rowidSection = gdb.creerSection(uneSection, idTheme);
                    ArrayList <FicheDeBase> fiches = uneSection.getFiches();
                    for (int i = 0 ; i < fiches.size();i++)
                        {
                            FicheDeBase uneFiche = fiches.get(i);
                            boolean premiereFiche = false;
                            boolean derniereFiche = false;
                            // With 3 fiches in a section, i=0 sets premiereFiche and i=2 sets
                            // derniereFiche; a lone fiche gets both flags, and an empty section
                            // writes no fiche.
                            if (i == 0)
                                {
                                    premiereFiche = true;
                                }
                            if (i == fiches.size() - 1)
                                {
                                    derniereFiche = true;
                                }
                            long rowidFiche = gdb.creerFiche(uneFiche, rowidSection,premiereFiche,derniereFiche);
                            ArrayList<Annotation> annotations = uneFiche.getAnnotations();
                            for (Annotation uneAnnotation:annotations)
                                {
                                    gdb.creerAnnotation(uneAnnotation, rowidFiche);
                                }
                            ArrayList<EpingleDeBase> epingles = uneFiche.getEpingles();
                            for (EpingleDeBase uneEpingle:epingles)
                                {
                                    gdb.creerEpingle(uneEpingle, rowidFiche);
                                }
                            gdb.creerInfosFiche(uneFiche.getInfos(), rowidFiche);
                        }
                }
            // Reached only when every write in the loops returned without throwing.
            gdb.transactionOK();
		} finally {
			// fin du peuplement de la base
			gdb.finTransaction();
		}
		// Runs only after the transaction block completes normally. An exception from the writes
		// propagates past this line, which leaves the theme unmarked.
		this.themesManager.setThemeDeProductIDDejaParse(productID);
		uiThreadCallback.post(finParsage);
	}

	/**
	 * Thread worker, charge de charger la base de donnees pour une toute premiere utilisation
	 * de l'application.
	 * 
	 */
	private class ThreadDeConstruction extends Thread {
        private String productID;

        ThreadDeConstruction(String productID){
            super();
            this.productID = productID;
        }

        public void run(){
            // Runs on this worker thread, so parsing and database writes stay off the thread that
            // owns the Handler.
            construireBDDPourProductID(productID);
            Log.d(TAG, "fin du run");
        }

	}

}
