package com.dorrivia.netter.affichageDetailsEpingle;

/**
 * Exception qui permet de retourner une erreur dans le cas où le getFicheIDDeLaPosition de l'adapter
 * est appelé alors qu'il ne s'agit pas d'une TYPE_FICHE
 *
 */
@SuppressWarnings("serial")
public class UnexpectedItemTypeException extends IllegalArgumentException
{

}
