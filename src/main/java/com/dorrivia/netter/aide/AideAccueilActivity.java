/*
 * Help screen whose only choice is the aide_sections layout for AideActivity.
 */
package com.dorrivia.netter.aide;

import com.Netter.R;

public class AideAccueilActivity extends AideActivity {
	
	@Override
	protected int getLayoutResID() {
		return R.layout.aide_sections;
	}

}
