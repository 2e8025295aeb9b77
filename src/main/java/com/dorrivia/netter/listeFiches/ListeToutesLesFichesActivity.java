/*
 * Lists every fiche of the chosen theme, selected by the theme ID the base class resolves, under a
 * fixed title with fast scrolling on.
 */
package com.dorrivia.netter.listeFiches;

import android.widget.ListAdapter;

import com.dorrivia.netter.parser.fiches.FicheDeBase;

import java.util.ArrayList;

public class ListeToutesLesFichesActivity extends ListeFichesActivity {

	@Override
	protected ArrayList<FicheDeBase> avoirLesFiches() {
		return gdb.getAllFichesDuTheme(themeID);
	}

	@Override
	protected String getTitre() {
		return "Toutes les fiches";
	}

	@Override
	protected ListAdapter avoirAdapter() {
		return new ToutesLesFichesAdapter(fiches, this);
	}

	@Override
	protected boolean isFastScrollEnabled() {
		return true;
	}

}
