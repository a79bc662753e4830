package org.stro.dbdiff.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Stand-in for the maker's dbdiff library (org.stro.dbdiff, which no registry serves): the base of
 * every named database object. The name is the key under which the object is stored in its map,
 * so it is not written to JSON, and is filled again when the JSON is read.
 */
public abstract class NamedMetadata {

    private String name;

    @JsonIgnore
    public String getName() {
        return name;
    }

    @JsonIgnore
    public void setName(final String name) {
        this.name = name;
    }
}
