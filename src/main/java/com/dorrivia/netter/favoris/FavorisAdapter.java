/*
 * Shows a list of FicheDeBase as list_item rows, each with a thumbnail, the name as title and the
 * reference as subtitle. The list is held by reference. setData swaps it, after which the caller
 * has to call notifyDataSetChanged.
 */
package com.dorrivia.netter.favoris;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.parser.fiches.FicheDeBase;

import java.util.ArrayList;

public class FavorisAdapter extends BaseAdapter {

	private ArrayList<FicheDeBase> fiches;
	private Context contexte;
	private LayoutInflater inflater;
	
	public FavorisAdapter(Context contexte, ArrayList<FicheDeBase> fiches) {
		super();
		this.fiches = fiches;
		this.contexte = contexte;
		inflater = LayoutInflater.from(contexte);
	}

	@Override
	public int getCount() {
		return fiches.size();
	}

	@Override
	public Object getItem(int position) {
		return fiches.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout;
		
		// use the layout from XML
		if (convertView == null) {
			layout = (LinearLayout) inflater.inflate(R.layout.list_item, parent, false);
		} else {
			layout = (LinearLayout) convertView;
		}
		
		// set up image
		ImageView img = (ImageView) layout.findViewById(R.id.image);
		String nomImage = fiches.get(position).getImageMini();
		// Drawable names carry no extension, so "photo.jpg" becomes "photo"; other names are used
		// unchanged.
		if (nomImage.endsWith(".jpg")) {
			nomImage = nomImage.substring(0, nomImage.length()-4);
		}
		// getIdentifier looks the name up among the app's drawables and returns 0 when none
		// matches.
		int uri = contexte.getResources().getIdentifier(nomImage, "drawable", contexte.getPackageName());
		img.setImageResource(uri);
		
		// set up texts
        TextView titre = (TextView) layout.findViewById(R.id.tvTitre);
        titre.setText(fiches.get(position).getNom());
        TextView ref = (TextView) layout.findViewById(R.id.tvSousTitre);
        ref.setText(fiches.get(position).getReference());
        return layout;
	}
	
	
	/**
	 * Only the reference is replaced; nothing is redrawn here.
	 */
	public void setData(ArrayList<FicheDeBase> fiches){
		this.fiches=fiches;
	}
	
	public int getFicheID(int position){
		return fiches.get(position).getID();
	}

}
