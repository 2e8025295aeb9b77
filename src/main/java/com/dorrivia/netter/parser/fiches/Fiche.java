/*
 * Empty abstract base type with no members; the shown sheet classes don't extend it.
 */
package com.dorrivia.netter.parser.fiches;

public abstract class Fiche {

}
