/*
 * A vertical scroll view that neither intercepts nor consumes touches, so finger drags never
 * scroll it on their own.
 */
package com.dorrivia.netter.affichageFiche;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll vertical de la fiche. Il ne defile que lorsque AffichageFicheActivity appelle scrollBy
 * ou smoothScrollTo : les touchers lui passent, et l'activite gere le deplacement, le zoom et
 * l'ajout d'epingles.
 */
public class VScroll extends ScrollView {

	public VScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false here leaves the pins and other children free to receive their own
		// touches.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
