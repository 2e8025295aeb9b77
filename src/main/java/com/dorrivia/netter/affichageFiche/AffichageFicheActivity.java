/*
 * Shows one sheet (fiche) from the database as an image scaled to cover the screen, with three
 * overlays on it: pin buttons, text annotations and a bubble label for the focused pin. The pins
 * and annotations are stored as percentages of the image size and turned into pixel margins each
 * time the image size changes. afficherNouvelleFiche runs on every resume and on every sheet
 * change, and rebuilds everything in a fixed order. onTouchEvent routes touches to panning, pinch
 * zoom (onScaleListener) or, in add mode, to creating and dragging personal pins.
 * onTouchEpingleListener handles taps on pins, both in normal browsing and in quiz mode. The flags
 * ajoutEpingleEnCours, quizzEnCours, zoomEnCours and affichageEtiquetteEnCours pick which of these
 * paths a touch takes.
 */
package com.dorrivia.netter.affichageFiche;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.ActivityAvecTopBar;
import com.dorrivia.netter.affichageDetailsEpingle.DetailsEpingleActivity;
import com.dorrivia.netter.affichageInfos.AffichageInfosActivity;
import com.dorrivia.netter.bar.Toolbar;
import com.dorrivia.netter.bdd.GestionnaireDeBase;
import com.dorrivia.netter.parser.Annotation;
import com.dorrivia.netter.parser.epingles.EpingleDeBase;
import com.dorrivia.netter.parser.fiches.FicheDeBase;
import com.dorrivia.netter.utils.Utils;

import java.util.ArrayList;
import java.util.Random;

/**
 * The launching intent must carry both EXTRAS_KEY_FICHEID and EXTRAS_KEY_THEMEID, because onCreate
 * reads both without a check.
 */
public class AffichageFicheActivity extends ActivityAvecTopBar {

	/**
	 * Intent extra keys read in onCreate and passed on to AffichageInfosActivity and
	 * DetailsEpingleActivity.
	 */
	public final static String EXTRAS_KEY_FICHEID = "FicheID";
	public final static String EXTRAS_KEY_THEMEID = "ThemeID";
	
	protected Context contexte;
	
	/**
	 * Colour codes given as the off and on colours to every pin the user adds in add mode.
	 */
	public final static int COULEUR_OFF_PERSO = 5;
	public final static int COULEUR_ON_PERSO = 6;
	/**
	 * Used for all scroll offsets in the position maths below; hScroll only receives the same pan
	 * deltas.
	 */
	protected VScroll vScroll;

	protected HScroll hScroll;

	/**
	 * Screen size in px from the default display, used as the target size of the image and for
	 * bubble width limits.
	 */
	protected int largeurEcran;
	protected int hauteurEcran;
	protected int ficheID;
	protected int themeID;
	protected GestionnaireDeBase gdb;
	/**
	 * Pin buttons of the current sheet, in the order of laFiche.getEpingles(); pins added by the
	 * user are appended.
	 */
	protected ArrayList<ButtonEpingle> epingles;
	/**
	 * Label to focus, read from the shared preference file on each resume; the stored value is
	 * used once.
	 */
	protected String epingleLibelleToFocus;
	protected ArrayList<TextView> annotations;
	protected boolean ajoutEpingleEnCours;
	/**
	 * ID of the pin whose bubble was last built, so that traiterEtiquette() can show it again
	 * after a zoom.
	 */
	protected int epingleIDEnFocus;
	/**
	 * Last pin pressed or created; add-mode drag and save, and the bubble's arrow click, act on
	 * it.
	 */
	protected ButtonEpingle epingleSelectionnee;	
	/**
	 * Set when a pin is pressed, so a release or move then seen by the activity is not treated as
	 * a pan.
	 */
	protected boolean affichageEtiquetteEnCours;
	protected Toolbar toolbar;
	protected boolean quizzEnCours;
	/**
	 * Labels not yet asked in the current quiz; null outside a quiz, so each new quiz rebuilds it
	 * from the pins.
	 */
	protected ArrayList<String> libellesAFaire;
	protected String libelleAttendu;
	/**
	 * True after a correct answer until the Next button is pressed; other pin taps are ignored
	 * meanwhile.
	 */
	protected boolean attenteClicSuivant;
	/**
	 * The first resume keeps the sheet loaded in onCreate; later resumes reload it so the display
	 * matches the database.
	 */
	protected boolean premierChargement;
	private static final String CLEF_ACTIVATION_EPINGLES = "epinglesActivees";
	
	/**
	 * Key in the shared preference file from Utils.getPrefFile(); onResume removes it once it has
	 * been read.
	 */
	public static final String PREF_KEY_EPINGLE_LIBELLE_TOFOCUS = "EpingleLibelleFocus";
	/**
	 * Default read when no label is stored; onResume compares against it to decide whether to
	 * focus a pin.
	 */
	private static final String LIBELLE_A_FOCUS_DEFAUT = "";
	protected ScaleGestureDetector scaleDetector;
	/**
	 * Bubble built by chargerEtiquetteDeLEpingle; reset to null whenever retirerEtiquettes clears
	 * the label layer.
	 */
	protected BubbleLayout uneEtiquette;


	/**
	 * Tolerance in px: a touch that stays within this distance of its press point in both axes
	 * still counts as a tap.
	 */
	private final int LIMITE_CLIC = 10;
	
	
	/**
	 * Last touch position; each pan step scrolls by the difference from it.
	 */
	protected float mx;
	protected float my;
	/**
	 * Stays true while the finger stays inside the LIMITE_CLIC box, so that the release clears the
	 * labels.
	 */
	protected boolean clicPossible;
	private final String LIBELLE_DEFAUT = "[vide]";
	
	/**
	 * Pin side in px, set in onCreate from 36 dip.
	 */
	public int TAILLE_EPINGLE;
	
	public int getTailleEpingle() {
		return TAILLE_EPINGLE;
	}

	/**
	 * Converts dip to px with the screen density; at density 1.5, 36 dip gives 54 px.
	 */
	public int getPxforDIP(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}
	
	protected FicheDeBase laFiche;
	/**
	 * Whether pins are shown; stored in the activity's own preferences in onStop and read in
	 * onCreate.
	 */
	protected boolean epinglesActivees;
	
	protected float defaultScale;
	protected float maxScale;
	protected float minScale;
	protected boolean zoomEnCours;
	
	/**
	 * Height in px given to the empty layout for each new sheet; recentrerImage scrolls by this
	 * layout's height.
	 */
	private static final int HAUTEUR_LAYOUT_VIDE_SANS_QUIZZ = 150;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.affichagefiche);
		TAILLE_EPINGLE = getPxforDIP(36);
		contexte = this;
		gdb = new GestionnaireDeBase(this);
		epingles = new ArrayList<ButtonEpingle>();
		annotations = new ArrayList<TextView>();
		clicPossible = true;
		affichageEtiquetteEnCours = false;
		premierChargement=true;
		defaultScale = 1;
		epingleIDEnFocus = 0;
		
		Display display = getWindowManager().getDefaultDisplay();
		largeurEcran = display.getWidth();
		hauteurEcran = display.getHeight();
		
		// The sheet is loaded here so that the title and the toolbar's first and last flags can be
		// set before onResume.
		ficheID = getIntent().getExtras().getInt(EXTRAS_KEY_FICHEID);
		laFiche = gdb.getFiche(ficheID);
		themeID = getIntent().getExtras().getInt(EXTRAS_KEY_THEMEID);
		
		// Pins are shown by default when no setting has been saved yet.
		epinglesActivees = getPreferences(MODE_PRIVATE).getBoolean(CLEF_ACTIVATION_EPINGLES, true);
		
		LinearLayout layoutTitre = (LinearLayout) findViewById(R.id.affichagefiche_layout_haut);
		// Keeps the title bar drawn above the scroll views in the layout.
		layoutTitre.bringToFront();
		TextView titre = (TextView) findViewById(R.id.tvTitre);
		titre.setText(laFiche.getNom());
		
		RelativeLayout layoutPrincipal = (RelativeLayout) findViewById(R.id.affichageFiche_layoutPrincipal);
		toolbar = new Toolbar(this, this, layoutPrincipal, laFiche.isPremiere(), laFiche.isDerniere(), largeurEcran);	
		
		vScroll = (VScroll) findViewById(R.id.vScroll);
		// Measured with unspecified specs before any layout pass, so their sizes can be read
		// early.
		vScroll.measure(0, 0);
		hScroll = (HScroll) findViewById(R.id.hScroll);
		hScroll.measure(0, 0);
		
		TextView nomTheme = (TextView) findViewById(R.id.topbar_titre_theme);
		nomTheme.setText(gdb.getNomThemeAvecID(themeID));
		

	}

	protected void onStop() {
		// Saves the pin visibility setting each time the activity leaves the screen.
		sauverActivationEpingles();
		super.onStop();
	}


	protected void onResume() {
		super.onResume();	
		
		// Reloads by ID, so a sheet reached with next or previous stays current after returning
		// from another activity.
		if(!premierChargement)
		{
			laFiche = gdb.getFiche(laFiche.getID());
		}
		else{
			premierChargement = false;
		}
		
		// Builds the image and all overlays before the scale detector exists.
		afficherNouvelleFiche();
		
		// defaultScale is 1 here (set in onCreate and reset below), so zoom runs from 1 to 2 and
		// starts at 1.
		minScale = defaultScale;
		maxScale = 2;
		defaultScale = 1;
		        
		// onScaleListener throws IllegalArgumentException when the start factor lies outside the
		// range. The fallback range 1 to 1 then rejects every scale step, which turns zoom off.
		try{
	        scaleDetector = new ScaleGestureDetector(this, new onScaleListener(minScale , maxScale, defaultScale));
		}
    	catch(IllegalArgumentException e){
    		e.printStackTrace();
    		scaleDetector = new ScaleGestureDetector(this, new onScaleListener(defaultScale , defaultScale, defaultScale));
    	}
        
		// Consumes a pending focus label: the key is removed and committed first, so that the next
		// resume does not focus the pin again. The pin's bubble is then shown and matching pins
		// are lit.
		SharedPreferences prefs = getSharedPreferences(Utils.getPrefFile(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editeur = prefs.edit();
		epingleLibelleToFocus = prefs.getString(PREF_KEY_EPINGLE_LIBELLE_TOFOCUS, LIBELLE_A_FOCUS_DEFAUT);
		
		if(!epingleLibelleToFocus.equals(LIBELLE_A_FOCUS_DEFAUT)){
			editeur.remove(PREF_KEY_EPINGLE_LIBELLE_TOFOCUS);
			editeur.commit();
			traiterEtiquette(epingleLibelleToFocus);
			colorerEpingles(epingleLibelleToFocus);
		}
		
	}
	
	/**
	 * The order matters. The image is sized to the screen and measured first, and pins are then
	 * placed from that measured size. Annotations follow, and the view finally scrolls past the
	 * empty layout.
	 */
	public void afficherNouvelleFiche(){
		retirerEtiquettes();
		mettreAJourTitre();
		afficherImageAvecTaille(largeurEcran,hauteurEcran);
		redimensionnerLayouts(largeurEcran, hauteurEcran);
		ImageView image = (ImageView) findViewById(R.id.affichagefiche_image);
		image.measure(0, 0);
		traiterEpinglesAvecTailleImage(image.getMeasuredWidth(), image.getMeasuredHeight());
		traiterAnnotations();
		LinearLayout lvide = (LinearLayout) findViewById(R.id.affichageFiche_layoutVide);
		lvide.measure(0, 0);
		lvide.getLayoutParams().height = HAUTEUR_LAYOUT_VIDE_SANS_QUIZZ;
		recentrerImage();
	}
	
	public void mettreAJourTitre(){
		TextView tvtitre = (TextView) findViewById(R.id.tvTitre);
		tvtitre.setText(laFiche.getNom());
	}
	
	/**
	 * Scales uniformly by the larger of the two screen-to-image ratios, so the image covers the
	 * screen in both directions. Example: with a 480x800 screen and a 1000x1000 image, the ratios
	 * are 0.48 and 0.8. It uses 0.8, which gives 800x800, wider than the screen and therefore
	 * pannable sideways.
	 */
	private BitmapDrawable redimensionnerImage(int uri,
			int largeurEcran, int hauteurEcran) {
		// The screen sizes are already in px.
		Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), uri);
		
		int largeurImage = bitmapOrg.getWidth();
		int hauteurImage = bitmapOrg.getHeight();
		float ratioLargeur = (float) largeurEcran / largeurImage;
		float ratioHauteur = (float) hauteurEcran / hauteurImage;
		Matrix matrix = new Matrix();
		if (ratioLargeur > ratioHauteur)
			matrix.postScale(ratioLargeur, ratioLargeur);
		else
			matrix.postScale(ratioHauteur, ratioHauteur);

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, largeurImage,
				hauteurImage, matrix, true);
		// With the screen density, the drawable shows the bitmap at its size in px.
		return new BitmapDrawable(getResources(), resizedBitmap);

	}

	/**
	 * Drawable resources have no file extension, so a trailing ".jpg" is removed before the name
	 * is looked up in this package.
	 */
	private void afficherImageAvecTaille(int largeur, int hauteur) {
		String nomImage = laFiche.getImage();
		if(nomImage.endsWith(".jpg"))
			nomImage = nomImage.substring(0, nomImage.length()-4);
		int uri = getResources().getIdentifier(nomImage, "drawable", this.getPackageName());
		BitmapDrawable bmp = redimensionnerImage(uri, largeur, hauteur);
		ImageView image = (ImageView) findViewById(R.id.affichagefiche_image);
		// Clears any zoom matrix left on the ImageView by a previous sheet.
		image.setImageMatrix(new Matrix());
		image.setImageDrawable(bmp);
	}

	/**
	 * Pins are rebuilt even when hidden, so that inverserActivationEpingles can add them later
	 * without reloading.
	 */
	public void traiterEpinglesAvecTailleImage(int largeur, int hauteur){
		retirerLesEpingles();
		chargerLesEpinglesAvecTailleImage(largeur,hauteur);
		if(epinglesActivees)
			afficherLesEpingles();
	}
	
	public void retirerLesEpingles(){
		RelativeLayout layoutBoutons = (RelativeLayout) findViewById(R.id.affichageFiche_layoutBoutons);
		layoutBoutons.removeAllViews();
	}
	
	/**
	 * Turns each pin's percentages into margins: centred on x, with the pin's bottom edge 2 px
	 * above y. Example: with x100 = 50, y100 = 25, an 800x800 image and a 54 px pin, leftMargin =
	 * 400 - 27 = 373 and topMargin = 200 - 54 - 2 = 144.
	 */
	private void chargerLesEpinglesAvecTailleImage(int largeur, int hauteur) {
		epingles.clear();
		for (EpingleDeBase uneEpingle : laFiche.getEpingles()) {
			int x = new Float((uneEpingle.getFloatX100() * largeur) / 100).intValue() - TAILLE_EPINGLE / 2;
			int y = new Float((uneEpingle.getFloatY100() * hauteur) / 100).intValue() - TAILLE_EPINGLE - 2;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(TAILLE_EPINGLE,TAILLE_EPINGLE);
			params.leftMargin = x;
			params.topMargin = y;

			ButtonEpingle boutonEpingle = new ButtonEpingle(this,this,uneEpingle.getEpingleID(),uneEpingle.getLibelle(),params,uneEpingle.getCouleurOFF(),uneEpingle.getCouleurON(),uneEpingle.isFixe());
			// Each pin gets its own listener, so pin touches go to onTouchEpingleListener and not
			// to the activity's onTouchEvent.
			boutonEpingle.setOnTouchListener(new onTouchEpingleListener());
			
			epingles.add(boutonEpingle);
		}

	}

	public void afficherLesEpingles() {
		RelativeLayout layoutBoutons = (RelativeLayout) findViewById(R.id.affichageFiche_layoutBoutons);
		for(ButtonEpingle uneEpingle : epingles){
			layoutBoutons.addView(uneEpingle);
		}
		
		// Keeps the pin layer above the image and annotations.
		layoutBoutons.bringToFront();
	}
	

	
	/**
	 * Lights every pin whose label matches, ignoring case, and turns off all the others, including
	 * pins with a null label. A null argument changes nothing.
	 */
	public void colorerEpingles(String libelle) {
		if(libelle!=null) {
			for(ButtonEpingle boutonEpingle : epingles){
				if (boutonEpingle.getLibelle()!=null && boutonEpingle.getLibelle().equalsIgnoreCase(libelle))
					boutonEpingle.setIsOn(true);
				else
					boutonEpingle.setIsOn(false);
			}
		}
	}
	
	
	public void traiterAnnotations(){
		retirerAnnotations();
		chargerAnnotations(false);
		afficherAnnotations();
	}
	
	/**
	 * Same as traiterAnnotations, but placed from the image's laid-out size, which after a zoom
	 * differs from its measured size.
	 */
	public void resizeAnnotations(){
		retirerAnnotations();
		chargerAnnotations(true);
		afficherAnnotations();
	}
	
	public void retirerAnnotations(){
		RelativeLayout layoutAnnotations = (RelativeLayout) findViewById(R.id.affichageFiche_layoutAnnotations);
		layoutAnnotations.removeAllViews();
	}
	
	/**
	 * Each annotation becomes a one-line black TextView with a text size of a third of the stored
	 * font size. It is centred on its percentage point. Example: with x100 = 50, a 1200 px image
	 * and a 100 px text, leftMargin = 600 - 50 = 550.
	 */
	public void chargerAnnotations(boolean forResize) {
		ImageView image = (ImageView) findViewById(R.id.affichagefiche_image);
		annotations.clear();
		
		for(Annotation anno : laFiche.getAnnotations()){
			TextView tv = new TextView(this);
			tv.setText(anno.getTexte());
			tv.setTextColor(Color.BLACK);
			tv.setLines(1);
			if(forResize)
				tv.setTextSize(anno.getFontSize()/3); 
			else
				tv.setTextSize(anno.getFontSize()/3);
			tv.measure(0, 0);
			int largeur_texte = tv.getMeasuredWidth();
			int hauteur_texte = tv.getMeasuredHeight();
			int x,y;
			if(forResize){
				x = new Float((anno.getX100() * image.getWidth()) / 100).intValue() - largeur_texte / 2;
				y = new Float((anno.getY100() * image.getHeight()) / 100).intValue() - hauteur_texte / 2;
			}
			else{
				x = new Float((anno.getX100() * image.getMeasuredWidth()) / 100).intValue() - largeur_texte / 2;
				y = new Float((anno.getY100() * image.getMeasuredHeight()) / 100).intValue() - hauteur_texte / 2;
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = x;
			params.topMargin = y;
			tv.setLayoutParams(params);
			
			annotations.add(tv);
		}

	}
	
	public void afficherAnnotations() {
		RelativeLayout layoutAnnotations = (RelativeLayout) findViewById(R.id.affichageFiche_layoutAnnotations);
		for(TextView annotation : annotations){
			layoutAnnotations.addView(annotation);
		}
		layoutAnnotations.bringToFront();		
	}

	/**
	 * Leaves add mode and moves to the next sheet in the database; at the last sheet
	 * getFicheSuivante gives null and nothing changes.
	 */
	public void passerALaFicheSuivante() {
		ajoutEpingleEnCours = false;
		
		FicheDeBase uneFiche = gdb.getFicheSuivante(laFiche.getID());
		
		if(uneFiche!=null){
			laFiche = uneFiche;
			toolbar.reload(isFavoris(),laFiche.isPremiere(),laFiche.isDerniere());
			afficherNouvelleFiche();
			
		}
	}

	/**
	 * Mirror of passerALaFicheSuivante, except that the sheet is redrawn before the toolbar is
	 * reloaded.
	 */
	public void passerALaFichePrecedente() {
				ajoutEpingleEnCours = false;
				
				FicheDeBase uneFiche = gdb.getFichePrecedente(laFiche.getID());
				
				if(uneFiche!=null){
					laFiche = uneFiche;		
					afficherNouvelleFiche();
					toolbar.reload(isFavoris(),laFiche.isPremiere(),laFiche.isDerniere());
				}
		
	}

	/**
	 * Only adds or removes the existing pin buttons from epingles; hiding them also removes the
	 * bubble label.
	 */
	public boolean inverserActivationEpingles() {
		epinglesActivees = !epinglesActivees;
		if(epinglesActivees){
			afficherLesEpingles();
		}
		else {
			retirerLesEpingles();
			retirerEtiquettes();
		}
		return epinglesActivees;
	}
	
	public boolean getEpinglesActivees(){
		return epinglesActivees;
	}
	
	private void sauverActivationEpingles() {
		SharedPreferences.Editor edit = getPreferences(MODE_PRIVATE).edit();
		edit.putBoolean(CLEF_ACTIVATION_EPINGLES, epinglesActivees);
		edit.commit();
	}

	/**
	 * Updates the database and the in-memory sheet together, so isFavoris agrees without a reload.
	 */
	public void setFavoris(boolean favoris) {
		gdb.setFavorisPourFiche(favoris,laFiche.getID());
		laFiche.setFavoris(favoris);
	}
	
	public boolean isFavoris() {
		return laFiche.isFavoris();
	}
	
	public void afficherInfos(){
		Intent intent = new Intent(this, AffichageInfosActivity.class);
		intent.putExtra(EXTRAS_KEY_FICHEID, laFiche.getID());
		intent.putExtra(EXTRAS_KEY_THEMEID, themeID);
		startActivity(intent);
	}

	/**
	 * Toggles quiz mode and returns the new state. Leaving the quiz clears the label list and the
	 * expected label, so the next quiz starts over from the current pins.
	 */
	public boolean gererQuizz() {
		quizzEnCours = !quizzEnCours;
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_barreQuizz);

		layout.measure(0, 0);
		
		if(quizzEnCours){
			retirerEtiquettes();
			// Shown first, so a quiz that ends at once (no pin) hides it again.
			layout.setVisibility(View.VISIBLE);					
			definirNouveauLibelleAChercher();
		}
		else {
			libellesAFaire = null;
			libelleAttendu = null;
			layout.setVisibility(View.INVISIBLE);					
		}	
		return quizzEnCours;
	}
	
	
	/**
	 * The View argument is unused. It resets the wait flag, drops the label just found, picks the
	 * next one, and restores the bar background and labels.
	 */
	public void changerLibelleATrouver(View v) {
			attenteClicSuivant = false;
			changerLibelleATrouver();
			colorerLaBarreDeQuizzParDefaut();
			retirerEtiquettes();
	}
	
	
	/**
	 * remove(Object) drops only the first equal entry, so with duplicate labels the same label can
	 * be asked again.
	 */
	private void changerLibelleATrouver() {
		libellesAFaire.remove(libelleAttendu);
		definirNouveauLibelleAChercher();
	}


	/**
	 * On the first call it fills the list from the current pins. With two or more labels left it
	 * picks one at random and shows "Suivant"; with one left it shows "Terminer". With none left
	 * it calls gererQuizz, which turns the quiz off because it is on at this point, and then
	 * returns before touching the quiz text.
	 */
	private void definirNouveauLibelleAChercher() {
		
		if(libellesAFaire==null){
			libellesAFaire = new ArrayList<String>();
			if(epingles!=null)
				for(ButtonEpingle epingle :epingles)
					libellesAFaire.add(epingle.getLibelle());
		}	
		
		Button boutonSuivant = (Button) findViewById(R.id.boutonQuizzSuivant);
		int nombreLibellesRestant = libellesAFaire.size(); 
		if(nombreLibellesRestant > 1){
			libelleAttendu = libellesAFaire.get(new Random().nextInt(nombreLibellesRestant));
			boutonSuivant.setText("Suivant");
		}
		else if(nombreLibellesRestant == 1) {
			libelleAttendu = libellesAFaire.get(0);
			boutonSuivant.setText("Terminer");
		}
		else{
			gererQuizz();
			toolbar.afficherSansQuizz();
			return;
		}
		
		
			
		TextView quizz = (TextView) findViewById(R.id.tvquizz);
		quizz.setText("Trouver: "+ libelleAttendu);
		
		// Next stays hidden until a correct pin is tapped.
		boutonSuivant.setVisibility(View.INVISIBLE);
		
	}
	
	/**
	 * Exact, case-sensitive comparison, unlike the case-insensitive match in colorerEpingles.
	 */
	private boolean testerValiditeEpingle(ButtonEpingle epingle) {
		return epingle.getLibelle().equals(libelleAttendu);
	}
	
	private void afficherBoutonSuivant() {
		Button boutonSuivant = (Button) findViewById(R.id.boutonQuizzSuivant);
		boutonSuivant.setVisibility(View.VISIBLE);
		boutonSuivant.setEnabled(true);			
	}
	
	private void vibrer(){
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 500 ms on a wrong answer.
		v.vibrate(500);
	}

	private void colorerLaBarreDeQuizzEn(int couleur){
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_barreQuizz);
		layout.setBackgroundColor(couleur);
	}
	
	private void colorerLaBarreDeQuizzParDefaut(){
		((LinearLayout) findViewById(R.id.layout_barreQuizz)).setBackgroundResource(R.drawable.header2);
	}
	
	/**
	 * Places the tick icon centred over the pin, with its bottom overlapping the pin top by the
	 * lowest 20 px of the source bitmap, scaled to the measured height. Example: a 100 px bitmap
	 * measured at 150 px gives an overlap of 30, so topMargin = pin top + 30 - 150.
	 */
	private void afficherEtiquetteVrai(ButtonEpingle view) {
		ImageView img = new ImageView(this);     	
     	Bitmap bmpIcone = BitmapFactory.decodeResource(getResources(), R.drawable.vrai);
		img.setImageResource(R.drawable.vrai);
		img.measure(0, 0);
		int nb_px_blanc_bas = 20;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (view.getMargeGauche() + (view.getWidth()/2) - (img.getMeasuredWidth()/2));
		params.topMargin = (view.getMargeHaut() + new Float(((float)nb_px_blanc_bas/bmpIcone.getHeight()) * img.getMeasuredHeight()).intValue() - img.getMeasuredHeight());
		
		RelativeLayout layoutEtiquette = (RelativeLayout) findViewById(R.id.affichageFiche_layoutEtiquette);
		layoutEtiquette.addView(img, params);
		layoutEtiquette.bringToFront();
	}
	
	/**
	 * Same placement as afficherEtiquetteVrai, using the cross icon.
	 */
	private void afficherEtiquetteFaux(ButtonEpingle view) {  
		ImageView img = new ImageView(this);     	
     	Bitmap bmpIcone = BitmapFactory.decodeResource(getResources(), R.drawable.faux);
		img.setImageResource(R.drawable.faux);
		img.measure(0, 0);
		int nb_px_blanc_bas = 20;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (view.getMargeGauche() + (view.getWidth()/2) - (img.getMeasuredWidth()/2));
		params.topMargin = (view.getMargeHaut() + new Float(((float)nb_px_blanc_bas/bmpIcone.getHeight()) * img.getMeasuredHeight()).intValue() - img.getMeasuredHeight());
		
		RelativeLayout layoutEtiquette = (RelativeLayout) findViewById(R.id.affichageFiche_layoutEtiquette);
		layoutEtiquette.addView(img, params);
		layoutEtiquette.bringToFront();
	}
	
	
	
	/**
	 * Entering add mode clears any shown bubble; the new state is returned to the caller.
	 */
	public boolean inverserActivationAjoutEpingle() {
		ajoutEpingleEnCours = !ajoutEpingleEnCours;
		if(ajoutEpingleEnCours) 
			retirerEtiquettes();
		return ajoutEpingleEnCours;
	}
	
	/**
	 * Turns the pin's laid-out left and top back into percentages: the centre x and the bottom y,
	 * divided by the image's measured size. Example: left 373, a 54 px pin and an 800 px wide
	 * image give (373 + 27) * 100 / 800 = 50.
	 */
	private void changerCoordonneesDeLEpingleEnBDD(ButtonEpingle uneEpingle) {
		
		int curX = uneEpingle.getLeft();
		int curY = uneEpingle.getTop();
		
		ImageView image = (ImageView) findViewById(R.id.affichagefiche_image);
		
		float x100 = (float) ((curX + TAILLE_EPINGLE / 2) * 100) / image.getMeasuredWidth();
		float y100 = (float) ((curY + TAILLE_EPINGLE ) * 100) / image.getMeasuredHeight();
		
		gdb.changerCoordsEpingle(uneEpingle.getEpingleID(),x100,y100);
	}
	

	/**
	 * Shows the bubble again for the pin with epingleIDEnFocus; it is used after a zoom has
	 * rebuilt the pin buttons. If no pin has that ID, only the old bubble is removed.
	 */
	public void traiterEtiquette() {
		retirerEtiquettes();
		for(ButtonEpingle boutonEpingle : epingles){
			if(boutonEpingle.getEpingleID()==epingleIDEnFocus){
				chargerEtiquetteDeLEpingle(boutonEpingle);
				afficherEtiquettes(boutonEpingle);
				break;
			}			
		}
	}
	
	/**
	 * Shows the bubble of the first pin whose label equals the argument exactly.
	 */
	public void traiterEtiquette(String libelleAFocus) {
		retirerEtiquettes();
		for(ButtonEpingle boutonEpingle : epingles){
			if(boutonEpingle.getLibelle().equals(libelleAFocus)){
				chargerEtiquetteDeLEpingle(boutonEpingle);
				afficherEtiquettes(boutonEpingle);
				break;
			}			
		}
	}
	
	/**
	 * A pin with a null label gets no bubble, but any old bubble is still removed.
	 */
	public void traiterEtiquette(ButtonEpingle boutonEpingle) {
		retirerEtiquettes();
		if(boutonEpingle.getLibelle()!=null) {
			chargerEtiquetteDeLEpingle(boutonEpingle);
			afficherEtiquettes(boutonEpingle);
		}
	}
	
	/**
	 * Only builds the bubble into uneEtiquette; nothing is added to a layout here.
	 */
	public void faireFocusDeLEpingle(ButtonEpingle bouton){
		if(bouton.getLibelle().equals(epingleLibelleToFocus))
			chargerEtiquetteDeLEpingle(bouton);
	}
	
	/**
	 * Also resets uneEtiquette, so afficherEtiquettes must follow a fresh
	 * chargerEtiquetteDeLEpingle call.
	 */
	public void retirerEtiquettes() {
		
			RelativeLayout layoutEtiquette = (RelativeLayout) findViewById(R.id.affichageFiche_layoutEtiquette);
			layoutEtiquette.removeAllViews();
			uneEtiquette = null;
	}

	/**
	 * Caps the bubble width at twice the distance from the pin's left edge to the nearer screen
	 * edge, minus 20 px, so a bubble centred on the pin stays on screen. Example: leftMargin 100,
	 * scroll 0 and a 480 px screen give edges 100 and 380, so the cap is 180 px. The cap is
	 * converted to dip before BubbleLayout receives it.
	 */
	private void chargerEtiquetteDeLEpingle(ButtonEpingle uneEpingle){
		final int PIXEL_MARGIN = 20;
		RelativeLayout.LayoutParams paramsEpingle = (RelativeLayout.LayoutParams) uneEpingle.getLayoutParams();
		int distanceAuBordGauche = paramsEpingle.leftMargin - vScroll.getScrollX(); 
		int distanceAuBordDroit = largeurEcran - distanceAuBordGauche;
		int distanceMiniAUnBord;
        if(distanceAuBordGauche < distanceAuBordDroit)
        	distanceMiniAUnBord = distanceAuBordGauche;
        else
        	distanceMiniAUnBord = distanceAuBordDroit;
        int largeurMaxBulle = distanceMiniAUnBord*2 - PIXEL_MARGIN;
        Log.d("Etiquette", "largeur bulle max calculée: "+largeurMaxBulle);
		// The width is in px here, and BubbleLayout takes it in dip.
		BubbleLayout etiquette = new BubbleLayout(contexte, uneEpingle.getLibelle(),(int) (largeurMaxBulle/getResources().getDisplayMetrics().density),new OnFlecheClickListener());
		etiquette.measure(0, 0);
		uneEtiquette = etiquette;
		// Recorded so that the bubble can be rebuilt for the same pin after a zoom.
		epingleIDEnFocus = uneEpingle.getEpingleID();
	}
	
	
	
	/**
	 * Needs uneEtiquette from chargerEtiquetteDeLEpingle. The bubble is centred on the pin, and
	 * its bottom sits 10 px below the pin's top margin.
	 */
	public void afficherEtiquettes(ButtonEpingle uneEpingle){

		RelativeLayout.LayoutParams paramsEtiquette = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams paramsEpingle = (RelativeLayout.LayoutParams) uneEpingle.getLayoutParams();	
		
		paramsEtiquette.leftMargin = paramsEpingle.leftMargin + TAILLE_EPINGLE/2 - uneEtiquette.getMeasuredWidth()/2;
		paramsEtiquette.topMargin = paramsEpingle.topMargin + 10 - uneEtiquette.getMeasuredHeight();
		
		Log.d("Etiquette", "taille de l'étiquette w:"+uneEtiquette.getMeasuredWidth()+ " h:"+uneEtiquette.getMeasuredHeight());
		Log.d("Etiquette", "coords de l'étiquette x:"+paramsEtiquette.leftMargin+ " y:"+paramsEtiquette.topMargin);
		
		
		
		RelativeLayout layoutEtiquette = (RelativeLayout) findViewById(R.id.affichageFiche_layoutEtiquette);
		
		layoutEtiquette.addView(uneEtiquette, paramsEtiquette);
		layoutEtiquette.bringToFront();
		
		
	}
	

	

	

	/**
	 * Every event goes to the scale detector first. An active pinch only sets zoomEnCours;
	 * otherwise the event is routed to add mode or to panning. It always returns true to consume
	 * the event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {  
			scaleDetector.onTouchEvent(event);
			if(scaleDetector.isInProgress())
				zoomEnCours=true;
			else if(ajoutEpingleEnCours){
		        switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
                	// The touch point plus the scroll offset gives a position in image pixels.
                	int xImage= (int) event.getX()+vScroll.getScrollX();
                	int yImage= (int) event.getY()+vScroll.getScrollY();

                	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(TAILLE_EPINGLE,TAILLE_EPINGLE);
        			params.leftMargin = xImage - TAILLE_EPINGLE/2;
        			// The new pin's bottom sits one pin height above the finger, while the stored
        			// percentages are those of the finger point itself.
        			params.topMargin = yImage - 2*TAILLE_EPINGLE;
        			
        			ImageView image = (ImageView)findViewById(R.id.affichagefiche_image);
        			float x100 =  (float) (xImage * 100)/image.getMeasuredWidth();
        			float y100 =  (float) (yImage * 100)/image.getMeasuredHeight();
        				
        			// The database insert returns the new ID as a long, and it is cast to int for
        			// the pin.
        			int epingleID = (int) gdb.ajouterEpinglePerso(laFiche.getID(), LIBELLE_DEFAUT, x100, y100);
        				
    		 		RelativeLayout layoutBoutons = (RelativeLayout) findViewById(R.id.affichageFiche_layoutBoutons);
    					
    		    	ButtonEpingle boutonEpingle = new ButtonEpingle(contexte,this,epingleID,LIBELLE_DEFAUT,params,COULEUR_OFF_PERSO,COULEUR_ON_PERSO,false);
    		    	boutonEpingle.setOnTouchListener(new onTouchEpingleListener());
    		    	layoutBoutons.addView(boutonEpingle);
    		    		
    				// The in-memory sheet also receives the pin, so a later redraw from laFiche
    				// includes it without a database reload.
    				laFiche.ajouterEpingle(new EpingleDeBase(epingleID,laFiche.getID(),COULEUR_OFF_PERSO,COULEUR_ON_PERSO,false,false,false,LIBELLE_DEFAUT,true,true,x100,y100));
    					
    				epingles.add(boutonEpingle);
    					
    				epingleSelectionnee = boutonEpingle;
            			
        			break;
        			
        		case MotionEvent.ACTION_UP:
                    // Saves the laid-out position of the selected pin after a drag; it may be a
                    // pin selected by its own listener.
                    changerCoordonneesDeLEpingleEnBDD(epingleSelectionnee);
                	break;
				
        		case MotionEvent.ACTION_MOVE:
                	// Pins marked as fixed cannot be dragged.
                	if(epingleSelectionnee!=null && !epingleSelectionnee.getFixe()){
                        
                		float nouveauX = event.getX()+vScroll.getScrollX();
                		float nouveauY = event.getY()+vScroll.getScrollY();
                        epingleSelectionnee.deplacerVers((int)nouveauX,(int)nouveauY);
                	}
                	break;
                }

            }

		else {
			
	        switch(event.getAction()){
	        	
	        case MotionEvent.ACTION_DOWN:
	            // A new press makes a tap possible again and sets the origin for the pan deltas.
	            mx = event.getX();
	            my = event.getY();
	            clicPossible = true;
	            break;
	        case MotionEvent.ACTION_UP:
	        	// A release that ends a pinch or a pin press is swallowed without panning, and
	        	// only clears its flag.
	        	if(zoomEnCours)
	        		zoomEnCours = false;
	        	else if(affichageEtiquetteEnCours)
	        			affichageEtiquetteEnCours = false;
		        else {
		        	
		    		float curX = event.getX();
		            float curY = event.getY();
		            
		            // Applies the movement left since the last move event, then clears the labels
		            // if the gesture stayed a tap.
		            vScroll.scrollBy((int) (mx - curX), (int) (my - curY));
		            hScroll.scrollBy((int) (mx - curX), (int) (my - curY));
		            if(clicPossible)
		            	retirerEtiquettes();
		            else
		            	clicPossible = true;
		    					
		        }
	            break;
	        case MotionEvent.ACTION_MOVE:
	        	if(!zoomEnCours && !affichageEtiquetteEnCours){
	        		float curX = event.getX();
		            float curY = event.getY();
		            
		            // The tap box is strict, with |dx| < 10 and |dy| < 10. A press at (100,100) is
		            // still a tap at (105,108) but not at (115,100).
		            if(!((mx - curX < LIMITE_CLIC && mx + LIMITE_CLIC > curX) && (my - curY < LIMITE_CLIC && my + LIMITE_CLIC > curY)) ){
		            	clicPossible = false;
		            }
		            
		            vScroll.scrollBy((int) (mx - curX), (int) (my - curY));
		            hScroll.scrollBy((int) (mx - curX), (int) (my - curY));
		            mx = curX;
		            my = curY;
	        	}	            
	        	break;
	        }
		}
        return true;
    } 
	
	/**
	 * Scrolls so the pin's top-left corner lands at mid-screen, counting the empty layout's height
	 * in y. Example: leftMargin 600, scrollX 0 and a 480 px screen give deltaX = 600 - 240 = 360,
	 * which leaves the pin at 240.
	 */
	protected void recentrerImageSur(ButtonEpingle uneEpingle){
		LinearLayout lvide = (LinearLayout) findViewById(R.id.affichageFiche_layoutVide);
		lvide.measure(0, 0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) uneEpingle.getLayoutParams();
		int xBordGauche = vScroll.getScrollX();
		int yBordHaut = vScroll.getScrollY()+lvide.getMeasuredHeight();
		
		int xCentre = xBordGauche + largeurEcran/2;
		int yCentre = yBordHaut + hauteurEcran/2;
		
		
		int deltaX = params.leftMargin - xCentre;
		int deltaY = params.topMargin - yCentre;
		vScroll.scrollBy(deltaX, deltaY);
	}
	
	/**
	 * Scrolls vScroll down by the measured height of the empty layout.
	 */
	protected void recentrerImage(){
		LinearLayout lvide = (LinearLayout) findViewById(R.id.affichageFiche_layoutVide);
		lvide.measure(0, 0);
		int deltaY = lvide.getMeasuredHeight();
	
		vScroll.scrollBy(0, deltaY);
	}
	
	/**
	 * Sizes the image, both scroll views and the pin layer to the same size; the annotation and
	 * label layers keep their size.
	 */
	private void redimensionnerLayouts(int largeur, int hauteur){
		
		ImageView image = (ImageView) findViewById(R.id.affichagefiche_image);
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.height = hauteur;
		params.width = largeur;
		image.setLayoutParams(params);
		
		params = vScroll.getLayoutParams();
		params.height = hauteur;
		params.width = largeur;
		vScroll.setLayoutParams(params);
		
		params = hScroll.getLayoutParams();
		params.height = hauteur;
		params.width = largeur;
		hScroll.setLayoutParams(params);
		
		RelativeLayout layoutBoutons = (RelativeLayout) findViewById(R.id.affichageFiche_layoutBoutons);
		params = layoutBoutons.getLayoutParams();
		params.height = hauteur;
		params.width = largeur;
		layoutBoutons.setLayoutParams(params);
		
	}
	
	private void scrollerVers(float x, float y){
		vScroll.smoothScrollTo((int)x, (int)y);
	}
	
	@Override
	protected void onDestroy() {
		// The database helper is closed only when the activity is destroyed, since other lifecycle
		// callbacks still use it.
		gdb.close();
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_fiche, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
	    // Unknown items fall through to the parent class, whose answer is returned.
	    switch (item.getItemId()) {
	        case R.id.menu_item_infos:
	            afficherInfos();
	            break;
	        case R.id.menu_item_quizz:
	        	gererQuizz();
	            break;
	        default: result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}

	/**
	 * Returns true for every event, so touches that start on a pin are consumed and never reach
	 * the activity's onTouchEvent. In add mode a press only selects the pin.
	 */
	public class onTouchEpingleListener implements View.OnTouchListener {
		
		/**
		 * A release counts as an answer only after a press on the same listener, which stops a
		 * stray release from answering.
		 */
		public boolean downOnQuizz = false;
		
		public boolean onTouch(View v, MotionEvent event) {
				if(ajoutEpingleEnCours){
					switch(event.getAction()){
	                case MotionEvent.ACTION_DOWN:
	                	epingleSelectionnee = (ButtonEpingle) v;
	                	break;
	                }
				}
				else if(quizzEnCours){
					
					switch(event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							downOnQuizz = true;
							break;
						case MotionEvent.ACTION_UP:
							if(downOnQuizz) {
								// The answer is ignored while waiting for Next. A correct pin
								// records a success, shows Next, greens the bar and shows the
								// tick. A wrong pin records a failure, vibrates, reddens the bar
								// and shows the cross, and another try is allowed.
								if(!attenteClicSuivant){
								retirerEtiquettes();
								ButtonEpingle epingle = (ButtonEpingle)v;
								recentrerImageSur(epingle);
								if(testerValiditeEpingle(epingle)){
									gdb.ajouterStat(laFiche.getID(),true);
									afficherBoutonSuivant();
									attenteClicSuivant=true;
									colorerLaBarreDeQuizzEn(Color.GREEN);
									afficherEtiquetteVrai(epingle);
								}
								else{
									gdb.ajouterStat(laFiche.getID(),false);
									vibrer();
									colorerLaBarreDeQuizzEn(Color.RED);
									afficherEtiquetteFaux(epingle);
								}
								}
								downOnQuizz = false;
							}
							break;
					}	
				}
				else {
					switch(event.getAction()){
	                	case MotionEvent.ACTION_DOWN:
	                		// Sets the flag first, so the activity does not pan on this gesture.
	                		// It then selects the pin, lights pins with the same label, centres
	                		// the view and shows the bubble.
	                		affichageEtiquetteEnCours = true;
	                		ButtonEpingle uneEpingle = (ButtonEpingle) v;
	                		
							epingleSelectionnee = uneEpingle;
	                		
                			colorerEpingles(uneEpingle.getLibelle());
	                			                	
	                		recentrerImageSur(uneEpingle);
	                		
	                		traiterEtiquette(uneEpingle);
	                		break;
	                	case MotionEvent.ACTION_UP:
	                		// The pin consumes its own release, so the flag is cleared here.
	                		affichageEtiquetteEnCours = false;
	                		break;
					}
				}
			return true;
		}
	} 
	
	/**
	 * Keeps the current zoom factor between gestures and resizes the image and layouts on each
	 * accepted step. The pins and annotations are removed while zooming and rebuilt at the end.
	 */
	private class onScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{ 

		private float minScale;
		private float maxScale;
		private float facteur;
		private int hauteurImageInitiale;
		private int largeurImageInitiale;
		private boolean premierScale;
		private int hauteur;
		private int largeur;
		private float facteurDebut;
		
		/**
		 * Rejects a start factor outside [minScale, maxScale]; onResume catches this and falls
		 * back to a fixed factor.
		 */
		public onScaleListener(float minScale, float maxScale, float initScale) throws IllegalArgumentException{
			if(initScale < minScale)
				throw new IllegalArgumentException("The initScale should be >= to minScale");
			
			if(maxScale < initScale)
				throw new IllegalArgumentException("The initScale should be =< to maxScale");
			
			this.minScale = minScale;
			this.maxScale = maxScale;
			this.premierScale = true;
			this.facteur = initScale;
		}
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			
			// Multiplies the factor saved at gesture start by the detector's current scale factor.
			float facteur_tmp = facteurDebut * detector.getScaleFactor();
			return manageScale(detector,facteur_tmp);
		}

		/**
		 * Factors outside the range are ignored, leaving the size unchanged. The first accepted
		 * step records the measured image size as the base, and later sizes are base times factor.
		 * Example: an 800x800 base at factor 1.5 gives 1200x1200. hauteur and largeur keep the
		 * last applied size for onScaleEnd.
		 */
		private boolean manageScale(ScaleGestureDetector detector,
				float facteur_tmp) {
			if( facteur_tmp < minScale){
				return super.onScale(detector);
			}

			if( facteur_tmp > maxScale){
				return super.onScale(detector);
			}
			
			facteur = facteur_tmp;
				

			ImageView image = (ImageView) findViewById(R.id.affichagefiche_image);
			image.measure(0, 0);
			
			Matrix matrix = new Matrix();
			matrix.postScale(facteur, facteur);
			image.setImageMatrix(matrix);
			
			if(premierScale){
				largeurImageInitiale = image.getMeasuredWidth();
				hauteurImageInitiale = image.getMeasuredHeight();
				premierScale = false;
			}
			
			hauteur = new Float(hauteurImageInitiale * facteur).intValue();
			largeur = new Float(largeurImageInitiale * facteur).intValue();
			redimensionnerLayouts(largeur, hauteur);
						
			// Smooth-scrolls toward half the focus point's coordinates.
			scrollerVers(detector.getFocusX()/2,detector.getFocusY()/2);
			
			return super.onScale(detector);
		}
		
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Overlays are removed during the pinch because their pixel margins would not match
			// the changing image size.
			facteurDebut = facteur;
			retirerLesEpingles();
			retirerAnnotations();
			retirerEtiquettes();
			return super.onScaleBegin(detector);
		}
		
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			// Saves the final factor as the start of the next gesture, then rebuilds the pins at
			// the last applied size. Annotations follow from the laid-out size, then the focused
			// pin's bubble.
			facteurDebut = facteur;
			traiterEpinglesAvecTailleImage(largeur, hauteur);
			resizeAnnotations();
			traiterEtiquette();
			super.onScaleEnd(detector);
		}
		
	}


	/**
	 * Click handler passed to each BubbleLayout; it opens the details screen for the selected pin.
	 */
	private class OnFlecheClickListener implements View.OnClickListener {

		public void onClick(View v) {
			// Does nothing until a pin has been selected, which leaves epingleSelectionnee null.
			if(epingleSelectionnee != null && laFiche!=null){
				Intent intent = new Intent(AffichageFicheActivity.this, DetailsEpingleActivity.class);
				
				// These keys match EXTRAS_KEY_FICHEID and EXTRAS_KEY_THEMEID plus two
				// details-specific extras.
				intent.putExtra("FicheID", laFiche.getID());
				intent.putExtra("LibelleEpingle", epingleSelectionnee.getLibelle());
				intent.putExtra("EpingleID", epingleSelectionnee.getEpingleID());
				intent.putExtra(AffichageFicheActivity.EXTRAS_KEY_THEMEID, themeID);
				startActivity(intent);
			}	
		}

	}
	
}
