/*
 * Builds a seven-button bar pinned to the bottom of a parent RelativeLayout for the fiche display
 * screen and routes every click to the AffichageFicheActivity controller. One shared listener
 * identifies the button pressed, calls the matching controller method, then sets button images or
 * visibility from what the controller reports back. The isPremiere and isDerniere flags are shared
 * state: the constructor and reload set them, and the paths that end pin-adding or quiz mode read
 * them to decide whether precedent and suivant may reappear. Pin-adding mode leaves only
 * ajoutEpingle visible; quiz mode leaves favoris and quizz.
 */
package com.dorrivia.netter.bar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.Netter.R;
import com.dorrivia.netter.affichageFiche.AffichageFicheActivity;

public class Toolbar {
	protected RelativeLayout layout;
	protected Button precedent,ajoutEpingle,activationEpingles,favoris,infos,quizz,suivant;
	protected Context contexte;
	protected ViewGroup layoutPere;
	protected AffichageFicheActivity controller;
	/**
	 * Flags of the fiche currently shown: true when it is the first or the last, so no precedent
	 * or suivant button is offered.
	 */
	protected boolean isPremiere,isDerniere;

	public Toolbar(Context contexte,AffichageFicheActivity controller,RelativeLayout layoutPere,boolean isPremiere,boolean isDerniere,int largeurEcran){
		this.contexte=contexte;
		this.layoutPere=layoutPere;
		this.controller = controller;
		this.isPremiere=isPremiere;
		this.isDerniere=isDerniere;
		layout = new RelativeLayout(contexte);
		layout.setBackgroundResource(R.drawable.header2);
		// The bitmap is decoded only for its size: its height sets the bar height and its width
		// centres each of the seven buttons in its slot.
		Bitmap bmp = BitmapFactory.decodeResource(contexte.getResources(), R.drawable.toolbaritem_a);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bmp.getHeight());
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		layoutPere.addView(layout,params);
		int nb_boutons = 7;
		// Integer division splits the width into seven equal slots; for example a 720 px screen
		// gives 102 px slots, and an 80 px image gives decalageGauche (102-80)/2 = 11, so button i
		// sits at i*102+11 and suivant at 623.
		int espaceParBouton = largeurEcran/nb_boutons;
		int decalageGauche = (espaceParBouton-bmp.getWidth())/2;
		// One listener serves all seven buttons and tells them apart by reference.
		ClickBoutonListener listener = new ClickBoutonListener();
		
		//Precedent
		precedent = new Button(contexte);
		precedent.setBackgroundResource(R.drawable.toolbaritem_a);
		precedent.setOnClickListener(listener);
		if(isPremiere)
			precedent.setVisibility(View.INVISIBLE);
		params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin=decalageGauche;
		layout.addView(precedent, params);

		//Activation Epingle
		activationEpingles = new Button(contexte);
		// The pin button image mirrors the controller's current state: toolbaritem_c when pins are
		// on, toolbaritem_d when off, the same mapping the click handler uses.
		if(controller.getEpinglesActivees()){
			activationEpingles.setBackgroundResource(R.drawable.toolbaritem_c);
		}
		else{
			activationEpingles.setBackgroundResource(R.drawable.toolbaritem_d);
		}
		activationEpingles.setOnClickListener(listener);
		params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin=1*espaceParBouton+decalageGauche;
		layout.addView(activationEpingles, params);

		//Ajout Epingle
		ajoutEpingle = new Button(contexte);
		ajoutEpingle.setBackgroundResource(R.drawable.toolbaritem_e);
		ajoutEpingle.setOnClickListener(listener);
		// Hidden while pins are deactivated, as the activation button does.
		if(!controller.getEpinglesActivees())
			ajoutEpingle.setVisibility(View.INVISIBLE);
		params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin=2*espaceParBouton+decalageGauche;
		layout.addView(ajoutEpingle, params);

		//Favoris
		favoris = new Button(contexte);
		// toolbaritem_i marks a fiche already in favourites and toolbaritem_f one that is not;
		// reload and the click handler use the same pair.
		if(controller.isFavoris()){
			favoris.setBackgroundResource(R.drawable.toolbaritem_i);
		}
		else{
			favoris.setBackgroundResource(R.drawable.toolbaritem_f);
		}
		favoris.setOnClickListener(listener);
		params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin=3*espaceParBouton+decalageGauche;
		layout.addView(favoris, params);

		//Infos
		infos = new Button(contexte);
		infos.setBackgroundResource(R.drawable.toolbaritem_g);
		infos.setOnClickListener(listener);
		params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin=4*espaceParBouton+decalageGauche;
		layout.addView(infos, params);

		//Quizz
		quizz = new Button(contexte);
		quizz.setBackgroundResource(R.drawable.toolbaritem_h);
		quizz.setOnClickListener(listener);
		params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin=5*espaceParBouton+decalageGauche;
		layout.addView(quizz , params);

		//Suivant
		suivant = new Button(contexte);
		suivant.setBackgroundResource(R.drawable.toolbaritem_b);
		suivant.setOnClickListener(listener);
		if(isDerniere)
			suivant.setVisibility(View.INVISIBLE);
		params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin=6*espaceParBouton+decalageGauche;
		layout.addView(suivant , params);
	}

	public void retirer(){
		// Detaches the bar from the parent; the button fields keep their references.
		layoutPere.removeView(layout);
	}
	
	/**
	 * Only favoris, precedent and suivant are updated; the isPremiere and isDerniere fields take
	 * the new fiche's flags, which the show-again paths below read.
	 */
	public void reload(boolean isfavoris,boolean ispremiere,boolean isderniere){
		this.isPremiere=ispremiere;
		this.isDerniere=isderniere;
		//Réglage du bouton d'ajout favoris
		if(favoris != null){
			if(isfavoris){
				favoris.setBackgroundResource(R.drawable.toolbaritem_i);
			}
			else{
				favoris.setBackgroundResource(R.drawable.toolbaritem_f);
			}
		}

		//Masquage du bouton Precedent si la fiche est la premiere
		if(precedent != null){
			// These set precedent and suivant from the flags alone, whatever mode hid them before.
			if(ispremiere){
				precedent.setVisibility(View.INVISIBLE);
			}
			else{
				precedent.setVisibility(View.VISIBLE);
			}
		}

		//Masquage du bouton Suivant si la fiche est la derniere
		if(suivant != null){
			if(isderniere){
				suivant.setVisibility(View.INVISIBLE);
			}
			else{
				suivant.setVisibility(View.VISIBLE);
			}
		}
	}

	private class ClickBoutonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Button unBouton = (Button)v;
			if(unBouton == precedent){
				controller.passerALaFichePrecedente();	
			}
			else if(unBouton == activationEpingles){
				// The controller flips pin activation and returns the new state; ajoutEpingle is
				// shown only while pins are on.
				boolean activees = controller.inverserActivationEpingles();
				if(activees){
					activationEpingles.setBackgroundResource(R.drawable.toolbaritem_c);
					ajoutEpingle.setVisibility(View.VISIBLE);
				}
				else{
					activationEpingles.setBackgroundResource(R.drawable.toolbaritem_d);
					ajoutEpingle.setVisibility(View.INVISIBLE);
				}
			}
			else if(unBouton == ajoutEpingle){
				// The controller toggles pin-adding mode and returns whether it is now on; while
				// it is on, every other button is hidden, so ajoutEpingle is the only way out of
				// the mode.
				boolean activee = controller.inverserActivationAjoutEpingle();
				if(activee){
					precedent.setVisibility(View.INVISIBLE);
					activationEpingles.setVisibility(View.INVISIBLE);
					favoris.setVisibility(View.INVISIBLE);
					infos.setVisibility(View.INVISIBLE);
					quizz.setVisibility(View.INVISIBLE);
					suivant.setVisibility(View.INVISIBLE);
				}
				else{
					// Precedent and Suivant come back only if the fiche shown is not first or last.
					if(!isPremiere)precedent.setVisibility(View.VISIBLE);
					// ajoutEpingle stays visible, since it is the button that just ended the mode.
					activationEpingles.setVisibility(View.VISIBLE);
					favoris.setVisibility(View.VISIBLE);
					infos.setVisibility(View.VISIBLE);
					quizz.setVisibility(View.VISIBLE);
					if(!isDerniere)suivant.setVisibility(View.VISIBLE);
				}
			}
			else if(unBouton == favoris){
				// Writes the inverted state, then reads isFavoris back to choose the image.
				controller.setFavoris(!controller.isFavoris());
				if(controller.isFavoris()){
					favoris.setBackgroundResource(R.drawable.toolbaritem_i);
				}
				else{
					favoris.setBackgroundResource(R.drawable.toolbaritem_f);
				}
			}
			else if(unBouton == infos){
				controller.afficherInfos();
			}
			else if(unBouton == quizz){
				// The returned flag picks the branch: true hides the other buttons, false restores
				// them.
				boolean quizzEnCours = controller.gererQuizz() ;
				if(quizzEnCours)
				{
					//Masque tous les boutons sauf Favoris et Quizz pendant le quizz
					cacherPendantQuizz();
				}
				else
				{
					afficherSansQuizz();
				}
			}
			else if(unBouton == suivant){
				controller.passerALaFicheSuivante();
			}
		}
	}

	public void cacherPendantQuizz()
	{
		// favoris and quizz are left visible, so quizz can be pressed again to leave the quiz.
		precedent.setVisibility(View.INVISIBLE);
		activationEpingles.setVisibility(View.INVISIBLE);
		ajoutEpingle.setVisibility(View.INVISIBLE);
		infos.setVisibility(View.INVISIBLE);
		suivant.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows ajoutEpingle only while pins are activated, and uses the first and last flags of the
	 * fiche shown.
	 */
	public void afficherSansQuizz()
	{

		// favoris and quizz are not touched here, since cacherPendantQuizz never hides them.
		if(!isPremiere)precedent.setVisibility(View.VISIBLE);
		activationEpingles.setVisibility(View.VISIBLE);
		if(controller.getEpinglesActivees())ajoutEpingle.setVisibility(View.VISIBLE);
		infos.setVisibility(View.VISIBLE);
		if(!isDerniere)suivant.setVisibility(View.VISIBLE);
	}
}
