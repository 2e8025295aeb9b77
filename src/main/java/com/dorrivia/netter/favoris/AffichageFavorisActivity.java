/*
 * Lists the favourite fiches of one theme, read through GestionnaireDeBase and shown with
 * FavorisAdapter. The theme id comes in as an intent extra. Tapping a row opens
 * AffichageFicheActivity for that fiche. The list is read again from the database each time the
 * activity comes back to the front, so favourites changed meanwhile show up.
 */
package com.dorrivia.netter.favoris;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.ActivityAvecTopBar;
import com.dorrivia.netter.affichageFiche.AffichageFicheActivity;
import com.dorrivia.netter.bdd.GestionnaireDeBase;
import com.dorrivia.netter.parser.fiches.FicheDeBase;

import java.util.ArrayList;

public class AffichageFavorisActivity extends ActivityAvecTopBar {

	// Clés des extras
	public static final String EXTRAS_KEY_THEMEID = "ThemeID";
	
	/**
	 * True only until the first onResume, which directly follows the load done in onCreate.
	 */
	private boolean premiereOuverture;
	private GestionnaireDeBase gdb; 
	private int themeID;
	private FavorisAdapter adapter;
	private ArrayList<FicheDeBase> fiches;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		gdb = new GestionnaireDeBase(this);
		premiereOuverture = true;
		// Defaults to 0 when the extra is missing.
		themeID = getIntent().getIntExtra(EXTRAS_KEY_THEMEID,0);
		fiches = gdb.getFavorisDuTheme(themeID);
        setContentView(R.layout.list_favoris); 
		
		// set up list
        ListView lv = (ListView) findViewById(R.id.listeFavoris_liste);
        adapter = new FavorisAdapter(this, fiches);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new onFicheClickListener());

        //Titre
        TextView titre = (TextView) findViewById(R.id.tvTitre);
        titre.setText("Favoris");

        //Titre du thème
        TextView nomTheme = (TextView) findViewById(R.id.topbar_titre_theme);
        nomTheme.setText(gdb.getNomThemeAvecID(themeID));
     
	}
	
    @Override
	protected void onResume() {
		super.onResume();
		
		// Si on a touché un favori, on réaffiche la liste 
		if (premiereOuverture) { // Exception : au premier lancement (sinon redondant)
			premiereOuverture = false;
		} else {
			fiches = gdb.getFavorisDuTheme(themeID);
			// Swapping the data alone does not redraw the list; notifyDataSetChanged is needed
			// after setData.
			adapter.setData(fiches);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onDestroy() {
		gdb.close(); // Fermeture de la BDD
		super.onDestroy();
	}
	
	// Action au click d'une fiche
	private class onFicheClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // On lance la fiche
			FicheDeBase fiche = (FicheDeBase) parent.getItemAtPosition(position);
			Intent intent = new Intent(AffichageFavorisActivity.this, AffichageFicheActivity.class);
			// The same extra keys IndexActivity sends to this activity.
			intent.putExtra("FicheID", fiche.getID());
			intent.putExtra("ThemeID", themeID);
			startActivity(intent);
		}
	}
	
}
