/*
 * Merges fiches and epingles into one list sorted by title, ignoring case. It implements
 * SectionIndexer so a fast-scroll bar can jump by first letter. reloadAvec is the one place where
 * contenus, alphaIndexer and sections are built, and the constructor calls it too. The section
 * methods only read those three fields. Every title must be non-empty, since its first character
 * is taken.
 */
package com.dorrivia.netter.index;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.parser.epingles.EpingleIndexable;
import com.dorrivia.netter.parser.fiches.FicheIndexable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class IndexAdapter extends BaseAdapter implements SectionIndexer {
	
	/**
     * @category Indexer alphabétique, cette partie permet de générér des indexeurs
     * sur la base des premières lettres des items de la liste
     */
    protected String[] sections;
    /**
     * Maps each uppercased first letter to the position of its first item in contenus.
     */
    protected HashMap<String, Integer> alphaIndexer;

    
    /**
     * @category Liste de nos items
     */
    protected ArrayList<Indexable> contenus;

    /**
     * @category Contexte de l'application
     */
    protected Context contexte;
    
    /**
     * @category Constructeur
     * @param contexte
     * @param lesFiches
     * @param lesEpingles
     */
    public IndexAdapter(Context contexte, ArrayList<FicheIndexable> lesFiches, ArrayList<EpingleIndexable> lesEpingles) {
        this.contexte=contexte;
        reloadAvec(lesFiches, lesEpingles);
    }

    /**
     * @category Cette méthode permet de charger les fiches et les épingles dans notre liste
     * @param lesFiches
     * @param lesEpingles
     */
    public void reloadAvec(ArrayList<FicheIndexable> lesFiches,
			ArrayList<EpingleIndexable> lesEpingles) {
		// A new list each time, so the lists passed in are not reordered by the sort.
		this.contenus= new ArrayList<Indexable>();
    	this.contenus.addAll(lesFiches);
    	this.contenus.addAll(lesEpingles);

    	// Sorting must come before the index is built, because positions are read from the sorted
    	// list.
    	Collections.sort(contenus, new IndexableComparator());

    	alphaIndexer = new HashMap<String, Integer>();
    	int size = contenus.size();
    	// Walking from the end makes the last put for a letter the lowest position: with "abc",
    	// "Axe", "Bol" at 0, 1, 2, B maps to 2, and A maps to 1 and then 0.
    	for (int i=size-1; i>=0; i--) {
    		// On extrait la première lettre du titre
    		String premiereLettre = contenus.get(i).getTitre().substring(0, 1);
    		
    		// Faire toutes les lettres majuscules
    		premiereLettre = premiereLettre.toUpperCase();
    		alphaIndexer.put(premiereLettre, i);
    	}

    	Set<String> sectionLetters = alphaIndexer.keySet();
    	ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
    	// The distinct letters in sorted order; a letter's index in this array is its section
    	// number.
    	Collections.sort(sectionList);
    	sections = new String[sectionList.size()];
    	sectionList.toArray(sections);
    	// Tells a bound list to redraw, which matters when a search calls this on an existing
    	// adapter.
    	this.notifyDataSetChanged();
	}

    
    /**
     * @category Obtenir le nombre d'items dans notre liste
     * @return
     */
	@Override
	public int getCount() {
		return contenus.size();
	}

	
	/**
	 * @category Obtenir l'item correspondant à la position en paramètre
	 * @param position 
	 * @return
	 */
	@Override
	public Object getItem(int position) {
		return contenus.get(position);
	}

	
	/**
	 * @category Obtenir l'id de l'item (sa position)
	 * @param position
	 * @return
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * @category Affichage de la liste
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout;
		
		/**
		* @category Layout XML
		*/

        if (convertView == null) {
			layout = (LinearLayout) LayoutInflater.from(contexte).inflate(R.layout.list_item, parent, false);
		} else {
			layout = (LinearLayout) convertView;
		}
		
		/**
		* @category Ajout du Titre
		* @func Permet d'afficher le titre avec son style
		*/
		TextView titre = (TextView) layout.findViewById(R.id.tvTitre);
		titre.setText(contenus.get(position).getTitre());
		titre.setTextColor(Color.BLACK);
		titre.setSingleLine();
		titre.setEllipsize(TextUtils.TruncateAt.END);

        /**
        * @category Ajout du soustitre
        * @func Permet d'afficher le soustitre avec son style
        */
		TextView soustitre = (TextView) layout.findViewById(R.id.tvSousTitre);
		soustitre.setText(contenus.get(position).getSousTitre());
		soustitre.setTextColor(Color.BLUE);
		soustitre.setTextSize(12f);
		soustitre.setSingleLine();
		soustitre.setEllipsize(TextUtils.TruncateAt.END);

		/**
		* @category Ajout de l'image associée à l'item
		*/
		ImageView img = (ImageView) layout.findViewById(R.id.image);
		String nomImage = contenus.get(position).getImage();
		// The name is used as is to look up a drawable in the app package, and getIdentifier gives
		// 0 when none matches.
		int uri = contexte.getResources().getIdentifier(nomImage, "drawable", contexte.getPackageName());
		img.setImageResource(uri);

		return layout;
	}

	
	/**
	 * @category Retourne la position du premier item commençant par la lettre de la section en paramètre
	 * @param numSection
	 * @return
	 */
	@Override
	public int getPositionForSection(int numSection) {
	    // With sections ["A","B"] and B at position 2, section 1 gives 2; a section number outside
	    // the array throws.
	    return alphaIndexer.get(sections[numSection]);
	}

	
	/**
	 * @category Retourne la section correspondant à la position en paramètre:
	 * celle de la première lettre de l'item, en majuscule comme dans reloadAvec
	 * @param position
	 * @return
	 */
	@Override
	public int getSectionForPosition(int position) {
	    // Uses the same uppercased first letter as reloadAvec, so every listed item finds its
	    // section: "Axe" at 1 gives "A", section 0.
	    return Arrays.asList(sections).indexOf(contenus.get(position).getTitre().substring(0, 1).toUpperCase());
	}

	
	@Override
	public Object[] getSections() {
		return sections;
	}

}
