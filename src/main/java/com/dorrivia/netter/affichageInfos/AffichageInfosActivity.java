/*
 * Loads everything for one sheet, using the sheet ID from the intent: its title, text groups,
 * pins, answer stats and stats start date. These go to an InfosAdapter that fills the list.
 * Clicking a pin row stores that pin's label in shared preferences under "EpingleLibelleFocus" and
 * goes back. resetStats clears the sheet's stats in the database before reloading the adapter. The
 * database helper opened in onCreate is closed in onDestroy.
 */
package com.dorrivia.netter.affichageInfos;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.ActivityAvecTopBar;
import com.dorrivia.netter.affichageDetailsEpingle.UnexpectedItemTypeException;
import com.dorrivia.netter.bdd.GestionnaireDeBase;
import com.dorrivia.netter.parser.InfosFiche;
import com.dorrivia.netter.parser.epingles.EpingleInfosFiche;
import com.dorrivia.netter.stats.ReponseSet;
import com.dorrivia.netter.utils.Utils;

import java.util.ArrayList;

public class AffichageInfosActivity extends ActivityAvecTopBar{

	public static final String EXTRAS_KEY_THEMEID = "ThemeID";
	public static final String EXTRAS_KEY_FICHEID = "FicheID";
	
	protected GestionnaireDeBase gdb;
	protected InfosAdapter adapter;
	protected ListView liste;
	protected Context contexte;
	protected int largeurEcran;
	protected int ficheID;
	protected int themeID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.listeinfos);
        
        
        this.contexte = this;
        this.gdb = new GestionnaireDeBase(this);
        
        largeurEcran = this.getWindowManager().getDefaultDisplay().getWidth();
        
        // The sheet ID falls back to 0 when the extra is absent, and every database query below
        // uses it.
        ficheID = getIntent().getIntExtra(EXTRAS_KEY_FICHEID, 0);
        themeID = getIntent().getExtras().getInt(EXTRAS_KEY_THEMEID);
        
        InfosFiche infos = gdb.getInfosFiche(ficheID);
        ReponseSet set = gdb.avoirStatsReponsesDeLaFiche(ficheID);
        String titreFiche = gdb.getTitreDeLaFiche(ficheID);
        ArrayList<EpingleInfosFiche> infos_epingles = gdb.getInfosEpinglesDeFiche(ficheID);
        int julianDateDebut = gdb.getJulianDateDebutStatsDeLaFiche(ficheID);
        
        // The screen width is passed so the adapter can draw the stats chart as a square of that
        // side.
        adapter = new InfosAdapter(this, ficheID, set, infos, titreFiche, infos_epingles, largeurEcran, julianDateDebut);
        
        liste = (ListView)findViewById(R.id.listeinfos_liste);
        liste.setAdapter(adapter);
        
        // Mise en place de l'écouteur de clics sur les éléments de la liste
        liste.setOnItemClickListener(new onListeItemClicListener());

		
		TextView nomTheme = (TextView)findViewById(R.id.topbar_titre_theme);
		nomTheme.setText(this.gdb.getNomThemeAvecID(themeID));
	}
	
	/**
	 * The stats are cleared first and then read back, so the adapter gets the empty set; reload
	 * drops the cached chart so it is redrawn.
	 */
	public void resetStats(View v){
		this.gdb.reinitStatsDelaFiche(ficheID);
		adapter.reload(gdb.avoirStatsReponsesDeLaFiche(ficheID));
	}
	
	@Override
	protected void onDestroy() {
		this.gdb.close();
		super.onDestroy();
	}

	/**
	 * Classe d'écouteur de clics sur un des éléments de la listview
	 * @see AdapterView.OnItemClickListener
	 */
	private class onListeItemClicListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Only pin rows react, while title, text and stats rows are ignored.
			int type = adapter.getItemViewType(position);
			if (type==InfosAdapter.TYPE_EPINGLE){
				try {
					// getEpingleLibelle throws only for non-pin rows, and those are already
					// excluded by the check above.
					String epingleLibelle = adapter.getEpingleLibelle(position);
					
					SharedPreferences.Editor editeur =  getSharedPreferences(Utils.getPrefFile(), MODE_PRIVATE).edit();
	
					editeur.putString("EpingleLibelleFocus", epingleLibelle);
	
					// commit writes synchronously, so the label is saved before the activity is
					// left.
					editeur.commit();
				} catch (UnexpectedItemTypeException e) {
				}
				AffichageInfosActivity.this.onBackPressed();
			}
		}
		
	}
}
