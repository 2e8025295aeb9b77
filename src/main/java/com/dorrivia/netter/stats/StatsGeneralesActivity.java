/*
 * Shows the answer statistics chart for one theme, chosen by the name passed in the intent extra.
 * onCreate looks up the theme id, records the display width, sets the layout and calls reload to
 * build the chart. reload swaps the previous chart view for a new one placed above the reset
 * button. resetStats clears the theme's statistics and then reloads. The database handle opened in
 * onCreate is closed in onDestroy.
 */
package com.dorrivia.netter.stats;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.ActivityAvecTopBar;
import com.dorrivia.netter.bdd.GestionnaireDeBase;

public class StatsGeneralesActivity extends ActivityAvecTopBar {
	
	public static final String EXTRAS_KEY_THEMEID = "ThemeID";
	public static final String EXTRAS_KEY_NOMTHEMECHOISI = "ThemeChoisi";

	protected GestionnaireDeBase gdb;
	protected int themeID;
	protected int largeur;
	protected View graphique;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires this call before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		gdb = new GestionnaireDeBase(this);
        String nomThemeChoisi = getIntent().getStringExtra(EXTRAS_KEY_NOMTHEMECHOISI);
        themeID = gdb.getIDTheme(nomThemeChoisi);

		Display display = getWindowManager().getDefaultDisplay();
		largeur = display.getWidth();
		
		// Must come before reload, which finds statsGenerales_layout in this content view.
		setContentView(R.layout.stats_generales);
		reload();

		TextView nomTheme = (TextView)findViewById(R.id.topbar_titre_theme);
		nomTheme.setText(gdb.getNomThemeAvecID(themeID));
	}
	
	/**
	 * Permet de remettre à zéro les statistiques correspondant au thème ouvert dans cette activité.
	 * <br>
	 * @param view
	 */
	public void resetStats(View view) {
		gdb.reinitStatsDuTheme(themeID);
		reload();
	}

	public void reload() {
		int julianDateDebut = gdb.getJulianDateDebutStatsDuTheme(themeID);
		
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.statsGenerales_layout);
		// Removes the chart added by the previous reload, so that repeated reloads don't stack
		// charts.
		layout.removeView(graphique);
		
		ReponseSet reponses = gdb.avoirStatsReponsesDuTheme(themeID);
		
		ReponsesChart qchart = new ReponsesChart();
		
	    graphique = qchart.getView(this, reponses, julianDateDebut);
	    // The chart width is fixed to the display width read in onCreate, and its height fills the
	    // parent.
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(largeur,RelativeLayout.LayoutParams.MATCH_PARENT);
	    params.addRule(RelativeLayout.ABOVE, R.id.statsGenerales_resetStats);	    
	    layout.addView(graphique, params);

	}
	
	@Override
	protected void onDestroy() {
		// The database handle is released before the activity finishes its own teardown.
		gdb.close();
		super.onDestroy();
	}
	
}
