/*
 * Adds to an extension point a many-to-many set of groups, kept in the extension_points_groups
 * join table.
 */
package org.alnovel.entities.system;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.alnovel.entities.users.BasicGroup;

/**
 * An extension point which can be restricted to some groups
 */
@Entity
public abstract class ExtensionPointWithGroup extends ExtensionPoint {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty set, so getGroups returns null only after setGroups(null); setGroups
     * stores the given set itself.
     */
    @ManyToMany
    @JoinTable(name = "extension_points_groups", joinColumns = @JoinColumn(name = "extension_point_with_group_id"), inverseJoinColumns = @JoinColumn(name = "basic_group_id"))
    private Set<BasicGroup> groups = new HashSet<>();

    public Set<BasicGroup> getGroups() {
        return groups;
    }

    public void setGroups(final Set<BasicGroup> groups) {
        this.groups = groups;
    }

}
