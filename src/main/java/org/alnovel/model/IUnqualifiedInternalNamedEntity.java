package org.alnovel.model;

/**
 * An entity whose internal name is used as is, not qualified by the internal name of its owner.
 */
public interface IUnqualifiedInternalNamedEntity extends IInternalNamedEntity {
}
