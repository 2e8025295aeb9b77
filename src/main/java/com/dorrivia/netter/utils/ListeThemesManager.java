/*
 * Keeps a persisted catalogue of three themes, each a map of string keys holding its full and lite
 * names, image, content lists, product ID, card count and two flags: whether it is unlocked and
 * whether its content was already parsed. A single shared instance loads the list from a private
 * file with Java serialization, or builds the defaults, and every change to a flag rewrites the
 * whole file through ecrireFichier. Readers find a theme by its position in the list or by its
 * product ID, and the unlocked flag decides which name and which content list they return.
 * Unlocking by position also removes the lite theme's rows through the database helper before the
 * flags are set.
 */
package com.dorrivia.netter.utils;

import android.content.Context;
import android.util.Log;

import com.dorrivia.netter.bdd.GestionnaireDeBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;

public class ListeThemesManager {
    
    /**
     * The one shared instance, created on first use and never replaced, so only the context given
     * on that first call is kept.
     */
    private static ListeThemesManager instance = null;
    /**
     * Ordered list of themes that positions index into; every map built by creerContenu holds all
     * nine keys, and lookups call equals on the stored values, so a map lacking a key would throw
     * a NullPointerException.
     */
    private ArrayList<HashMap<String, String> > contenu;

    private final String NOM_FICHIER = "ListeThemes.txt";
    private final String CLEF_NOM = "ThemeNom";
    private final String CLEF_NOM_LITE = "ThemeNomLite";
    private final String CLEF_DEBLOQUE = "ThemeDebloque";
    private final String CLEF_IMAGE = "ThemeImage";
    private final String CLEF_PLIST_COMPLETE = "ThemePlistComplete";
    private final String CLEF_PLIST_LITE = "ThemePlistLite";
    private final String CLEF_DEJA_PARSE = "ThemeDejaParse";
    private final String CLEF_PRODUCT_ID = "ThemeProductID";
    private final String CLEF_TOTAL_FICHES = "ThemeTotalFiches";
    
    /**
     * Flags are stored as the strings "true" and "false" from Boolean.toString, so they are
     * compared with equals against these fields rather than parsed.
     */
    public final String TRUE = (new Boolean(true)).toString();
    public final String FALSE = (new Boolean(false)).toString();
    
    private Context contexte;
    
    private ListeThemesManager(Context contexte) {
        this.contexte = contexte;
        // When no file exists yet, the defaults stay in memory only until the first change writes
        // them.
        // A file that cannot be read back leaves contenu null, and the defaults are used too.
        File fichier = contexte.getFileStreamPath(NOM_FICHIER);
        if(fichier.exists()) {
            lireFichier();
        }
        if(contenu == null) {
            creerContenu();
        }
    }
    
    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static ListeThemesManager getInstance(Context contexte) {
        if(instance == null) {
            instance = new ListeThemesManager(contexte);
        }
        return instance;
    }
    
    
    
    /**
     * The file must hold the list written by ecrireFichier, because the cast is unchecked.
     * Failures are only printed, and contenu keeps its previous value. The file is closed in
     * every case.
     */
    private void lireFichier() {
        try(FileInputStream flux = contexte.openFileInput(NOM_FICHIER);
            ObjectInputStream entree = new ObjectInputStream(flux)) {
            contenu = (ArrayList<HashMap<String, String>>) entree.readObject();
        } catch(StreamCorruptedException e) {
             e.printStackTrace();
        } catch(FileNotFoundException e) {
             e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Failures are only printed, so the in-memory list stays changed even if the file still holds
     * older values.
     */
    private void ecrireFichier() {
        // MODE_PRIVATE replaces the file, so the whole list is written each time.
        // The file is closed even when a write fails.
        try(FileOutputStream flux = contexte.openFileOutput(NOM_FICHIER, Context.MODE_PRIVATE);
            ObjectOutputStream sortie = new ObjectOutputStream(flux)) {
            sortie.writeObject(contenu);
            sortie.flush();
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Builds the three default themes in a fixed order, all locked and not yet parsed;
     * getTypeThemeALaPosition depends on this order, mapping positions 0, 1 and 2 to the members,
     * head and neck, and trunk types. Card counts are stored as text and parsed when read.
     */
    private void creerContenu() {
        contenu = new ArrayList<HashMap<String, String> >();
        
        HashMap<String, String> unTheme = new HashMap<String, String>();
        
        unTheme.put(CLEF_NOM, "Membres");
        unTheme.put(CLEF_NOM_LITE, "Membres - LITE");
        unTheme.put(CLEF_IMAGE, "p001_membres_mini");
        unTheme.put(CLEF_DEBLOQUE, FALSE);
        unTheme.put(CLEF_PLIST_COMPLETE, "lesfichesmembres");
        unTheme.put(CLEF_PLIST_LITE, "lesfichesmembreslite");
        unTheme.put(CLEF_DEJA_PARSE, FALSE);
        unTheme.put(CLEF_PRODUCT_ID, "22082011_membres");
        unTheme.put(CLEF_TOTAL_FICHES, "714");
                        
        contenu.add(unTheme);
        
        unTheme = new HashMap<String, String>();
        
        unTheme.put(CLEF_NOM, "Tête et cou");
        unTheme.put(CLEF_NOM_LITE, "Tête et cou - LITE");
        unTheme.put(CLEF_IMAGE, "p001_tete_cou_mini");
        unTheme.put(CLEF_DEBLOQUE, FALSE);
        unTheme.put(CLEF_PLIST_COMPLETE, "lesfichescou");
        unTheme.put(CLEF_PLIST_LITE, "lesfichescoulite");
        unTheme.put(CLEF_DEJA_PARSE, FALSE);
        unTheme.put(CLEF_PRODUCT_ID, "22082011_cou");
        unTheme.put(CLEF_TOTAL_FICHES, "235");
        
        contenu.add(unTheme);
        
        unTheme = new HashMap<String, String>();
        
        unTheme.put(CLEF_NOM, "Tronc");
        unTheme.put(CLEF_NOM_LITE, "Tronc - LITE");
        unTheme.put(CLEF_IMAGE, "p001_tronc_mini");
        unTheme.put(CLEF_DEBLOQUE, FALSE);
        unTheme.put(CLEF_PLIST_COMPLETE, "lesfichestronc");
        unTheme.put(CLEF_PLIST_LITE, "lesfichestronclite");
        unTheme.put(CLEF_DEJA_PARSE, FALSE);
        unTheme.put(CLEF_PRODUCT_ID, "22082011_tronc");
        unTheme.put(CLEF_TOTAL_FICHES, "81");
        
        contenu.add(unTheme);
        
    }
    
    /**
     * Parses the stored count, so "235" at position 1 gives 235; an out-of-range position or text
     * that is not an integer gives 0 instead of an exception.
     */
    public int getNombreDeFicheDuTheme(int position) {
    	int nombre;
    	if(position >= 0 && position < contenu.size()) {
    		String nbFiches = contenu.get(position).get(CLEF_TOTAL_FICHES);
    		try {
    			nombre = Integer.parseInt(nbFiches);
    		} catch (NumberFormatException e) {
    			Log.d("ListeThemesManager", "NumberFormatExeption");
    			nombre = 0;
    		}
    	} else {
    		nombre = 0;
    	}
    	return nombre;
    }
    
    /**
     * Returns the full name when the theme is unlocked and the lite name otherwise, e.g. "Tronc"
     * or "Tronc - LITE" at position 2.
     */
    public String getNomDuThemeALaPosition(int position) throws IllegalArgumentException {
            
        if(position < 0 || position >= contenu.size()) {
            throw new IllegalArgumentException("Il n'y a pas de theme pour la position " + position);
        }
        
        String debloque = contenu.get(position).get(CLEF_DEBLOQUE);
        
        return debloque.equals(TRUE)?contenu.get(position).get(CLEF_NOM):contenu.get(position).get(CLEF_NOM_LITE);
    }
    
    /**
     * Scans in list order and stops at the first theme whose product ID matches, returning null
     * when none does; a null productID never matches, since equals is called on the stored ID.
     */
    public String getNomDuThemeDeProductID(String productID) {
        String resultat;
        for(HashMap<String, String> unTheme : contenu) {
            if(unTheme.get(CLEF_PRODUCT_ID).equals(productID)) {
            	String debloque = unTheme.get(CLEF_DEBLOQUE);
            	resultat = debloque.equals(TRUE)?unTheme.get(CLEF_NOM):unTheme.get(CLEF_NOM_LITE);
                return resultat;
            }
        }
        return null;
    }
    
    /**
     * Same lookup, but returns the lite name whatever the unlocked flag holds.
     */
    public String getNomBloqueDuThemeDeProductID(String productID) {
        String resultat;
        for(HashMap<String, String> unTheme : contenu) {
            if(unTheme.get(CLEF_PRODUCT_ID).equals(productID)) {
            	resultat = unTheme.get(CLEF_NOM_LITE);
                return resultat;
            }
        }
        return null;
    }
    
    /**
     * Same lookup, but returns the full name whatever the unlocked flag holds.
     */
    public String getNomDebloqueDuThemeDeProductID(String productID) {
        String resultat;
        for(HashMap<String, String> unTheme : contenu) {
            if(unTheme.get(CLEF_PRODUCT_ID).equals(productID)) {
            	resultat = unTheme.get(CLEF_NOM);
                return resultat;
            }
        }
        return null;
    }
    
    
    public String getImageDuThemeALaPosition(int position) throws IllegalArgumentException {
        
        if(position < 0 || position >= contenu.size()) {
            throw new IllegalArgumentException("Il n'y a pas de theme pour la position " + position);
        }
        
        return contenu.get(position).get(CLEF_IMAGE);
        
    }
    
    
    public boolean isThemeDebloqueALaPosition(int position) throws IllegalArgumentException {
        
        if(position < 0 || position >= contenu.size()) {
            throw new IllegalArgumentException("Il n'y a pas de theme pour la position " + position);
        }
        
        return contenu.get(position).get(CLEF_DEBLOQUE).equals(TRUE);
        
    }
    
    public int getNombreThemes() {
        return contenu.size();
    }
    
    /**
     * Deletes the database rows stored under the lite name before marking the theme unlocked, so
     * the lite content does not remain beside the full one. The parsed flag is cleared so
     * isThemeALaPositionDejaParse reports false until one of the set methods marks it again; the
     * file is rewritten last.
     */
    public void debloquerThemeALaPosition(int position) throws IllegalArgumentException {
        if(position < 0 || position >= contenu.size()) {
            throw new IllegalArgumentException("Il n'y a pas de theme pour la position " + position);
        }
        
        GestionnaireDeBase gdb = new GestionnaireDeBase(this.contexte);
        gdb.supprimerTheme(contenu.get(position).get(CLEF_NOM_LITE));
        gdb.close();
        
        contenu.get(position).put(CLEF_DEBLOQUE, TRUE);
        contenu.get(position).put(CLEF_DEJA_PARSE, FALSE);
        
        ecrireFichier();
    }
    
    
    
    /**
     * Unlike the position variant, this leaves the database untouched, and it rewrites the file
     * even when no theme matches.
     */
    public void debloquerThemeDeProductID(String productID) throws NullPointerException {
        if(productID == null) {
            throw new NullPointerException();
        }
        
        for(HashMap<String, String> unTheme : contenu) {
            if(unTheme.get(CLEF_PRODUCT_ID).equals(productID)) {
                unTheme.put(CLEF_DEBLOQUE, TRUE);
                unTheme.put(CLEF_DEJA_PARSE, FALSE);
                break;
            }
        }
        ecrireFichier();
    }
    
    /**
     * Returns a theme to locked and unparsed, so its name and content list switch back to the lite
     * ones; the file is rewritten even when nothing matches.
     */
    public void bloquerThemeDeProductID(String productID) throws NullPointerException {
        if(productID == null) {
            throw new NullPointerException();
        }
        
        for(HashMap<String, String> unTheme : contenu) {
            if(unTheme.get(CLEF_PRODUCT_ID).equals(productID)) {
                unTheme.put(CLEF_DEBLOQUE, FALSE);
                unTheme.put(CLEF_DEJA_PARSE, FALSE);
                break;
            }
        }
        ecrireFichier();
    }
    
    /**
     * Chooses between the complete and lite content lists by the unlocked flag; e.g. a locked
     * theme at position 0 gives "lesfichesmembreslite".
     */
    public String getPlistThemeALaPosition(int position) throws IllegalArgumentException {
         
        if(position < 0 || position >= contenu.size()) {
            throw new IllegalArgumentException("Il n'y a pas de theme pour la position " + position);
        }
        
        return this.isThemeDebloqueALaPosition(position)?contenu.get(position).get(CLEF_PLIST_COMPLETE):contenu.get(position).get(CLEF_PLIST_LITE);
        
    }
    
    /**
     * The index found here is always within the list, so isThemeDebloqueALaPosition does not
     * throw; null comes back when no product ID matches.
     */
    public String getPlistThemeDeProductID(String productID) throws IllegalArgumentException {
        
        String resultat;
        
    	for(int i = 0; i < contenu.size(); i++) {
            if(contenu.get(i).get(CLEF_PRODUCT_ID).equals(productID)) {
                resultat = this.isThemeDebloqueALaPosition(i)?contenu.get(i).get(CLEF_PLIST_COMPLETE):contenu.get(i).get(CLEF_PLIST_LITE);
                return resultat;
            }
        }
        return null;
    }
    
    public boolean isThemeALaPositionDejaParse(int position) throws IllegalArgumentException {
        
        if(position < 0 || position >= contenu.size()) {
            throw new IllegalArgumentException("Il n'y a pas de theme pour la position " + position);
        }
        
        return contenu.get(position).get(CLEF_DEJA_PARSE).equals(TRUE);
        
    }
    
    /**
     * Marks only the first matching theme as parsed; the file is rewritten even when nothing
     * matched.
     */
    public void setThemeDeProductIDDejaParse(String productID) {
        for(HashMap<String, String> unTheme : contenu) {
            if(unTheme.get(CLEF_PRODUCT_ID).equals(productID)) {
                unTheme.put(CLEF_DEJA_PARSE, TRUE);
                break;
            }
        }
        ecrireFichier();
    }
    
    public void setThemeALaPositionDejaParse(int position) throws IllegalArgumentException {
        if(position < 0 || position >= contenu.size()) {
            throw new IllegalArgumentException("Il n'y a pas de theme pour la position " + position);
        }
        contenu.get(position).put(CLEF_DEJA_PARSE, TRUE);
        ecrireFichier();
    }
    
    /**
     * The type comes from the position alone, not from the stored keys, so it matches the theme
     * only while the list keeps its default order. With three themes the range check stops
     * positions above 2, so THEME_AUCUN is reached only if the list grows.
     */
    public TypeTheme getTypeThemeALaPosition(int position) throws IllegalArgumentException {
        if(position < 0 || position >= contenu.size()) {
            throw new IllegalArgumentException("Il n'y a pas de theme pour la position " + position);
        }
        
        TypeTheme theme;
        
        switch(position) {
            case 0: theme = TypeTheme.THEME_MEMBRES;
                    break;
            case 1: theme = TypeTheme.THEME_TETE_COU;
                    break;
            case 2: theme = TypeTheme.THEME_TRONC;
                    break;
            default: theme = TypeTheme.THEME_AUCUN;
        }
        
        return theme;
    }
    
    public String getProductIDALaPosition(int position) throws IllegalArgumentException {
        
        if(position < 0 || position >= contenu.size()) {
            throw new IllegalArgumentException("Il n'y a pas de theme pour la position " + position);
        }
        
        return contenu.get(position).get(CLEF_PRODUCT_ID);
    }
    
    /**
     * Clears the parsed flag on every theme, then writes the file once.
     */
    public void setToutThemesPasParse() {
        for(HashMap<String, String> unTheme : contenu) {
            unTheme.put(CLEF_DEJA_PARSE, FALSE);
        }
        ecrireFichier();
    }
    
    /**
     * Logs every key and value of one theme; there is no range check here, so a bad position
     * throws IndexOutOfBoundsException from ArrayList.get.
     */
    public void afficherInfosTheme(int position) {
        HashMap<String, String> unTheme = contenu.get(position);
        
        for(String uneClef : unTheme.keySet()) {
            Log.d("ThemeManager", uneClef + " --> " + unTheme.get(uneClef));
        }
        
    }
    
}
