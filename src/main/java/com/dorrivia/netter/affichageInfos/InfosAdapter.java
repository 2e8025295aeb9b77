package com.dorrivia.netter.affichageInfos;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.affichageDetailsEpingle.UnexpectedItemTypeException;
import com.dorrivia.netter.affichageInfos.groupes.GroupeEpingle;
import com.dorrivia.netter.affichageInfos.groupes.GroupeStats;
import com.dorrivia.netter.affichageInfos.groupes.GroupeTexte;
import com.dorrivia.netter.parser.InfosFiche;
import com.dorrivia.netter.parser.epingles.EpingleInfosFiche;
import com.dorrivia.netter.stats.ReponseSet;
import com.dorrivia.netter.stats.ReponsesChart;

import java.util.ArrayList;

/**
 * Row layout is two rows per text group (title, content), then a "Contenu" title, one row per pin,
 * a "Statistiques" title, and the chart. For example, 3 groups and 4 pins: rows 0–5 text, 6 title,
 * 7–10 pins, 11 title, 12 chart, 13 rows in total.
 */
public class InfosAdapter extends BaseAdapter{

	
	public static final int TYPE_TITRE = 0;
	public static final int TYPE_TEXTE = 1;
	public static final int TYPE_EPINGLE = 2;
	public static final int TYPE_STATS = 3;
	protected ReponseSet reponseSet;
	protected GroupeEpingle epingles;
	protected GroupeStats stats;
	protected int ficheID;
	/** Le nombre total de lignes de la liste occupé par les textes */
	protected int nbLignesDeTexte;
	/** nombre total de lignes occupée par les épingles
	 * Correspond au nombre d'épingles + 1 (pour la ligne titre : "contenu")*/
	protected int nbLignesEpingles;
	/** L'index de la premiere épingle dans la liste
	 * utile lorsqu'un item de la liste est selectionné
	 */
	private int index_premiere_epingle;
	
	/** L'ensemble des groupes de textes à afficher 
	 * (contient au premier index le groupe "titre de la fiche"*/
	protected ArrayList<GroupeTexte> groupesTexte;
	protected View graphique;
	protected LayoutInflater mInflater;
	protected Context contexte;
	protected int largeurEcran;
	protected int julianDateDebutStats;
	
	public InfosAdapter(Context contexte,
			int ficheID,
			ReponseSet reponseSet,
			InfosFiche infos,
			String titreFiche,
			ArrayList<EpingleInfosFiche> infos_epingles,
			int largeurEcran,
			int julianDateDebutStats){
		
		this.contexte = contexte;
		this.reponseSet = reponseSet;
		this.ficheID = ficheID;
		this.largeurEcran = largeurEcran;
		this.julianDateDebutStats = julianDateDebutStats;
		
		// On crée les groupes de textes
		groupesTexte = new ArrayList<GroupeTexte>();
		
		// On initialise le mInflater
		mInflater = (LayoutInflater)contexte.
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		// on crée le groupes stats
		stats 			= new GroupeStats("Statistiques");
		graphique 		= null;
		
		// on crée le groupes epingles
		epingles 		= new GroupeEpingle("Contenu", infos_epingles);
		// One extra row for the "Contenu" title.
		nbLignesEpingles = epingles.size()+1;
		
		// Ajout du titre de la fiche :
		groupesTexte.add(new GroupeTexte("Titre de la fiche:", titreFiche));
		groupesTexte.addAll(infos.getGroupes());
		
		// 2 lignes par groupe de textes (titre + contenu)
		nbLignesDeTexte = groupesTexte.size()*2;
		// The first pin row follows the text rows and the "Contenu" title.
		index_premiere_epingle = nbLignesDeTexte+1;
	}
	
	@Override
	public int getCount() {
		// Two extra rows: the statistics title and the chart.
		return nbLignesDeTexte+nbLignesEpingles+2;
	}

	@Override
	public Object getItem(int position) {
		if (position<nbLignesDeTexte){
			// Both rows of a group map to the same group, so the index is halved.
			return groupesTexte.get(position/2);
		}
		else if (position==nbLignesDeTexte){
			// The "Contenu" title row stands for the pins' group, as a text title for its group.
			return epingles;
		}
		else if (position<nbLignesDeTexte+nbLignesEpingles){
			return epingles.get(position-index_premiere_epingle);
		}
		// Statistics rows have no backing item.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View ligne = convertView;
		int type_layout = this.getItemViewType(position);
		// A recycled row is reused as is. getItemViewType keeps it the same layout type, so only
		// its contents are refilled.
		if (ligne == null){
			//On ne charge que si nécessaire une ligne de la view
			switch (type_layout){
			case TYPE_TITRE:
				ligne = mInflater.inflate(R.layout.list_item_titre, null);
				break;
			case TYPE_TEXTE:
				ligne = mInflater.inflate(R.layout.list_item_infos_child_texte, null);
				break;
			case TYPE_EPINGLE:
				ligne = mInflater.inflate(R.layout.list_item_infos_child_epingle, null);
				break;
			case TYPE_STATS:
				ligne = mInflater.inflate(R.layout.list_item_infos_child_stats, null);
				break;
			default:
				break;
			}
		}	
		switch (type_layout){
		case TYPE_TITRE:
			TextView titre = (TextView) ligne.findViewById(R.id.list_item_tvtitre);
			if (position<nbLignesDeTexte){
				titre.setText(groupesTexte.get(position/2).getTitre());
			}
			else if (position<nbLignesDeTexte+nbLignesEpingles){
				titre.setText(epingles.getTitre());
			}else{
				titre.setText(stats.getTitre());
			}
			break;
		case TYPE_TEXTE:
			WebView web = (WebView)ligne.findViewById(R.id.listinfos_child_webview);
			// Content is HTML given as UTF-8, with an XML declaration prepended. It is passed as
			// is: loadData would read '%' and '#' in it as URL encoding.
			web.loadDataWithBaseURL(null, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+groupesTexte.get(position/2).getValeur(),"text/html","utf-8",null);
			break;
		case TYPE_EPINGLE:
			ImageView img = (ImageView)ligne.findViewById(R.id.infos_epingles_img);
			// The -1 skips the "Contenu" title row, matching index_premiere_epingle.
			int couleur = epingles.get(position-nbLignesDeTexte-1).getCouleurOFF();
	        // Same "pin_<colour>" drawable naming as the pins on the fiche.
	        int uri = contexte.getResources().getIdentifier("pin_"+couleur, "drawable", contexte.getPackageName());
	        img.setImageResource(uri);
	        
	        TextView nom = (TextView)ligne.findViewById(R.id.infos_epingles_nom);
	        nom.setText(epingles.get(position-nbLignesDeTexte-1).getLibelle());
	        nom.setTextColor(Color.BLACK);
			break;
		case TYPE_STATS:
			
			// The chart is built once and cached until notifyDataSetChanged clears it. An old
			// chart at index 0 is removed first so only one remains.
			if (graphique == null){
				LinearLayout layout = (LinearLayout)ligne.findViewById(R.id.list_infos_layout_stat);
				if (layout.getChildCount()==2){
					layout.removeViewAt(0);
				}
				graphique = new ReponsesChart().getView(contexte, reponseSet, this.julianDateDebutStats);	
			    // Square chart, one screen width on each side, placed as the first child.
			    layout.addView(graphique,0,new ViewGroup.LayoutParams(largeurEcran,largeurEcran));
			}
			break;
		}
		return ligne;
	}
	
	
	@Override
	public int getItemViewType(int position) {
		if (position<nbLignesDeTexte){
			// Even positions are group titles, odd positions are their contents.
			return position%2==0?TYPE_TITRE:TYPE_TEXTE;
		}else if (position == nbLignesDeTexte){
			return TYPE_TITRE;
		}else if (position<nbLignesDeTexte+nbLignesEpingles){
			return TYPE_EPINGLE;
		}else if (position == nbLignesDeTexte+nbLignesEpingles){
			return TYPE_TITRE;
		}
		return TYPE_STATS;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the four TYPE_ values 0–3, since ListView keeps one recycle pool per type.
		return 4;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Drops the cached chart so the next getView rebuilds it from the current answer set.
		graphique = null;
		super.notifyDataSetChanged();
	}
	
	/**
	 * Permet de connaitre l'ID de l'épingle selectionné à la position X dans la liste
	 * @throws UnexpectedItemTypeException - si l'item sélectionné n'est pas une épingle
	 */
	public int getEpingleID(int position) throws UnexpectedItemTypeException{
		if (this.getItemViewType(position)!=TYPE_EPINGLE){
			throw new UnexpectedItemTypeException();
		}

		// Converts the list position into a 0-based index among the pins.
		return epingles.get(position-index_premiere_epingle).getEpingleID();
	}
	
	/**
	 * Permet de connaitre le libelle de l'épingle selectionnée à la position X dans la liste
	 * @throws UnexpectedItemTypeException - si l'item sélectionné n'est pas une épingle
	 */
	public String getEpingleLibelle(int position) throws UnexpectedItemTypeException{
		if (this.getItemViewType(position)!=TYPE_EPINGLE){
			throw new UnexpectedItemTypeException();
		}

		return epingles.get(position-index_premiere_epingle).getLibelle();
	}
	
	/**
	 * Replaces the answer set and redraws; the text and pin rows are unchanged.
	 */
	public void reload(ReponseSet nouvRS){
		this.reponseSet = nouvRS;
		notifyDataSetChanged();
	}
}
