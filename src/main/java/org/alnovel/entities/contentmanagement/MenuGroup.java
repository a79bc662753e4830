/*
 * Persisted as the GROUP kind of menu entry, a group owns child entries that point back to it
 * through their group field, loaded sorted by ascending order. Deleting a group cascades the
 * removal to its entries, and new groups sit in the horizontal menu.
 */
package org.alnovel.entities.contentmanagement;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.alnovel.model.contentmanagement.contentitems.MenuEntryNature;
import org.alnovel.model.contentmanagement.contentitems.MenuGroupPosition;

/**
 * Entity that represents a Group Menu entry
 */
@Entity
@DiscriminatorValue("GROUP")
@SuppressWarnings("serial")
public class MenuGroup extends MenuEntry {

    @Basic
    @Enumerated(value = EnumType.STRING)
    @Column(name = "group_position")
    private MenuGroupPosition position = MenuGroupPosition.HORIZONTAL_MENU;

    /**
     * The children own the link, so adding to this list alone does not set a child's group; the
     * list setter replaces the collection wholesale.
     */
    @OneToMany(mappedBy = "group", cascade = { CascadeType.REMOVE })
    @OrderBy("order asc")
    private List<MenuEntry> entries = new ArrayList<MenuEntry>();

    public List<MenuEntry> getEntries() {
        return entries;
    }

    @Override
    public MenuEntryNature getNature() {
        return MenuEntryNature.GROUP;
    }

    public MenuGroupPosition getPosition() {
        return position;
    }

    public void setEntries(final List<MenuEntry> entries) {
        this.entries = entries;
    }

    public void setPosition(final MenuGroupPosition position) {
        this.position = position;
    }

}
