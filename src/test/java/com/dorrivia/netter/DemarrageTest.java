/*
 * Boots the app from the manifest's launcher intent, checks the three theme names and thumbnails
 * on the first screen, then taps the second theme and inspects the intent it starts.
 */
package com.dorrivia.netter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.Netter.R;
import com.dorrivia.netter.listeCategories.ListeCategoriesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher activity of the manifest opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {

	@Test
	public void leLanceurMontreLesTroisThemesEtOuvreLeDeuxieme() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the package manager, so the test follows whichever activity
		// the manifest declares as launcher.
		Intent lanceur = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if that class is not an Activity.
		Class<? extends Activity> classe = Class.forName(lanceur.getComponent().getClassName()).asSubclass(Activity.class);
		Activity accueil = Robolectric.buildActivity(classe, lanceur).setup().get();

		int[] noms = { R.id.accueil_tvTheme1, R.id.accueil_tvTheme2, R.id.accueil_tvTheme3 };
		int[] boutons = { R.id.accueil_boutonTheme1, R.id.accueil_boutonTheme2, R.id.accueil_boutonTheme3 };
		String[] attendus = { "Membres - LITE", "Tête et cou - LITE", "Tronc - LITE" };
		int[] images = { R.drawable.p001_membres_mini, R.drawable.p001_tete_cou_mini, R.drawable.p001_tronc_mini };
		// The four arrays are parallel: entry i of each describes the same theme slot.
		for (int i = 0; i < 3; i++) {
			assertEquals(attendus[i], ((TextView) accueil.findViewById(noms[i])).getText().toString());
			ImageView image = accueil.findViewById(boutons[i]);
			// getCreatedFromResId gives the resource the drawable was loaded from, so the image is
			// compared by id rather than by pixels.
			assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
		}

		accueil.findViewById(R.id.accueil_boutonTheme2).performClick();
		Intent suivant = shadowOf(accueil).getNextStartedActivity();
		assertEquals(ListeCategoriesActivity.class.getName(), suivant.getComponent().getClassName());
		// The theme position extra is zero-based: the second button sends 1, and -1 only appears
		// if the extra is missing.
		assertEquals(1, suivant.getIntExtra(ListeCategoriesActivity.EXTRA_KEY_THEMEPOSITION, -1));
	}
}
