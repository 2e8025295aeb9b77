/*
 * Base screen for a list of fiches within one theme, where each subclass chooses the fiches, the
 * title, the adapter and fast scrolling. onCreate opens the database, lets recupererInfos read the
 * Intent, fetches the fiches and then builds the ListView. The order matters because the fiches
 * depend on themeID and the adapter is built from the fiches. Tapping a row opens that fiche in
 * AffichageFicheActivity, and onDestroy closes the database opened in onCreate.
 */
package com.dorrivia.netter.listeFiches;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.ActivityAvecTopBar;
import com.dorrivia.netter.affichageFiche.AffichageFicheActivity;
import com.dorrivia.netter.bdd.GestionnaireDeBase;
import com.dorrivia.netter.parser.fiches.FicheDeBase;

import java.util.ArrayList;

public abstract class ListeFichesActivity extends ActivityAvecTopBar {
	//Extras keys
		public static final String EXTRAS_KEY_NOMTHEMECHOISI = "NomThemeChoisi";
	//Fiches a afficher
		protected ArrayList<FicheDeBase> fiches;
		protected GestionnaireDeBase gdb;
	//Theme choisi
		protected int themeID;
		
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Removes title bar
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	
	    setContentView(R.layout.listefiches);
	    
	    gdb = new GestionnaireDeBase(this);
	    	
	    // Subclasses that override recupererInfos call super first, so themeID is set before
	    // avoirLesFiches runs.
	    recupererInfos();
		fiches = avoirLesFiches();

		ListView listeview = (ListView) findViewById(R.id.listeFiches_liste);
		// Row positions index straight into fiches, so the adapter has to show the fiches in the
		// same order.
		listeview.setOnItemClickListener(new FicheChoisie());
		listeview.setAdapter(avoirAdapter());
		listeview.setFastScrollEnabled(isFastScrollEnabled());
		
		// Met le theme choisi dans le titre
			TextView titre = (TextView) findViewById(R.id.tvTitre);
			titre.setText(getTitre());
			
			/* Add Text to the Top Bar */
			TextView nomTheme = (TextView) findViewById(R.id.topbar_titre_theme);
			// The top bar shows the theme name read back from the database by its ID.
			nomTheme.setText(gdb.getNomThemeAvecID(themeID));
	}
	
	/**
	 * Cette methode recupere les infos de l'intent:
	 * Nom du theme a afficher
	 * ...
	 */
	protected void recupererInfos(){
    	Intent unIntentQuiALinfo = getIntent();
    	// The name is turned into an ID once here, and every later query uses that ID.
    	String nomThemeChoisi = unIntentQuiALinfo.getExtras().getString(EXTRAS_KEY_NOMTHEMECHOISI);

    		Log.d("ListeFiches", "Nom du theme choisi: "+nomThemeChoisi);
    	
    	//Recuperation de l'ID du theme choisi
    	themeID = gdb.getIDTheme(nomThemeChoisi);
    	
    		Log.d("ListeFhiches", "ID du theme choisi: "+themeID);
	}
	
	protected abstract ArrayList<FicheDeBase> avoirLesFiches();
	
	protected abstract String getTitre();
	
    protected class FicheChoisie implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
            Intent i = new Intent(ListeFichesActivity.this, AffichageFicheActivity.class);
                       
            // Sends the tapped fiche's ID together with the theme ID to the detail screen.
            i.putExtra("FicheID", fiches.get(position).getID());
            i.putExtra("ThemeID", themeID);
            ListeFichesActivity.this.startActivity(i);			
		}
    }
	
	@Override
	protected void onDestroy(){
		// Closes the connection opened in onCreate, before the parent's teardown runs.
		gdb.close();
		
		super.onDestroy();
	}
	
	/**
	 * Implemente de preference un ArrayAdapter qui affiche une simple TextView
	 */
	protected abstract ListAdapter avoirAdapter();
	
	protected abstract boolean isFastScrollEnabled(); //Pas ouf (plutot dans l'adapter)
}
