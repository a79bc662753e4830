package org.alnovel.entities;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.alnovel.model.IInternalNamedEntity;

/**
 * A named entity which is part of the system configuration, identified also by an internal name
 * and described by a description
 */
@MappedSuperclass
public abstract class ConfigurationEntity extends NamedEntity implements IInternalNamedEntity {

    static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "internal_name", length = 50)
    private String internalName;

    @Basic
    @Column(name = "description")
    private String description;

    public String getDescription() {
        return description;
    }

    @Override
    public String getInternalName() {
        return internalName;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }

}
