/*
 * Record subclass stored under discriminator value SYSTEM, whose nature getNature fixes as
 * RecordTypeNature.SYSTEM rather than reading it from any column.
 */
package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.users.recordtypes.RecordTypeNature;

/**
 * A record which belongs to the system
 */
@Entity
@DiscriminatorValue("SYSTEM")
public class SystemRecord extends Record {

    private static final long serialVersionUID = 1L;

    @Override
    public RecordTypeNature getNature() {
        return RecordTypeNature.SYSTEM;
    }

}
