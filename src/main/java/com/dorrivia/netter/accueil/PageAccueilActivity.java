/*
 * Shows the home screen with three theme buttons, filling each image and name from
 * ListeThemesManager at positions 0, 1 and 2. The display is built in onCreate and rebuilt in
 * onResume, so theme changes show when the user returns. Clicks open ListeCategoriesActivity with
 * the button's position, or AideAccueilActivity with a page link under the "lien" extra.
 */
package com.dorrivia.netter.accueil;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.aide.AideAccueilActivity;
import com.dorrivia.netter.listeCategories.ListeCategoriesActivity;
import com.dorrivia.netter.utils.ListeThemesManager;
import com.dorrivia.netter.utils.TypeTheme;
import com.dorrivia.netter.utils.Utils;

/**
 * La page d'accueil de l'appli.
 *
 */
public class PageAccueilActivity extends Activity {
	
	/**
	 * Preference key that onCreate resets to false each time this screen is created.
	 */
	private static final String CLEF_PREF_RESTORATION_FAITE="RestorationFaite";
	private ListeThemesManager themeManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws when the title feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set before afficher, which reads the theme manager for every button.
		themeManager=ListeThemesManager.getInstance(this);

		// Choisir le fichier de la page !
		setContentView(R.layout.accueil);
		
		afficher();
		
		//Set du marqueur pour restauration
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editeur=prefs.edit();
		// commit writes synchronously, so the flag is saved before onCreate returns.
		editeur.putBoolean(CLEF_PREF_RESTORATION_FAITE, false);
		editeur.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// On first launch afficher runs twice, once from onCreate and once here.
		afficher();
	}


	private void afficher()
	{
		ImageView image=(ImageView)findViewById(R.id.accueil_boutonTheme1);
		// Resolves the theme's image name to a drawable id in this package. getIdentifier returns
		// 0 when no drawable has that name.
		int uri=getResources().getIdentifier(themeManager.getImageDuThemeALaPosition(0), "drawable", getPackageName());
		image.setImageResource(uri);
		TextView nomTheme=(TextView)findViewById(R.id.accueil_tvTheme1);
		nomTheme.setText(themeManager.getNomDuThemeALaPosition(0));
		
		image=(ImageView)findViewById(R.id.accueil_boutonTheme2);
		uri=getResources().getIdentifier(themeManager.getImageDuThemeALaPosition(1), "drawable", getPackageName());
		image.setImageResource(uri);
		nomTheme=(TextView)findViewById(R.id.accueil_tvTheme2);
		nomTheme.setText(themeManager.getNomDuThemeALaPosition(1));
		
		image=(ImageView)findViewById(R.id.accueil_boutonTheme3);
		uri=getResources().getIdentifier(themeManager.getImageDuThemeALaPosition(2), "drawable", getPackageName());
		image.setImageResource(uri);
		nomTheme=(TextView)findViewById(R.id.accueil_tvTheme3);
		nomTheme.setText(themeManager.getNomDuThemeALaPosition(2));	
	}
	
	
	// Click sur à propos de l'appli: (bouton en bas de la page d'accueil)
	public void clickAvantPropos(View view) 
	{
		Intent intent= new Intent(this,AideAccueilActivity.class);
		intent.putExtra("lien", Utils.getLienAvantPropos());
		startActivity(intent);
	}
	
	//affiche page d'aide
	public void afficherAide(View view) 
	{
		Intent intent= new Intent(PageAccueilActivity.this,AideAccueilActivity.class);
		intent.putExtra("lien", Utils.getLienAideHTMLPourTheme(TypeTheme.THEME_AUCUN));
		startActivity(intent);
	}
	

	//click sur un boutontheme:
	public void clickTheme1(View view) 
	{
		clickOnThemeDePosition(0);
	}

	public void clickTheme2(View view) 
	{
		clickOnThemeDePosition(1);
	}

	public void clickTheme3(View view) 
	{
		clickOnThemeDePosition(2);
	}

	private void clickOnThemeDePosition(int position)
	{
		//Charger la page des categories de ce theme:
		Intent intent= new Intent(this,ListeCategoriesActivity.class);
		// Same index that afficher used for this button, so the chosen theme matches what was
		// shown.
		intent.putExtra("ThemePosition", position);
		startActivity(intent);
	}



}
