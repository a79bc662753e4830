/*
 * Logs product assignments for a group by tying the generic owner of a product assignment log to
 * the basic group column.
 */
package org.alnovel.entities.users;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Logs product assignments of a group
 */
@Entity
@Table(name = "groups_products_logs")
public class GroupProductLog extends ProductAssignmentLog<BasicGroup> {
    static final long serialVersionUID = -2731199861402173813L;

    /**
     * The group is loaded lazily, must not be null and is left out of updates, so it has to be set
     * before the first save.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "basic_group_id", updatable = false, nullable = false)
    private BasicGroup basicGroup;

    public BasicGroup getBasicGroup() {
        return basicGroup;
    }

    @Override
    public BasicGroup getOwner() {
        return getBasicGroup();
    }

    public void setBasicGroup(final BasicGroup group) {
        basicGroup = group;
    }

    @Override
    public void setOwner(final BasicGroup group) {
        setBasicGroup(group);
    }
}
