/*
 * Holds the context, the theme manager and the database helper for one BuildBaseAsyncTask run;
 * doInBackground reads them from its first parameter only and copies them into the task's fields.
 */
package com.dorrivia.netter.bdd;

import android.content.Context;

import com.dorrivia.netter.utils.ListeThemesManager;

public class BuildBaseParam {

    private Context contexte;
    private ListeThemesManager themesManager;
    private GestionnaireDeBase gdb;

    public BuildBaseParam(Context contexte, ListeThemesManager themesManager, GestionnaireDeBase gdb) {
        this.themesManager = themesManager;
        this.gdb = gdb;
        this.contexte = contexte;
    }

    public ListeThemesManager getThemesManager() {
        return themesManager;
    }

    public GestionnaireDeBase getGdb() {
        return gdb;
    }

    public Context getContexte() {
        return this.contexte;
    }
}
