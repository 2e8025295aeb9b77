/*
 * Help section screen on the aide_sections layout; after the base setup loads the link, it
 * replaces the top bar title with the theme name passed in the intent.
 */
package com.dorrivia.netter.aide;

import android.os.Bundle;
import android.widget.TextView;

import com.Netter.R;

public class AideSectionsActivity extends AideActivity{
	
	public static final String EXTRAS_KEY_NOMTHEMECHOISI = "NomTheme";

	 @Override
     protected void onCreate(Bundle savedInstanceState) {
          // The base onCreate must run first: it sets the content view, so findViewById below
          // finds the top bar, and the title it wrote is then overwritten.
          super.onCreate(savedInstanceState);
         
         //Récupération du nom du Theme choisi
         String nomTheme = getIntent().getExtras().getString(EXTRAS_KEY_NOMTHEMECHOISI);
         
         //Affichage du nom du Theme choisi en haut 
         TextView tv_nomTheme = (TextView)findViewById(R.id.topbar_titre_theme);
         tv_nomTheme.setText(nomTheme);
    }
	 
	 @Override
	protected int getLayoutResID() {
		return R.layout.aide_sections;
	}
}
