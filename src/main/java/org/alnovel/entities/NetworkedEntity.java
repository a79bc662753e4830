package org.alnovel.entities;

import javax.persistence.MappedSuperclass;

/**
 * An entity which belongs to a network, either directly or through the entity that owns it
 */
@MappedSuperclass
public abstract class NetworkedEntity extends SimpleEntity implements HasNetwork {

    static final long serialVersionUID = 1L;

}
