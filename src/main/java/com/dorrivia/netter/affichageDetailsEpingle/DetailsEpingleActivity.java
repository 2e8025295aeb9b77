package com.dorrivia.netter.affichageDetailsEpingle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.ActivityAvecTopBar;
import com.dorrivia.netter.affichageFiche.AffichageFicheActivity;
import com.dorrivia.netter.bdd.GestionnaireDeBase;
import com.dorrivia.netter.utils.Utils;

/**
 * Cette Activity permet d'afficher les détails d'une épingle.
 * Elle a besoin des extras d'intent: FicheID (fiche d'origine), LibelleEpingle, EpingleID et ThemeID.
 *
 */
public class DetailsEpingleActivity extends ActivityAvecTopBar
{	
	/**
	 * These keys must match the ones the caller puts in the intent. The listener below uses the
	 * same strings as literals.
	 */
	public static final String EXTRAS_KEY_EPINGLEID = "EpingleID";
	public static final String EXTRAS_KEY_THEMEID = "ThemeID";
	public static final String EXTRAS_KEY_FICHEIDORIGINE="FicheID";
	public static final String EXTRAS_KEY_LIBELLE="LibelleEpingle";
	

	// Attributs:
	protected int ficheIDOrigine;
	protected String libelle;
	protected int epingleID;
	protected int themeID;

	protected GestionnaireDeBase gdb;

	protected DetailsEpingleAdapter adapter;

	protected InfosDetailsEpingle infos;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//on recupère les extras de l'intent
		Bundle extras = getIntent().getExtras();
		// A missing int key reads as 0. The intent must carry extras, or getExtras() returns null.
		ficheIDOrigine=extras.getInt(EXTRAS_KEY_FICHEIDORIGINE);
		libelle=extras.getString(EXTRAS_KEY_LIBELLE);
		epingleID=extras.getInt(EXTRAS_KEY_EPINGLEID);
		themeID=extras.getInt(EXTRAS_KEY_THEMEID);

		// On met en place la base de donnée:
		gdb = new GestionnaireDeBase(this);
		
		//on recupere les infos a inserer:
		infos=rafraichirContenu(libelle);	
		
		setContentView(R.layout.details_epingle);

		// On met en place l'adapter:
		ListView liste=(ListView)findViewById(R.id.detailsEpingle_liste);
		// The activity is passed both as Context and as the controller the adapter calls back.
		adapter=new DetailsEpingleAdapter(this, this, infos, epingleID);
		liste.setAdapter(adapter);

		//On affecte le click sur la fiche à la bonne méthode
		liste.setOnItemClickListener(new onFicheClickListener());
		
		//Mise en place du titre
		TextView nomTheme=(TextView)findViewById(R.id.topbar_titre_theme);
		nomTheme.setText(gdb.getNomThemeAvecID(themeID));
		TextView titre=(TextView)findViewById(R.id.tvTitre);
		titre.setText("Détail de la structure");
	}

	
	
	/**
	 * Si la fiche correspond à la fiche d'origine, on revient à la page de cette fiche.
	 * Sinon on créé une nouvelle AffichageFicheActivity pour la fiche choisie,
	 * avec les extras FicheID et ThemeID.
	 */
	private class onFicheClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Si on n'a pas cliqué sur une fiche, rien ne se passe:
			int newFicheID=0;
			try
			{
				// Only fiche rows have an ID. Clicks on titles, the name or the buttons throw here
				// and are ignored.
				newFicheID=adapter.getFicheIDDeLaPosition(position);
			}
			catch (UnexpectedItemTypeException e)
			{
				return;
			}

			//On sauve le libelle de l'épingle pour pouvoir y revenir si besoin
			SharedPreferences.Editor editeur = getSharedPreferences(Utils.getPrefFile(), MODE_PRIVATE).edit();
			// Saved before either branch, so the label is stored whether we go back or open
			// another fiche.
			editeur.putString("EpingleLibelleFocus",libelle);
			editeur.commit();
			
			if (newFicheID==ficheIDOrigine)
			{
				// Going back instead of starting a new activity avoids stacking a second copy of
				// the origin fiche.
				onBackPressed(); 
			}
			else
			{
				Intent intent = new Intent(DetailsEpingleActivity.this, AffichageFicheActivity.class);
				intent.putExtra("FicheID", newFicheID);
				intent.putExtra("ThemeID", themeID);
				startActivity(intent);
			}
		}

	}
	

	/**
	 * Cette méthode permet à l'adapter d'ouvrir le navigateur (pour google ou wikipedia)
	 * @param url
	 */
	public void ouvrirNavigateurVers(String url) 
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		Uri u=Uri.parse(url);
		i.setData(u);
		startActivity(i);
	}
	
	/**
	 * Fonction appelée à partir de l'adapter. Elle fait apparaitre une alertBox
	 */
	public void afficherAlertSuppression()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Etes vous sûr de vouloir supprimer cette épingle?");
			// The back key does not close the dialog, so the user must answer Oui or Non.
			builder.setCancelable(false);
			builder.setPositiveButton("Oui",
	                	new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
									supprimerEpingle();
							}
						});
			builder.setNegativeButton("Non",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel();
	                    }
	                });
			
	    AlertDialog alert = builder.create();
        alert.show();
		}
	
	public void supprimerEpingle()
	{
		gdb.supprimerEpingle(epingleID);
		// The épingle no longer exists, so the screen is left right after deletion.
		onBackPressed();
	}
	
	
	
	public void changerLibelleDeLEpingle(int epingleID, String libelle)
	{
		// This updates the database and the label kept here, which a fiche click saves. The
		// adapter reloads its own content afterwards.
		gdb.changerLibelleDeLEpingle(epingleID, libelle);
		this.libelle = libelle;
	}
	
	public InfosDetailsEpingle rafraichirContenu(String libelle)
	{
		return gdb.getDetailsEpingle(libelle);
	}
	

	@Override
	protected void onDestroy() {
		//fermeture base de donnée
		gdb.close();
		// The database is closed before the parent teardown runs.
		super.onDestroy();
	}




}
