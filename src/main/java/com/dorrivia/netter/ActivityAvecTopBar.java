package com.dorrivia.netter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorrivia.netter.accueil.PageAccueilActivity;

/**
 * Permet de reprendre le code de la top bar à tous les écrans de l'application: en héritant de cette classe.
 *
 */
public class ActivityAvecTopBar extends Activity{


	// Fonctions génériques

	public void goHome(View view)
	{
		// Each call pushes a new home screen onto the back stack, because the intent sets no
		// flags.
		startActivity(new Intent(this, PageAccueilActivity.class));
	}
	
}
