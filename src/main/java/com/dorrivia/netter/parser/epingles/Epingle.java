/*
 * Empty abstract base type shared by EpingleIndexable and EpingleInfosFiche.
 */
package com.dorrivia.netter.parser.epingles;

public abstract class Epingle {

}
