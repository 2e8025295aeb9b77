package com.dorrivia.netter.affichageFiche;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Netter.R;

/**
 * Horizontal row of three images (left, centre, right) scaled from a target width in dip; the
 * centre also carries the label and the clickable arrow button.
 */
public class BubbleLayout extends LinearLayout{

	// Cette classe permet de générer automatiquement une bulle redimensionnée
	// Elle présente une fleche cliquable.
	
	// les 3 drawable constituant le fond de la bulle
	private static final int URI_BUBBLE_CENTRE = R.drawable.bubble_centre;
	private static final int URI_BUBBLE_DROITE = R.drawable.bubble_droite;
	private static final int URI_BUBBLE_GAUCHE = R.drawable.bubble_gauche;
	// le drawable qui contient la flèche
	private static final int URI_FLECHE = R.drawable.bouton_etiquette;

	// Les paramètres à initialiser pour que cela fonctionne :

	// la hauteur de la bulle de base (image)
	private final int HAUTEUR_BULLE100 = 100;

	// la zone noire de la bulle de base (image)	
	private final int DISTANCE_BAS_POINTE_BAS_IMAGE100 = 10; 	// en px
	private final int DISTANCE_BAS_ETIQUETTE_BAS_IMAGE100 = 30; // en px
	private final int HAUTEUR_ZONE_NOIRE100 = 50; 				// en px
	private final int DISTANCE_HAUT_ZONE_NOIRE_HAUT_IMAGE100 = 20;	// en px
	
	
	// la flèche de la bulle de base (image)
	private final int TAILLE_FLECHE_LARGEUR100 = 15;
	
	// la taille totale de la bulle de base (image)
	private final int LARGEUR_BULLE100 = 100;
	private final int TAILLE_FLECHE_HAUTEUR100 = 40;
	private final int ESPACE_AVANT_FLECHE100 = 7;

	// la position du textview dans la bulle (h.c)
	
	private final int LARGEUR_TEXTE100 = 78;	  
	// le centre vertical du texte dans la bulle (en %)
	private final int CENTRE_VERTICAL_TEXTE100 = 45;

	// la place avant la flèche (en dip)
	private final int ESPACE_AVANT_FLECHE = 25;

	
	// #####################################################################
	
	private ImageView bulleGauche;
	private ImageView bulleDroite;
	private ImageView bulleCentre;
	private FrameLayout fl;
	private Button fleche;
	private RelativeLayout rl_c;
	private TextView tvLibelle;
	private ImageView icone;

	public BubbleLayout(Context context, String libelle_epingle, int taille_bulle, OnClickListener listener) {
		super(context);
		
		this.setOrientation(HORIZONTAL);

		// on prend les dimensions de base des images
		Bitmap bulle_l = BitmapFactory.decodeResource(this.getResources(), URI_BUBBLE_GAUCHE);
		Bitmap bulle_c = BitmapFactory.decodeResource(this.getResources(), URI_BUBBLE_CENTRE);
		Bitmap bulle_r = BitmapFactory.decodeResource(this.getResources(), URI_BUBBLE_DROITE);
		Bitmap fleche_b = BitmapFactory.decodeResource(this.getResources(), URI_FLECHE);

		// largeur de base de la bulle
		int largeur_base = bulle_l.getWidth()+bulle_c.getWidth()+bulle_r.getWidth();
		
		// on définie le ratio de base largeur (bulle 100% = image 100%)
		float ratio_l_d = ((float)this.getPxforDIP(taille_bulle))/largeur_base;

		// Widest the centre may be. For example, 200 dip at density 1.5 gives 300 px; with base
		// widths 20+100+20 the ratio is about 2.14, so the centre is about 214 px.
		float largeur_max_bulle 	= bulle_c.getWidth()*ratio_l_d;
		
		// The arrow fills 40% of the bubble height, so the height is the arrow height times 2.5,
		// computed in integers. For example, a 31 px arrow gives 3100/40 = 77.
		float hauteur_max_bulle = fleche_b.getHeight()*100/TAILLE_FLECHE_HAUTEUR100;
	
		// on prend les infos de la flèche
		fleche = new Button(this.getContext());
		// The arrow is shown at 60% of its image size, and this scaled width is what gets reserved
		// for it.
		BitmapDrawable d_fleche = redimensionnerImage(URI_FLECHE, 0.6f, 0.6f);
		fleche.setBackgroundDrawable(d_fleche);
		fleche.setOnClickListener(listener);
		fleche.measure(0, 0);
		// Room reserved for the arrow: a fixed 25 dip gap plus the scaled arrow width in px.
		int place_fleche = this.getPxforDIP(ESPACE_AVANT_FLECHE)+d_fleche.getBitmap().getWidth();
		
		// on prend les infos du textview
		float largeur_max_tv = 0.9f*largeur_max_bulle-place_fleche;
		tvLibelle = new TextView(this.getContext());
		tvLibelle.setText(libelle_epingle);
		tvLibelle.setTextSize(12);
		tvLibelle.setEllipsize(TextUtils.TruncateAt.END);
		tvLibelle.setSingleLine();
		// Single line with an end ellipsis, so a label wider than this is cut rather than wrapped.
		tvLibelle.setMaxWidth(new Float(largeur_max_tv).intValue());
		tvLibelle.setTextColor(Color.WHITE);
		// measure(0, 0) is an unspecified spec, so the measured width is the natural text width,
		// capped by maxWidth.
		tvLibelle.measure(0, 0);
		
		// on connait la taille max du textview (donc on redefinie la taille max de la place centrale)

		// Both widths are already in px.
		float largeur_max_centre = place_fleche+tvLibelle.getMeasuredWidth();
		
		// From here the horizontal ratio comes from the fitted centre, so a short label gives a
		// narrower bubble. All three images share the same ratios so their edges line up.
		ratio_l_d = largeur_max_centre/bulle_c.getWidth();
		float ratio_h = hauteur_max_bulle/bulle_c.getHeight();

		this.bulleGauche 	= new ImageView (this.getContext());
		bulleGauche.setImageDrawable(redimensionnerImage(URI_BUBBLE_GAUCHE, ratio_l_d, ratio_h));
		this.addView(bulleGauche);
		
		fl = new FrameLayout(this.getContext());
		rl_c	= new RelativeLayout(this.getContext());
		
		RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		this.bulleCentre 	= new ImageView (this.getContext());
		this.bulleCentre.setImageDrawable(redimensionnerImage(URI_BUBBLE_CENTRE, ratio_l_d, ratio_h));
		
		// Measuring gives a width for the arrow position. getLeft()/getTop() are still 0 before
		// layout, so margins below are from the overlay origin.
		bulleCentre.measure(0, 0);
		
		fl.addView(bulleCentre);

		RelativeLayout.LayoutParams tvparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvparams.leftMargin = bulleCentre.getLeft();
		// The label top sits at 45% of the height minus 1.25 label heights. For example, with
		// height 75 and label 16: 33.75 - 20 = 13.
		tvparams.topMargin = new Float(bulleCentre.getTop() + hauteur_max_bulle*CENTRE_VERTICAL_TEXTE100/100-tvLibelle.getMeasuredHeight()*1.25).intValue();
		
		rl_c.addView(tvLibelle, tvparams);

		RelativeLayout.LayoutParams flecheparams = new RelativeLayout.LayoutParams(
				d_fleche.getBitmap().getWidth(),
				d_fleche.getBitmap().getHeight());
		// Right-aligns the arrow with the right edge of the centre image.
		flecheparams.leftMargin = bulleCentre.getLeft()+bulleCentre.getMeasuredWidth()-d_fleche.getBitmap().getWidth();
		// The arrow's bottom sits at 45% of the bubble height. For example, with height 75 and
		// arrow 18: 33.75 - 18 = 15.
		flecheparams.topMargin = new Float(bulleCentre.getTop() + hauteur_max_bulle/100*CENTRE_VERTICAL_TEXTE100-d_fleche.getBitmap().getHeight()).intValue();
		rl_c.addView(fleche, flecheparams);
		
		// Added after the centre image, so the label and arrow draw on top of it.
		fl.addView(rl_c, rlparams);
		// Adding order gives left, centre, right.
		this.addView(fl);
		
		
		this.bulleDroite 	= new ImageView (this.getContext());
		bulleDroite.setImageDrawable(redimensionnerImage(URI_BUBBLE_DROITE, ratio_l_d, ratio_h));
		this.addView(bulleDroite);
		
		
	}
	
	/**
	 * Decodes the resource again and returns a new filtered bitmap scaled independently in width
	 * and height. The drawable takes the screen density, so it shows the bitmap at its size in px.
	 */
	private BitmapDrawable redimensionnerImage(int uri, float ratio_l, float ratio_h){
		Bitmap bitmapOrg = BitmapFactory.decodeResource(this.getResources(), uri);

		int largeur_base = bitmapOrg.getWidth();
		int hauteur_base = bitmapOrg.getHeight();
		
		Matrix matrix = new Matrix();
		matrix.postScale(ratio_l, ratio_h);

		// recreate the new Bitmap

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0,
		                                  largeur_base, hauteur_base, matrix, true);

		return new BitmapDrawable(this.getResources(), resizedBitmap);
	}
	
	/**
	 * Dip to px, truncated by the int cast. For example, 25 dip at density 1.5 gives 37.
	 */
	public int getPxforDIP(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dip, this.getResources().getDisplayMetrics());
	}
}
