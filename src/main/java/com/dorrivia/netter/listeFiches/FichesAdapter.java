/*
 * Lists fiches by name: ArrayAdapter builds the stock one-line row, then its text is replaced.
 */
package com.dorrivia.netter.listeFiches;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrivia.netter.parser.fiches.FicheDeBase;

import java.util.ArrayList;

/**
 * Affiche chaque fiche par son nom dans une simple TextView, dans l'ordre de la liste donnee.
 */
public class FichesAdapter extends ArrayAdapter<FicheDeBase> {

	public FichesAdapter(ArrayList<FicheDeBase> fiches, Context contexte) {
		super(contexte, android.R.layout.simple_list_item_1, fiches);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class inflates or reuses simple_list_item_1, a lone TextView, and writes
		// toString into it; the next line replaces that with getNom.
		TextView ligne = (TextView) super.getView(position, convertView, parent);
		ligne.setText(getItem(position).getNom());
		return ligne;
	}
}
