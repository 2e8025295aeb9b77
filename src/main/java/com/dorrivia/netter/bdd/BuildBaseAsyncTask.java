/*
 * Builds the SQLite content of one theme on an AsyncTask worker. It reads the theme's raw XML
 * resource with a SAX Parser, then writes the theme, its sections and fiches, and each fiche's
 * annotations, epingles and infos inside one GestionnaireDeBase transaction. The BuildBaseParam
 * given to execute supplies the context, the theme lookup and the database, while the product ID
 * comes from the constructor. ProgressState values published from the worker drive a
 * ProgressDialog on the UI thread, and the delegate is told when the build starts, finishes or is
 * cancelled.
 */
package com.dorrivia.netter.bdd;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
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

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class BuildBaseAsyncTask extends AsyncTask<BuildBaseParam,ProgressState,Boolean>{

    private  static final String TAG = "BuildBaseAsyncTask";

    private Context contexte;
    /**
     * Created and replaced only in onProgressUpdate, and closed there or in onCancelled, so it is
     * touched only on the UI thread.
     */
    private ProgressDialog dialog;
    private String productID;
    private ListeThemesManager themesManager;
    private GestionnaireDeBase gdb;
    private BuildBaseAsyncTaskDelegate delegate;

    public BuildBaseAsyncTask(BuildBaseAsyncTaskDelegate delegate,String productID) {

        this.delegate = delegate;
        this.productID = productID;

    }

    @Override
    protected Boolean doInBackground(BuildBaseParam... params) {
        // Only the first parameter is read. The fields are set before the build starts so that
        // contexte and themesManager are in place when the first debut progress reaches
        // onProgressUpdate.
        BuildBaseParam unParam = params[0];
        this.contexte = unParam.getContexte();
        this.themesManager = unParam.getThemesManager();
        this.gdb = unParam.getGdb();
        construireBDDAvecProductID(this.productID);
        // The result is true whether or not the build worked. A failure shows only as
        // cancellation, which sends the end of the task to onCancelled instead of onPostExecute.
        return new Boolean(true);
    }

    @Override
    protected void onProgressUpdate(ProgressState... values) {
        super.onProgressUpdate(values);
        // debut replaces any open dialog with a new one titled with the theme name. milieu
        // rewrites the message of the open dialog, or opens a dialog if none is showing. fin
        // closes the dialog.
        switch (values[0]) {

            case debut:
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                dialog = ProgressDialog.show(contexte,themesManager.getNomDuThemeDeProductID(productID),"\n...Extraction des donnees...");
                break;
            case milieu:
                if (dialog != null && dialog.isShowing()){
                    dialog.setMessage("\n...Construction de la base...");
                } else {
                    dialog = ProgressDialog.show(contexte,themesManager.getNomDuThemeDeProductID(productID),"\n...Construction de la base...");
                }
                break;
            case fin:
                if (dialog!= null && dialog.isShowing()){
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the delegate hears of the task before
        // any progress arrives.
        delegate.tacheVaCommencerPourLeProductID(this,this.productID);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Reached only when the task was not cancelled, with the product ID so the delegate can
        // tell which theme finished.
        delegate.tacheFiniePourLeProductID(this.productID);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Progress is no longer delivered once cancelled, so fin never comes: the dialog is
        // closed here.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        delegate.tacheAnnuleePourLeProduit(this.productID);
    }

    public String getProductID() {
        return productID;
    }

    private void construireBDDAvecProductID(String productID) {

        // Published before parsing begins, so the dialog is up while the XML is read.
        publishProgress(ProgressState.debut);

        SAXParserFactory fabrique = SAXParserFactory.newInstance();
        // Parser matches elements by localName, which a factory fills only with namespaces on.
        fabrique.setNamespaceAware(true);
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
            // The theme's plist name is looked up as a raw resource name in this package, and
            // getIdentifier returns 0 when no such resource exists.
            int ressourceFichier = contexte.getResources().getIdentifier(themesManager.getPlistThemeDeProductID(productID), "raw", contexte.getPackageName());
            // Unless you're making some assumptions, you will want to check here
            // for a bad resource ID. A missing or unreadable file cancels the task, so the theme
            // is not marked as parsed and onCancelled closes the dialog.
            if (ressourceFichier == 0) {
                Log.e("TAG", "Pas de fichier associe");
                cancel(false);
                return;
            }
            InputStream flux = contexte.getResources().openRawResource(ressourceFichier);
            try {
                // The handler collects the parsed sections, and the stream is closed even when
                // parsing throws.
                parseur.parse(flux, handler);
            } finally {
                flux.close();
            }
        } catch (SAXException e) {
            e.printStackTrace();
            // cancel(false) does not stop the method. Execution falls through to the isCancelled
            // check below, which skips every write.
            cancel(false);
        } catch (IOException e) {
            e.printStackTrace();
            cancel(false);
        }
        publishProgress(ProgressState.milieu);
        ArrayList<Section> data = handler.getData();
        // If cancelled, during or after parsing, nothing is written.
        if (!isCancelled()) {
            try {
                gdb.nouvelleTransaction();
                String nom_nouveauTheme = themesManager.getNomDuThemeDeProductID(productID);
                // The new theme's row ID becomes the parent key of every section created in this
                // run.
                long idTheme = gdb.creerTheme(nom_nouveauTheme);
                for (Section uneSection : data) {
                    long rowidSection = gdb.creerSection(uneSection, idTheme);
                    ArrayList<FicheDeBase> fiches = uneSection
                            .getFiches();
                    for (int i = 0; i < fiches.size(); i++) {
                        // Cancellation is checked before each fiche. Returning here skips
                        // transactionOK, but the finally block still calls finTransaction. The
                        // fin published here is not delivered; onCancelled closes the dialog.
                        if (isCancelled()) {
                            publishProgress(ProgressState.fin);
                            return;
                        }
                        FicheDeBase uneFiche = fiches.get(i);
                        boolean premiereFiche = false;
                        boolean derniereFiche = false;
                        // These flags mark the ends of each section's list. With 3 fiches, i=0 is
                        // first and i=2 is last; a single fiche is both; an empty section creates
                        // no fiche at all.
                        if (i == 0) {
                            premiereFiche = true;
                        }
                        if (i == fiches.size() - 1) {
                            derniereFiche = true;
                        }
                        // The fiche's row ID links the annotations, epingles and infos written
                        // just after it.
                        long rowidFiche = gdb.creerFiche(uneFiche, rowidSection, premiereFiche,
                                derniereFiche);
                        ArrayList<Annotation> annotations = uneFiche
                                .getAnnotations();
                        for (Annotation uneAnnotation : annotations) {
                            gdb.creerAnnotation(uneAnnotation, rowidFiche);
                        }
                        ArrayList<EpingleDeBase> epingles = uneFiche
                                .getEpingles();
                        for (EpingleDeBase uneEpingle : epingles) {
                            gdb.creerEpingle(uneEpingle, rowidFiche);
                        }
                        gdb.creerInfosFiche(uneFiche.getInfos(), rowidFiche);
                    }
                }
                // Reached only when every write returned without throwing; an exception or the
                // cancellation return skips it.
                gdb.transactionOK();
            } finally {
                gdb.finTransaction();
            }

        }
        publishProgress(ProgressState.fin);
    }
}
