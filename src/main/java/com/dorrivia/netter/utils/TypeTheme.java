/*
 * Identifies the three built-in themes, with THEME_AUCUN for any other position.
 */
package com.dorrivia.netter.utils;

public enum TypeTheme {
    THEME_MEMBRES,
    THEME_TETE_COU,
    THEME_TRONC,
    THEME_AUCUN;
    
}
