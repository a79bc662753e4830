package org.alnovel.model;

/**
 * An entity or model object which has a name.
 */
public interface INamedEntity {

    String getName();

    void setName(String name);
}
