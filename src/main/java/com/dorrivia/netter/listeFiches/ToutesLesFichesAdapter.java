/*
 * Passes its list and context straight to FichesAdapter and adds no behaviour, so its rows are the
 * same name-only TextViews.
 */
package com.dorrivia.netter.listeFiches;

import android.content.Context;

import com.dorrivia.netter.parser.fiches.FicheDeBase;

import java.util.ArrayList;

/**
 * Les lignes de toutes les fiches d'un theme : les memes que celles d'une section.
 */
public class ToutesLesFichesAdapter extends FichesAdapter {

	public ToutesLesFichesAdapter(ArrayList<FicheDeBase> fiches, Context contexte) {
		super(fiches, contexte);
	}
}
