/*
 * Represents a group that gathers user groups and reports its nature as GROUP_SET.
 */
package org.alnovel.entities.users;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

import org.alnovel.model.users.groups.BasicGroupNature;

/**
 * A group set contains other groups
 */
@Entity
@DiscriminatorValue("GROUP_SET")
public class GroupSet extends BasicGroup {
    static final long serialVersionUID = -5535051715938687874L;

    /**
     * Each user group's groupSet field owns this link, so adding to this set alone doesn't persist
     * anything.
     */
    @OneToMany(mappedBy = "groupSet")
    private Set<UserGroup> groups = new HashSet<UserGroup>();

    public Set<UserGroup> getGroups() {
        return groups;
    }

    @Override
    public BasicGroupNature getNature() {
        return BasicGroupNature.GROUP_SET;
    }
}
