package org.alnovel.entities;

import java.util.Comparator;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.alnovel.model.INamedEntity;

/**
 * An entity with a name. Named entities are sorted by name.
 */
@MappedSuperclass
public abstract class NamedEntity extends BaseEntity implements INamedEntity, Comparable<NamedEntity> {

    static final long serialVersionUID = 1L;

    /**
     * Orders by name, ignoring case, with a null name after any other, then by identifier
     */
    private static final Comparator<NamedEntity> COMPARATOR = Comparator
            .comparing(NamedEntity::getName, Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER))
            .thenComparing(NamedEntity::getId, Comparator.nullsLast(Comparator.<Long>naturalOrder()));

    @Basic
    @Column(name = "name", nullable = false, length = 100)
    private String name;

    @Override
    public int compareTo(final NamedEntity other) {
        if (other == null) {
            return -1;
        }
        return COMPARATOR.compare(this, other);
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name + " (" + super.toString() + ")";
    }

}
