/*
 * Lists the fiches of one section. recupererInfos adds the section ID and name from the Intent to
 * the theme ID that the base class reads; the section ID selects the fiches from the database and
 * the section name becomes the title.
 */
package com.dorrivia.netter.listeFiches;

import android.content.Intent;
import android.widget.ListAdapter;

import com.dorrivia.netter.parser.fiches.FicheDeBase;

import java.util.ArrayList;

/**
 * Cette classe recupere dans l'Intent la section choisi
 * et redefinit les methodes abstraites de l'activité abstraite ListeFichesActivity
 *
 */
public class ListeFichesParSectionActivity extends ListeFichesActivity{
	public static final String EXTRAS_KEY_SECTIONID = "IDSectionChoisie";
	public static final String EXTRAS_KEY_SECTIONNOM = "NomSectionChoisie";
	
	protected int IDSectionChoisie;
	protected String nomSectionChoisie;
	
	@Override
	protected void recupererInfos(){
		super.recupererInfos();
    	Intent unIntentQuiALinfo = getIntent();
    	
    	// If the extra is missing, getInt yields 0.
    	IDSectionChoisie = unIntentQuiALinfo.getExtras().getInt(EXTRAS_KEY_SECTIONID); 	
    	nomSectionChoisie = unIntentQuiALinfo.getExtras().getString(EXTRAS_KEY_SECTIONNOM);
	}

	@Override
	protected ArrayList<FicheDeBase> avoirLesFiches() {
		return gdb.getFichesDeLaSection(IDSectionChoisie);
	}

	@Override
	protected String getTitre() {
		return nomSectionChoisie;
	}

	@Override
	protected ListAdapter avoirAdapter() {
		return new FichesAdapter(fiches, this);
	}

	@Override
	protected boolean isFastScrollEnabled() {
		return true;
	}
	
}
