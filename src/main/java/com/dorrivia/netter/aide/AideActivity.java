package com.dorrivia.netter.aide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.accueil.PageAccueilActivity;

public abstract class AideActivity extends Activity{
	protected WebView webview;
	public static final String EXTRA_KEY_TITRE = "Titre";
	public static final String EXTRAS_KEY_LIEN = "lien";
	String titre;
	
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
          // requestWindowFeature below must run before setContentView, or Android throws.
          super.onCreate(savedInstanceState);
         // On fait disparaitre la barre de titre
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         //Création de l'activité
         setContentView(getLayoutResID());
         
         //Récuperer le lien
          String lien = getIntent().getExtras().getString(EXTRAS_KEY_LIEN);
         
         //Ajout de la page de lien dans le webview
         webview= (WebView)findViewById(R.id.webview_webview);
         // The intent must carry extras, or getExtras() above returns null and this screen
         // crashes.
         webview.loadUrl(lien);
         
         //Affichage du titre pour la page -si renseigné-
         titre = getIntent().getStringExtra(EXTRA_KEY_TITRE);
         TextView tv_titre = (TextView)findViewById(R.id.topbar_titre_theme);
         if(titre==null)
        	 tv_titre.setText("Netter");
         else
        	 tv_titre.setText(titre);
    }
	 
	 /**
	  * The returned layout must contain the webview_webview and topbar_titre_theme views.
	  */
	 protected abstract int getLayoutResID();

		public void goHome(View view){
				// No intent flags are set, so this help screen stays on the back stack.
				Intent intent = new Intent(this, PageAccueilActivity.class);
				startActivity(intent);	
		}
}
