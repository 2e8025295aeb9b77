package com.dorrivia.netter.affichageDetailsEpingle;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Netter.R;

/**
 * Cet adapter gère l'affichage des fiches et des titres.
 * FORMAT DU CONTENU attendu: voir la doc InfosDetailsEpingle.java
 *
 */
public class DetailsEpingleAdapter extends BaseAdapter {
	
	/**
	 * Types 0 to 4 are the real row kinds, and getViewTypeCount must stay 5. -1 equals
	 * AdapterView.ITEM_VIEW_TYPE_IGNORE.
	 */
	protected final int TYPE_INCONNU=-1;
	protected final int TYPE_TITRE=0;
	protected final int TYPE_NOM=1;
	protected final int TYPE_FICHE=2;
	protected final int TYPE_LIEN=3;
	protected final int TYPE_SUPPR=4;
	/**
	 * The first fiche row follows the title, name and second title, which are rows 0 to 2.
	 */
	protected final int INDEX_DEBUT_FICHES=3;
	
	protected Context contexte;
	protected DetailsEpingleActivity controller;
	protected InfosDetailsEpingle infos;
	protected LayoutInflater mInflater;
	protected String[] titres;
	protected int numeroTitre;
	
	protected String[] titresBoutons;
	protected int numeroBouton;
	protected int epingleID;
	
	protected EditText editTexte;
	
	
	public DetailsEpingleAdapter(Context contexte, DetailsEpingleActivity controller, InfosDetailsEpingle infos, int epingleID)
	{
		super();
		this.epingleID=epingleID;
		this.infos=infos;
		this.contexte=contexte;
		this.controller=controller;
		mInflater = LayoutInflater.from(contexte);
		titres=new String[]{"Nom de la structure","Où trouve-t-on cette structure?","Internet"};
		numeroTitre=0;
		titresBoutons=new String[]{"Google","Wikipedia"};
		numeroBouton=0;
	}


	@Override
	public int getCount() {
		// Six fixed rows: three titles, the name, and the two link buttons. With 2 fiches this
		// gives 8 rows, or 9 with the delete button for a perso épingle.
		int nb=5+1+infos.getNombreDeFiches();
		// le bouton supprimer n'apparait que pour une épingle perso
		if (infos.isPerso())
			nb+=1;
		return nb;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout layoutItem;
		TextView texte;
		ImageView image;
		Button bouton;

		int type=getItemViewType(position);

		// On récupère l'item s'il existe déjà, et on le créée sinon
		if (convertView == null) {

			switch (type)
			{
			case TYPE_TITRE:
				layoutItem = (LinearLayout) mInflater.inflate(R.layout.list_item_titre, parent, false);
				break;
			case TYPE_NOM:
				// The perso flag picks an editable or a read-only layout for the name row.
				if (infos.isPerso())
					layoutItem = (LinearLayout) mInflater.inflate(R.layout.list_item_texte_editable, parent, false);
				else
					layoutItem = (LinearLayout) mInflater.inflate(R.layout.list_item_texte, parent, false);
				break;
			case TYPE_FICHE:
				layoutItem = (LinearLayout) mInflater.inflate(R.layout.list_item_detail_epingle_fiche, parent, false);
				break;
			case TYPE_LIEN:
			case TYPE_SUPPR:
				layoutItem = (LinearLayout) mInflater.inflate(R.layout.list_item_bouton, parent, false);
				break;
			default:
				layoutItem=null;
				break;
			}

		} else {
			layoutItem = (LinearLayout) convertView;
		}


		// on met à jour les textview, image, etc:
		switch (type)
		{
		case TYPE_TITRE:
			//titre du paragraphe
			TextView titre=(TextView)layoutItem.findViewById(R.id.list_item_tvtitre);
			// The title comes from the row itself (rows 0 and 2, then the one after the fiches), so
			// rows may be bound in any order and any number of times.
			numeroTitre=(position==0)?0:((position==2)?1:2);
			titre.setText(titres[numeroTitre]);
			break;
		case TYPE_NOM:
			if (infos.isPerso())
			{
				//cas ou il peut éditer le libelle
				editTexte=(EditText)layoutItem.findViewById(R.id.list_item_texte_edittexte);
				editTexte.setText(infos.getNom());
				editTexte.setOnKeyListener(new onKeyEditListener());
			}
			else
			{
				//cas du texte
				texte=(TextView)layoutItem.findViewById(R.id.list_item_texte_texte);
				texte.setText(infos.getNom());
			}
			break;
		case TYPE_FICHE:
			// fiche:
			image=(ImageView)layoutItem.findViewById(R.id.detail_epingle_iv);
			// Row to fiche index: position 3 is fiche 0.
			String nomImage=infos.getImageMini(position-INDEX_DEBUT_FICHES);
			//On supprime l'extension de l'image
			if (nomImage.endsWith(".jpg"))
				nomImage=nomImage.substring(0, (nomImage.length()-4));
			int uri=contexte.getResources().getIdentifier(nomImage, "drawable", contexte.getPackageName());
			image.setImageResource(uri);
			texte=(TextView)layoutItem.findViewById(R.id.detail_epingle_tv_nom_theme);
			texte.setText(infos.getNomFiche(position-INDEX_DEBUT_FICHES));
			break;
		case TYPE_LIEN:
			bouton=(Button)layoutItem.findViewById(R.id.list_item_bouton);
			// numeroBouton 0 is Google and 1 is Wikipedia: the first and second rows after the
			// "Internet" title.
			numeroBouton=position-(infos.getNombreDeFiches()+INDEX_DEBUT_FICHES+1);
			bouton.setText(titresBoutons[numeroBouton]);
			bouton.setOnClickListener(new BoutonOnClickListener());
			//On le grise si l'épingle n'est pas sur le site
			if ((numeroBouton==0 && !infos.isGoogle()) || (numeroBouton==1 && !infos.isWikipedia()))
			{
				// Both branches set the state because recycled views keep their previous enabled
				// flag.
				bouton.setEnabled(false);
			}
			else
			{
				bouton.setEnabled(true);
			}
			break;
		case TYPE_SUPPR:
			Log.d("adapter", "TYPE_SUPPR");
			//dernier bouton: supprimer l'épingle:
			Button boutonSuppr=(Button)layoutItem.findViewById(R.id.list_item_bouton);
			// The delete button shows only its background image, with no text.
			boutonSuppr.setText("");
			boutonSuppr.setEnabled(true);
			boutonSuppr.setBackgroundResource(R.drawable.bouton_supprimer);
			boutonSuppr.setOnClickListener(new BoutonSupprOnClickListener());
			break;
		default:
			break;
		}

		return layoutItem;

	}
	
	
	@Override
	public int getViewTypeCount() {
		return 5;
	}
	
	@Override
	public int getItemViewType(int position) {
		int type=TYPE_INCONNU;
		// With 2 fiches the rows are: 3 and 4 fiches, 5 title "Internet", 6 and 7 links, 8 delete.
		if (position<0)
		{
			return TYPE_INCONNU;
		}
		
		//Cas du titre
		if (position==0)
		{
			type=TYPE_TITRE;
		}
		else if (position==1)
		{
			type = TYPE_NOM;
		}
		else if (position==2)
		{
			type=TYPE_TITRE;
		}
		//cas d'une fiche
		else if (position>=INDEX_DEBUT_FICHES && position<infos.getNombreDeFiches()+INDEX_DEBUT_FICHES)
		{
			type=TYPE_FICHE;
		}
		else if (position==infos.getNombreDeFiches()+INDEX_DEBUT_FICHES)
		{
			type=TYPE_TITRE;
		}
		//cas d'un bouton lien
		else if (position<=infos.getNombreDeFiches()+INDEX_DEBUT_FICHES+2)
		{
			type=TYPE_LIEN;
		}
		//cas du bouton supprimer
		else
		{
			// Reached only at the last row, which getCount adds just for a perso épingle.
			type=TYPE_SUPPR;
		}
		return type;
	}

	
	
	public int getFicheIDDeLaPosition(int position) throws UnexpectedItemTypeException
	{
		// Any non-fiche row throws, so callers never read a fiche index from a title or button.
		if (getItemViewType(position)!=TYPE_FICHE)
			throw new UnexpectedItemTypeException();
		return infos.getFicheID(position-INDEX_DEBUT_FICHES);
	}
	
	
	private class BoutonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v)
		{
			Button bouton=(Button)v;
			//on crée la requete url différente selon le bouton
			String url;
			// The button is recognised by its displayed text, so the two labels must stay distinct
			// and unchanged.
			if (bouton.getText().equals(titresBoutons[0]))
			{
				// The name is percent-encoded so spaces and accents are valid in the query string.
				url="http://www.google.fr/search?q="+Uri.encode(infos.getNom());
			}
			else
			{
				url="http://fr.wikipedia.org/w/index.php?search="+Uri.encode(infos.getNom());
			}
			controller.ouvrirNavigateurVers(url);

		}
		
	}
	
	private class BoutonSupprOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			controller.afficherAlertSuppression();
		}
		
	}
	
	private class onKeyEditListener implements View.OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down of Enter is handled. Returning true consumes it, and every other
			// key falls through to normal handling.
			if (event.getAction()==KeyEvent.ACTION_DOWN)
			{
				switch (keyCode)
				{
				case KeyEvent.KEYCODE_ENTER:
					String libelle=((EditText)v).getText().toString();
					Log.d("edittexte", "nouveau libelle: "+libelle);
					controller.changerLibelleDeLEpingle(epingleID, libelle);
					editTexte.setText(libelle);
					// Details are fetched by label, so they are reloaded with the new label before
					// redrawing.
					infos=controller.rafraichirContenu(libelle);
					notifyDataSetChanged();
					return true;
				}
			}
			return false;
		}
		
	}


	

}
