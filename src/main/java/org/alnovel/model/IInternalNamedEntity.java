package org.alnovel.model;

/**
 * An entity or model object which has an internal name, by which scripts and integrations refer
 * to it.
 */
public interface IInternalNamedEntity {

    Long getId();

    String getInternalName();

    void setInternalName(String internalName);
}
