package com.dorrivia.netter.listeSections;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.parser.Section;

import java.util.List;

/**
 * Adapteur pour le remplissage de la vue de liste de sections.
 */
public class SectionsAdapter extends BaseAdapter {

  /** L'inflateur qui va créer les vues à partir du xml. */
  private LayoutInflater mInflater;

  /** Liste de sections pour le theme choisi. */
  private List<Section> sections;

  /** Contexte courant. */
  private Context contexte;

  /**
   * Constructeur de la classe.
   * 
   * @param sections Liste de sections pour le theme choisi.
   * @param contexte Contexte courant.
   */
  public SectionsAdapter(List<Section> sections, Context contexte) {
    this.sections = sections;
    this.contexte = contexte;
    mInflater = LayoutInflater.from(contexte);
  }

  @Override
  public int getCount() {
    return sections.size();
  }

  @Override
  public Object getItem(int position) {
    return sections.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The item ID is the row position, not the section's database ID.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    LinearLayout layoutItem;

    // Réutilisation des Layout si possible
    if (convertView == null) {
      // attachToRoot is false because the ListView adds the row itself.
      layoutItem = (LinearLayout) mInflater.inflate(R.layout.list_item, parent, false);
    } else {
      // A recycled row is acceptable because every field, including the colours, is overwritten
      // below.
      layoutItem = (LinearLayout) convertView;
    }

    // Références au layout
    TextView tvTitre = (TextView) layoutItem.findViewById(R.id.tvTitre);
    TextView tvSousTitre = (TextView) layoutItem.findViewById(R.id.tvSousTitre);
    ImageView img = (ImageView) layoutItem.findViewById(R.id.image);

    // Section courant pour le remplissage des champs
    Section uneSection = sections.get(position);

    // Titre de la section
    tvTitre.setText(uneSection.getNom());

    // Nombre de fiches associees a la section
    int nbFiches = uneSection.getNbFiches();
    // Only exactly 1 takes the singular: 0 shows "0 fiches" and 1 shows "1 fiche".
    if (nbFiches == 1) {
      tvSousTitre.setText(nbFiches + " fiche");
    } else {
      tvSousTitre.setText(nbFiches + " fiches");
    }

    // Icone de la section
    String nomImage = uneSection.getImage();
    // Drawable names carry no extension, so "coeur.jpg" becomes "coeur". getImage already
    // lowercases the name, so ".JPG" also matches, while other extensions are kept as they are.
    if (nomImage.endsWith(".jpg")) {
      nomImage = nomImage.substring(0, nomImage.length() - 4);
    }
    // getIdentifier returns 0 when no drawable has that name.
    int uri = contexte.getResources()
        .getIdentifier(nomImage, "drawable", contexte.getPackageName());
    img.setImageResource(uri);

    tvTitre.setTextColor(Color.BLACK);
    tvSousTitre.setTextColor(Color.BLUE);

    return layoutItem;
  }

}
