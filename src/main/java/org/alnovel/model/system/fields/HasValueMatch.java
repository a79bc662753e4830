package org.alnovel.model.system.fields;

/**
 * Something searched by keywords whose values are matched in a given way.
 */
public interface HasValueMatch {

    /**
     * How the values are matched when searching
     */
    ValueMatch getValueMatch();

}
