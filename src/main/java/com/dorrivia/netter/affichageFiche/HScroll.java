/*
 * A horizontal scroll view that keeps no touch: both touch callbacks return false, so only code
 * calling its scroll methods moves it.
 */
package com.dorrivia.netter.affichageFiche;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Scroll horizontal de la fiche, dans le VScroll. Comme lui, il ne defile que sur ordre de
 * AffichageFicheActivity et lui laisse les touchers.
 */
public class HScroll extends HorizontalScrollView {

	public HScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Not consuming the event also skips the built-in drag scrolling.
		return false;
	}
}
