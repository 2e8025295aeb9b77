/*
 * Shows the category menu for one theme, picked by its position in ListeThemesManager, and keeps
 * that theme's local database in step with its purchase state. onCreate reads the position from
 * the Intent and draws the page through afficher. When the theme has not been parsed yet, onCreate
 * also starts a BuildBaseAsyncTask for the theme's product ID. The delegate callbacks record
 * running tasks by product ID in asynctaskList, which annulerTachePourProductID and onDestroy
 * read. When the theme is unlocked or locked, debloquerContenu or bloquerContenu cancels any
 * running build, rebuilds the theme's data and redraws the page, while the menu buttons open other
 * screens with the theme's name, ID or position as extras.
 */
package com.dorrivia.netter.listeCategories;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Netter.R;
import com.dorrivia.netter.accueil.PageAccueilActivity;
import com.dorrivia.netter.aide.AideSectionsActivity;
import com.dorrivia.netter.bdd.BuildBaseAsyncTask;
import com.dorrivia.netter.bdd.BuildBaseAsyncTaskDelegate;
import com.dorrivia.netter.bdd.BuildBaseParam;
import com.dorrivia.netter.bdd.GestionnaireDeBase;
import com.dorrivia.netter.billing.InAppActivity;
import com.dorrivia.netter.favoris.AffichageFavorisActivity;
import com.dorrivia.netter.index.IndexActivity;
import com.dorrivia.netter.listeFiches.ListeToutesLesFichesActivity;
import com.dorrivia.netter.listeSections.ListeSectionsActivity;
import com.dorrivia.netter.stats.StatsGeneralesActivity;
import com.dorrivia.netter.utils.ListeThemesManager;
import com.dorrivia.netter.utils.TypeTheme;
import com.dorrivia.netter.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Activite qui affiche a l'utilisateur la liste des categories pour un theme choisi precedemment
 *
 */
public class ListeCategoriesActivity 	extends InAppActivity 
										implements BuildBaseAsyncTaskDelegate {
	//Extras keys
		public static final String EXTRA_KEY_THEMEPOSITION = "ThemePosition";
	//TAG
		public static final String TAG = "ListeCategories";
	//Element de la page
		private String themeChoisi;
		/**
		 * Set by afficher from the manager; it decides which of the two layouts is inflated and
		 * whether the purchase text is filled in.
		 */
		private boolean isDebloque;
	//Extras
		private int themePosition;
		/**
		 * Derived from themePosition in onCreate; it picks the logo and button images in afficher
		 * and the help page in afficherAide.
		 */
		private TypeTheme typeTheme;
	//Debloquage
		private ListeThemesManager themesManager;
	//BDD
		private GestionnaireDeBase gdb;
	//Taches de construction de BDD
		private HashMap<String, BuildBaseAsyncTask> asynctaskList;
		
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Removes title bar
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		themesManager = ListeThemesManager.getInstance(this);
		gdb = new GestionnaireDeBase(this);
		
		//Recuperation de l'index du theme
		Intent unIntentQuiALemplacement = getIntent();
		// A missing extra falls back to position 0; the position is then the key for every lookup
		// in the manager.
		themePosition = unIntentQuiALemplacement.getIntExtra(EXTRA_KEY_THEMEPOSITION, 0);
		typeTheme = themesManager.getTypeThemeALaPosition(themePosition);
		
		// Created before afficher and before any build starts, since the delegate callbacks and
		// onDestroy read it.
		asynctaskList = new HashMap<String, BuildBaseAsyncTask>();
		
		// afficher calls setContentView, so it has to run after requestWindowFeature above;
		// Android refuses window feature requests once content has been set.
		afficher();
		
		/* Si pas encore parse on construit la base pour ce theme */		
		if (!themesManager.isThemeALaPositionDejaParse(themePosition)){
			String productID = themesManager.getProductIDALaPosition(themePosition);
    		// The activity and the product ID go to the task's constructor, while the manager and
    		// the database travel in BuildBaseParam.
    		BuildBaseParam params = new BuildBaseParam(this, themesManager, gdb);
    		new BuildBaseAsyncTask(this, productID).execute(params);
		}
	}
	
	@Override
	public void tacheVaCommencerPourLeProductID(BuildBaseAsyncTask tache, String productID) {
		// Registers the running task under its product ID; a second task for the same ID replaces
		// the first in the map.
		asynctaskList.put(productID, tache);	
	}

	@Override
	public void tacheFiniePourLeProductID(String productID) {
		// Dropping the finished task lets onDestroy close the database, and marking the theme
		// parsed makes a later onCreate skip the build.
		asynctaskList.remove(productID);

		themesManager.setThemeDeProductIDDejaParse(productID);
	}

	/**
	 * Nothing is done here, because annulerTachePourProductID removes the cancelled task from
	 * asynctaskList itself.
	 */
	@Override
	public void tacheAnnuleePourLeProduit(String productID) {
		
	}
	
	/**
	 * Cancels the build registered for itemID, comparing product IDs without regard to case. Tasks
	 * that are pending or already finished stay in the map untouched. For a running task,
	 * cancel(true) interrupts its thread, and get() on a cancelled task throws, which is caught
	 * and printed.
	 */
	private void annulerTachePourProductID(String itemID){
		Set<String> keys = asynctaskList.keySet();
		Iterator<String> iterator = keys.iterator();

        while (iterator.hasNext()){
            String unProductID = iterator.next();
            
            if (!unProductID.equalsIgnoreCase(itemID)){
            	continue;
            }
            
            BuildBaseAsyncTask uneTache = asynctaskList.get(unProductID);
            
            if (uneTache.getStatus()!=AsyncTask.Status.RUNNING){
            	continue;
            }
            
            uneTache.cancel(true);
            try {
				uneTache.get();
			} catch (Exception e) {
				e.printStackTrace();
			}
            asynctaskList.remove(itemID);
            
            // Leaving the loop right after the map was changed keeps the iterator from advancing
            // over a modified HashMap, which would throw ConcurrentModificationException.
            break;
        }		
	}
		
		/**
		 * Rebuilds the whole page from the manager's current state. setContentView replaces the
		 * previous view tree, so debloquerContenu and bloquerContenu call this again to switch
		 * between the locked and unlocked layouts.
		 */
		public void afficher(){

			isDebloque = themesManager.isThemeDebloqueALaPosition(themePosition);
			
			if (isDebloque){
				setContentView(R.layout.listecategories_debloque);
			}else{
				setContentView(R.layout.listecategories_bloque);
			}
			
			themeChoisi = themesManager.getNomDuThemeALaPosition(themePosition);
			
			// Affiche le nom du theme en haut de la page
				TextView tvTitre = (TextView) findViewById(R.id.topbar_titre_theme);
				tvTitre.setText(themeChoisi);
				
			// Si bloque affiche le texte d'achat
				if (!isDebloque){
					TextView tvAchat = (TextView) findViewById(R.id.categories_tvAchat);
					tvAchat.setText("Débloquez la \nversion complète");
				}
				
			//images de fond
				
				//Logo header
				ImageView logo = (ImageView) findViewById(R.id.listeCategories_logoHeader);
				
				//Boutons du menu
				ImageView toutesLesFiches = (ImageView) findViewById(R.id.categories_boutonToutesFiches);
				ImageView anatomie = (ImageView) findViewById(R.id.categories_boutonAnatomie);
				ImageView favoris = (ImageView) findViewById(R.id.categories_boutonFavoris);
				ImageView stats = (ImageView) findViewById(R.id.categories_boutonStats);
				ImageView index = (ImageView) findViewById(R.id.categories_boutonIndex);
				
				// Each known theme gets its own logo and three button images; any other TypeTheme
				// falls back to the membres set.
				if (typeTheme == TypeTheme.THEME_MEMBRES){
					logo.setImageResource(R.drawable.logo_membres);
					toutesLesFiches.setImageResource(R.drawable.toutes_les_fiches_membres);
					anatomie.setImageResource(R.drawable.anatomie_membres);
					favoris.setImageResource(R.drawable.favoris_membres);
				}else if (typeTheme == TypeTheme.THEME_TETE_COU){
					logo.setImageResource(R.drawable.logo_teteetcou);
					toutesLesFiches.setImageResource(R.drawable.toutes_les_fiches_teteetcou);
					anatomie.setImageResource(R.drawable.anatomie_teteetcou);
					favoris.setImageResource(R.drawable.favoris_teteetcou);
				}else if (typeTheme == TypeTheme.THEME_TRONC){
					logo.setImageResource(R.drawable.logo_tronc);
					toutesLesFiches.setImageResource(R.drawable.toutes_les_fiches_tronc);
					anatomie.setImageResource(R.drawable.anatomie_tronc);
					favoris.setImageResource(R.drawable.favoris_tronc);
				}else{
					logo.setImageResource(R.drawable.logo_membres);
					toutesLesFiches.setImageResource(R.drawable.toutes_les_fiches_membres);
					anatomie.setImageResource(R.drawable.anatomie_membres);
					favoris.setImageResource(R.drawable.favoris_membres);
				}
				
				//Même tous les thèmes
				stats.setImageResource(R.drawable.menu_stats);
				index.setImageResource(R.drawable.menu_index);
		}
	
	
	//Bouton de l'achat in app
		public void clicAchat(View view){
			// Buys the product tied to the current theme through the inherited purchase call, with
			// a null payload.
			String productID = themesManager.getProductIDALaPosition(themePosition);
			acheterProductIDAvecPayload(productID, null);
		}
	
	//Boutons du menu
		public void clicToutesLesFiches(View view){
            Intent i = new Intent(this, ListeToutesLesFichesActivity.class);
            // The key matches ListeFichesActivity.EXTRAS_KEY_NOMTHEMECHOISI, which the fiche list
            // reads to resolve the theme ID.
            i.putExtra("NomThemeChoisi", themeChoisi);
            startActivity(i);
		}
		
		public void clicAnatomie(View view){
		    Intent i = new Intent(this, ListeSectionsActivity.class);
		    // Unlike the other buttons, this one passes the theme position rather than the theme
		    // name.
		    i.putExtra(ListeCategoriesActivity.EXTRA_KEY_THEMEPOSITION, themePosition);
		    startActivity(i);
		}
	
		public void clicFavoris(View view){
			// The theme ID is looked up from the name. When the theme has no favourites, a centred
			// toast is shown and no screen is opened.
			int nbFavoris = gdb.getNbFavorisDuTheme(gdb.getIDTheme(themeChoisi));
			
			if (nbFavoris>0){
				Intent i = new Intent(this, AffichageFavorisActivity.class);
				i.putExtra("ThemeID", gdb.getIDTheme(themeChoisi));
				startActivity(i);
			}else{
				Toast alerte = Toast.makeText(this, "Vous n'avez pas de favoris pour ce theme", Toast.LENGTH_SHORT);
				alerte.setGravity(Gravity.CENTER, 0, 0);
				alerte.show();
			}
		}
		
		public void clicIndex(View view) {
	        Intent i = new Intent(this, IndexActivity.class);
	        i.putExtra("NomThemeChoisi", themeChoisi);
	        startActivity(i);
	    }

	    public void clicStats(View view) {
			Intent i = new Intent(this, StatsGeneralesActivity.class);
			i.putExtra("ThemeChoisi", themeChoisi);
	        startActivity(i);
	    }
	    
		//Boutons de l'aide
		public void afficherAide(View view){
	        Intent i = new Intent(this, AideSectionsActivity.class);
	        // The help page is chosen from the theme type and is sent along with the theme name.
	        i.putExtra("lien", Utils.getLienAideHTMLPourTheme(typeTheme));
	        i.putExtra("NomTheme", themeChoisi);
	        startActivity(i);
		}
	    
		public void goHome(View view){
	        Intent i = new Intent(this, PageAccueilActivity.class);
	        startActivity(i);
		}
		
		
		/**
		 * Unlocks the theme of itemID. A running build for it is cancelled first. The theme is
		 * then flagged unlocked, its stored data is deleted by theme name, and a fresh build
		 * starts, so the content is rebuilt under the new state. Finally afficher swaps in the
		 * unlocked layout.
		 */
		@Override
		protected void debloquerContenu(String itemID) {
			annulerTachePourProductID(itemID);
			
			//On debloque le theme dans le manager et on supprime les fiches
			themesManager.debloquerThemeDeProductID(itemID);
			gdb.supprimerTheme(themesManager.getNomDuThemeDeProductID(itemID));
			
			//On construit la BDD
    		BuildBaseParam params = new BuildBaseParam(this, themesManager, gdb);
    		new BuildBaseAsyncTask(this, itemID).execute(params);
    		
    		afficher();
		}

		/**
		 * Same sequence as debloquerContenu, but it flags the theme locked, so the rebuilt data
		 * and the redrawn layout follow the locked state.
		 */
		@Override
		protected void bloquerContenu(String itemID) {
			annulerTachePourProductID(itemID);
			
			//On bloque le theme dans le manager et on supprime les fiches
			themesManager.bloquerThemeDeProductID(itemID);
			gdb.supprimerTheme(themesManager.getNomDuThemeDeProductID(itemID));
			
			//On construit la BDD
    		BuildBaseParam params = new BuildBaseParam(this, themesManager, gdb);
    		new BuildBaseAsyncTask(this, itemID).execute(params);
    		
    		afficher();
		}
		

	    @Override
	    protected void onDestroy() {
	    	// Closes the base opened in onCreate, unless a build started here still writes to it.
	    	if (asynctaskList.isEmpty()){
	    		gdb.close();
	    	}
	    	super.onDestroy();
	    }

	    @Override
	    /**
	     * Creates the Action Bar menu.
	     */
	    public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.menu_general, menu);
	        
	        // Returning true makes the inflated menu visible.
	        return true;
	    }
	    
	    @Override
		/**
		 * Handles item selections
		 */
		public boolean onOptionsItemSelected(MenuItem item) {
		    boolean result = true;
		    switch (item.getItemId()) {
			    case R.id.menu_item_stats:
			    	// The click handlers ignore their View argument, so null is passed when they
			    	// are reached from the action bar.
			    	clicStats(null);
			    	break;
			    case R.id.menu_item_index:
			    	clicIndex(null);
			    	break;
			    default:
			    	// Other items go to the parent, whose handled flag is returned.
			    	result = super.onOptionsItemSelected(item);
			    	break;
		    }
		    
		    return result;
		}

}
