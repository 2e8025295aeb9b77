package com.dorrivia.netter.affichageFiche;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Pin image toggling between an OFF and an ON drawable, placed through RelativeLayout margins.
 */
public class ButtonEpingle extends ImageView{

	// Ceci est le texte qui accompagne l'épingle dans la fenêtre après un klik dessus
	private String libelle;
	private int epingleID;
	private boolean isOn;
	private int uriON;
	private int uriOFF;
	private boolean fixe;
	
	private AffichageFicheActivity controller;
	
	// paramètre de klik 
	// Pour pouvoir se déplacer, il faut bouger de X pixels sur l'écran
	public static final int PAS_RECONNAISSANCE_MOVE = 5;
	
	public ButtonEpingle(Context context, AffichageFicheActivity controller, int epingleID, String texteAffichage, ViewGroup.LayoutParams params,int couleurOFF, int couleurON, boolean fixe){
		super(context);
		this.setLayoutParams(params);
		this.epingleID = epingleID;
		this.libelle = texteAffichage;
		this.controller = controller;
		this.fixe = fixe;
		
		// Drawables are looked up by name "pin_<number>". When no such drawable exists the id is
		// 0, and the pin shows no background.
		this.uriON = this.getResources().getIdentifier("pin_"+couleurON, "drawable", context.getPackageName());
		this.uriOFF = this.getResources().getIdentifier("pin_"+couleurOFF, "drawable", context.getPackageName());
		this.isOn = false;
		
		// Every pin starts in the OFF state.
		this.setBackgroundResource(this.uriOFF);
		
	}
	
	public String getLibelle(){
		return this.libelle;
	}
	
	public boolean isOn(){
		return isOn;
	}
	
	public void setIsOn(boolean b){
		// The background is changed only when the state actually changes.
		if (this.isOn != b){
			this.isOn=b;
			if (this.isOn){
				this.setBackgroundResource(uriON);
			}else{
				this.setBackgroundResource(uriOFF);
			}
		}
	}
	
	/**
	 * déplace le bout de l'épingle cliqué vers x et y écran
	 */
	public void deplacerVers(int x, int y){
		// The layout params must be RelativeLayout ones, or the cast throws.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
		int tailleEpingle = controller.getTailleEpingle();
		// Places the pin's tip at (x, y). For example, with size 40 at (200, 300) the margins are
		// left 180 and top 220.
		params.leftMargin = x - tailleEpingle/2;
		params.topMargin = y - tailleEpingle*2;
		this.setLayoutParams(params);
	}
	
	public boolean getFixe(){
		return this.fixe;
	}
	
	/**
	 * Renvoie l'ID de l'épingle présenté par ce boutton
	 */
	public int getEpingleID(){
		return epingleID;
	}
	
	/**
	 * Returns the top-left margin, not the tip position given to deplacerVers.
	 */
	public int getMargeGauche(){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
		return params.leftMargin;
	}
	
	public int getMargeHaut(){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
		return params.topMargin;
	}
}
