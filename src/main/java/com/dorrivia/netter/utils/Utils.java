/*
 * Maps a theme type to its raw content resource and to its credits page among the app assets, and
 * supplies the fixed about-page path and preferences file name.
 */
package com.dorrivia.netter.utils;

import com.Netter.R;

public class Utils {
   
    /**
     * Any other value, THEME_AUCUN or null included, gives -1 instead of a resource ID.
     */
    public static int getRessourceForTheme(TypeTheme theme) {
        return theme == TypeTheme.THEME_MEMBRES?R.raw.lesfichesmembres:theme == TypeTheme.THEME_TETE_COU?R.raw.lesfichescou:theme == TypeTheme.THEME_TRONC?R.raw.lesfichestronc:-1;
    }
   
    /**
     * Any other value, THEME_AUCUN or null included, falls back to the members credits page.
     */
    public static String getLienAideHTMLPourTheme(TypeTheme theme) {
        return theme == TypeTheme.THEME_MEMBRES?"file:///android_asset/credits_membres.html":theme == TypeTheme.THEME_TETE_COU?"file:///android_asset/credits_tete_et_cou.html":theme == TypeTheme.THEME_TRONC?"file:///android_asset/credits_tronc.html":"file:///android_asset/credits_membres.html";
    }
    
    public static String getLienAvantPropos() {
        return "file:///android_asset/avantpropos.html";
    }
    
    public static String getPrefFile() {
        return "PREFFILE";
    }
    
}
