package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.users.recordtypes.RecordTypeNature;

/**
 * A record which belongs to the system
 */
@Entity
@DiscriminatorValue("SYSTEM")
public class SystemRecord extends Record {

    private static final long serialVersionUID = 1L;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private RecordTypeNature nature;

    public RecordTypeNature getNature() {
        return nature;
    }

}
