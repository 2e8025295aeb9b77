package com.dorrivia.netter.listeSections;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.ActivityAvecTopBar;
import com.dorrivia.netter.accueil.PageAccueilActivity;
import com.dorrivia.netter.bdd.GestionnaireDeBase;
import com.dorrivia.netter.listeFiches.ListeFichesParSectionActivity;
import com.dorrivia.netter.parser.Section;
import com.dorrivia.netter.utils.ListeThemesManager;
import com.dorrivia.netter.utils.TypeTheme;

import java.util.ArrayList;

/**
 * Classe pour l'affichage de liste de sections pour un theme choisi.
 */
public class ListeSectionsActivity extends ActivityAvecTopBar {

  /** Clef pour recuperer par Intent la position du theme choisi. */
  public static final String EXTRA_KEY_THEMEPOSITION = "ThemePosition";
  /** Titre du theme choisi. */
  private String themeChoisi;
  /** ID en base de donnee du type du theme choisi. */
  private int idThemeChoisi;
  /** Contexte courant. */
  private Context contexte;
  /** Liste de sections pour le theme choisi. */
  private ArrayList<Section> sections;
  /** Gestionnaire de base de donnees. */
  private GestionnaireDeBase gdb;
  /** Position du theme choisi. */
  private int themePosition;
  /** Type du theme choisi. */
  private TypeTheme typeTheme;
  /** Gestionnaire de la liste des themes. */
  private ListeThemesManager themesManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before afficherListe calls setContentView, because a window feature can no longer
    // be requested once content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    contexte = this;
    gdb = new GestionnaireDeBase(this);
    themesManager = ListeThemesManager.getInstance(this);

    // Titre du theme choisi
    themePosition = getIntent().getIntExtra(EXTRA_KEY_THEMEPOSITION, 0);
    // A missing extra gives position 0, so the first theme in the manager's list is shown.
    themeChoisi = themesManager.getNomDuThemeALaPosition(themePosition);
    typeTheme = themesManager.getTypeThemeALaPosition(themePosition);
    afficherListe();
  }

  /**
   * Methode pour l'affichage de la liste de sections pour le theme choisi.
   */
  private void afficherListe() {
    setContentView(R.layout.listesections);

    TextView tvTopBar = (TextView) findViewById(R.id.topbar_titre_theme);
    tvTopBar.setText(themeChoisi);
    
    // Titre de la section
    TextView tvTitreAccueil = (TextView) findViewById(R.id.tvTitre);
    tvTitreAccueil.setText(R.string.categories_tvAnatomie);

    // The theme ID is looked up by title, so the displayed name must match the one stored in the
    // base exactly.
    idThemeChoisi = gdb.getIDTheme(themeChoisi);
    sections = gdb.getSections(idThemeChoisi);

    // Affichage des sections dans une liste
    ListView listeview = (ListView) findViewById(R.id.listeSections_liste);
    // The adapter and the click listener share the same sections list, so a clicked position is
    // also an index into it.
    listeview.setAdapter(new SectionsAdapter(sections, this));
    listeview.setOnItemClickListener(new SectionChoisieListener());
  }

  @Override
  public void goHome(View view) {
    // No intent flags are set, so this activity stays on the back stack beneath the new home
    // screen.
    Intent intent = new Intent(this, PageAccueilActivity.class);
    startActivity(intent);
  }

  /**
   * Listener pour le choix d'une section.
   */
  private class SectionChoisieListener implements AdapterView.OnItemClickListener {
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Intent intent = new Intent(ListeSectionsActivity.this, ListeFichesParSectionActivity.class);
      // The position is used directly as an index into sections; this only holds while the list
      // has no header rows.
      intent.putExtra("IDSectionChoisie", sections.get(position).getID());
      intent.putExtra("NomSectionChoisie", sections.get(position).getNom());
      intent.putExtra("NomThemeChoisi", themeChoisi);
      startActivity(intent);
    }
  }

  @Override
  protected void onDestroy() {
    // Closes the database handle opened in onCreate before the activity is torn down.
    gdb.close();
    super.onDestroy();
  }
}
