package org.alnovel.model;

/**
 * A persistent entity, identified by its id.
 */
public interface IEntity {

    Long getId();
}
