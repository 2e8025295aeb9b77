/*
 * Shows every fiche and epingle of one theme in an alphabetical, sectioned list built by
 * IndexAdapter, and can filter it with a text search. The theme name arrives as an intent extra
 * and is turned into an id through GestionnaireDeBase, which also supplies both lists.
 * ficheBasiqueAffichee records whether the unfiltered list is shown, so Back first clears a search
 * and closes the activity only from the unfiltered list. A tap opens AffichageFicheActivity on the
 * fiche, or on the fiche an epingle belongs to.
 */
package com.dorrivia.netter.index;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.ActivityAvecTopBar;
import com.dorrivia.netter.affichageFiche.AffichageFicheActivity;
import com.dorrivia.netter.bdd.GestionnaireDeBase;
import com.dorrivia.netter.parser.epingles.EpingleIndexable;
import com.dorrivia.netter.parser.fiches.FicheIndexable;
import com.dorrivia.netter.utils.Utils;

import java.util.ArrayList;

/**
 * @category Activité permettant d'afficher la liste de toutes les fiches du thème choisi
 * avec la possibilité de filtrer celles-ci via la recherche avancée
 */
public class IndexActivity extends ActivityAvecTopBar {

    //Gestionnaire de base de données
	protected GestionnaireDeBase gdb;

    //ID du thème
	protected int themeID;
	
	// Clés des extras
	public static final String EXTRAS_KEY_NOMTHEMECHOISI = "NomThemeChoisi";

    // Adapter de l'index
	protected IndexAdapter adapter;
    //Permet de savoir si la fiche basique de l'index est affichée
    private boolean ficheBasiqueAffichee;

	protected Button loupe;
	protected EditText champ;
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // On récupère le gestionnaire de base de données
        gdb = new GestionnaireDeBase(this);
        // On récupère le nom du thème choisi dans le retour extras
        String nomThemeChoisi = getIntent().getStringExtra(EXTRAS_KEY_NOMTHEMECHOISI);
        // On récupère l'id du thème choisi
        themeID = gdb.getIDTheme(nomThemeChoisi);

        // La fiche basique est affichée
        ficheBasiqueAffichee = true;
        // On définit la layout
        setContentView(R.layout.list_index);

        // On récupère la liste
        ListView lv = (ListView) findViewById(R.id.listeIndex);
        // C'est ici que l'on viendra gérer les clicks
        lv.setOnItemClickListener(new onItemClickListener());

        //On récupère le nom du thème afin de l'afficher
        TextView nomTheme = (TextView) findViewById(R.id.topbar_titre_theme);
        // The id found from the name is used for the title and for every later query.
        nomTheme.setText(gdb.getNomThemeAvecID(themeID));

        // On affiche sans recherche (fiche basique)
        afficherListeBasique();
    }

    //Si la fiche basique est affichée, la touche "Back" ferme l'activité car pas d'autre contexte
    @Override
    public void onBackPressed() {
        // From search results, Back rebuilds the full list with a new adapter and stays on this
        // screen; a second Back then closes it.
        if (!ficheBasiqueAffichee)
        {
            afficherListeBasique();
            ficheBasiqueAffichee = true;
        }

        else {
            super.onBackPressed();
        }
    }
	
	// Action déclenchée par la loupe
	public void lancerRecherche(View vue) {
		// Recherche avancée
		EditText champ = (EditText) findViewById(R.id.index_champs_recherche);
		// The text is read at tap time, and an empty text is passed on as is to both search
		// queries.
		afficherRecherche(champ.getText().toString());
	}
	
	/**
	 * Affiche l'index sans recherche (basique)
	 */
	private void afficherListeBasique() {
		// A new adapter is created each time, so the section index is rebuilt from the full list.
		ListView lv = (ListView) findViewById(R.id.listeIndex);
		ArrayList<FicheIndexable> fiches = gdb.getFichesDuTheme(themeID);
		ArrayList<EpingleIndexable> epingles = gdb.getEpinglesDuTheme(themeID);
		adapter = new IndexAdapter(this, fiches, epingles);
	    lv.setAdapter(adapter);
	}
	
	
	/**
	 * Affiche l'index après la recherche spécifiée
	 */
	private void afficherRecherche(String recherche) {
		// Set before the queries, so the next Back returns to the full list.
		ficheBasiqueAffichee = false;
		ArrayList<FicheIndexable> fiches = gdb.getFichesDuThemeAvecRecherche(themeID, recherche);
		ArrayList<EpingleIndexable> epingles = gdb.getEpinglesDuThemeAvecRecherche(themeID, recherche);
		// Search results reuse the adapter made by afficherListeBasique; reloadAvec sorts again,
		// rebuilds the sections and notifies the list.
		if(adapter != null){
			adapter.reloadAvec(fiches, epingles);
		}
	}
	
	@Override
	protected void onDestroy() {
		gdb.close(); // Fermeture de la BDD
		super.onDestroy();
	}
	
	//Gestion de clics sur item de liste
	private class onItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //Nous récupérons l'objet sur lequel on a cliqué
			Indexable objet = (Indexable) parent.getItemAtPosition(position);

            // Fiches and epingles are mixed in one sorted list, so the type decides which id leads
            // to the fiche; any other type does nothing because there is no default case.
            switch (objet.getType()){
				//Cas d'une épingle (on cible vers la fiche en question)
				case Indexable.TYPE_EPINGLE :

					// On enregistre le libellé de l'épingle car l'affichage
					// se fera sur l'épingle (ancre) et non sur le début de la fiche
					// afin d'avoir une réelle sensation de savoir quelle "partie" on regarde
					SharedPreferences prefs = getSharedPreferences(Utils.getPrefFile(), MODE_PRIVATE);
					SharedPreferences.Editor editeur = prefs.edit();
					editeur.putString("EpingleLibelleFocus", objet.getTitre());
					// commit writes synchronously, so the value is saved before the fiche activity
					// starts.
					editeur.commit();

					// On lance la fiche
					Intent intent = new Intent(IndexActivity.this, AffichageFicheActivity.class);
					// An epingle opens the fiche it belongs to through getFicheID, not through its
					// own id.
					intent.putExtra("FicheID", ((EpingleIndexable) objet).getFicheID());
					intent.putExtra("ThemeID", themeID);
					startActivity(intent);
					break;
				case Indexable.TYPE_FICHE:
					//Dans le cas ou notre objet est une fiche
					// On lance la fiche
					Intent intentFiche = new Intent(IndexActivity.this, AffichageFicheActivity.class);
					// A fiche opens with its own id.
					intentFiche.putExtra("FicheID", objet.getID());
					intentFiche.putExtra("ThemeID", themeID);
					startActivity(intentFiche);
					break;
			}

		}
	}
	
}
