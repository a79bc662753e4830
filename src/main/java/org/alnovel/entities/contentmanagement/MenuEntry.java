/*
 * Abstract base of rows in the menu_entries table, each one a group or an item as chosen by the
 * subclass column, and marked cacheable. An entry may sit under a MenuGroup and carries flags for
 * showing it in the classic and the new frontend, an SVG icon string and a last modified
 * timestamp. The two frontend flags are read and written only through _persistence_ accessors that
 * notify the persistence layer, while the other fields are accessed directly.
 */
package org.alnovel.entities.contentmanagement;

import java.util.Date;

import javax.persistence.Cacheable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.model.contentmanagement.contentitems.MenuEntryNature;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * An entry of a menu: a group or an item
 */
@Entity
@Table(name = "menu_entries")
@DiscriminatorColumn(name = "subclass")
@Cacheable
public abstract class MenuEntry extends ContentItem {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "group_id")
    private MenuGroup group;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "last_modified")
    private Date lastModified;

    /**
     * Read-only view of the discriminator column, never written by this class.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private MenuEntryNature nature;

    @Basic
    @Column(name = "show_in_classic_frontend")
    private boolean showInClassicFrontend;

    @Basic
    @Column(name = "show_in_new_frontend")
    private boolean showInNewFrontend;

    @Basic
    @Column(name = "svg_icon")
    private String svgIcon;

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.MENU_ENTRIES;
    }

    public MenuGroup getGroup() {
        return group;
    }

    public Date getLastModified() {
        return lastModified;
    }

    /**
     * @return The last modification date in milliseconds, or null if never modified
     */
    public Long getLastModifiedMillis() {
        // Returns epoch milliseconds or null; for example, a date two seconds after the epoch
        // gives 2000.
        final Date lastModified = getLastModified();
        return lastModified == null ? null : lastModified.getTime();
    }

    public MenuEntryNature getNature() {
        return nature;
    }

    public String getSvgIcon() {
        return svgIcon;
    }

    public boolean isShowInClassicFrontend() {
        // Goes through the accessor so the fetch check runs before the flag is read; reading the
        // field directly would skip it.
        return _persistence_get_showInClassicFrontend();
    }

    public boolean isShowInNewFrontend() {
        return _persistence_get_showInNewFrontend();
    }

    public void setGroup(final MenuGroup group) {
        this.group = group;
    }

    public void setLastModified(final Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setShowInClassicFrontend(final boolean showInClassicFrontend) {
        // Routed through the accessor so the change is reported with its old value before the
        // field changes.
        _persistence_set_showInClassicFrontend(showInClassicFrontend);
    }

    public void setShowInNewFrontend(final boolean showInNewFrontend) {
        _persistence_set_showInNewFrontend(showInNewFrontend);
    }

    public void setSvgIcon(final String svgIcon) {
        this.svgIcon = svgIcon;
    }

    // EclipseLink weaving support

    public boolean _persistence_get_showInClassicFrontend() {
        _persistence_checkFetched("showInClassicFrontend");
        return showInClassicFrontend;
    }

    public void _persistence_set_showInClassicFrontend(final boolean showInClassicFrontend) {
        _persistence_checkFetchedForSet("showInClassicFrontend");
        // The old value is passed before the assignment, so this line must stay ahead of the field
        // write; swapping them would report the new value as both old and new.
        _persistence_propertyChange("showInClassicFrontend", this.showInClassicFrontend, showInClassicFrontend);
        this.showInClassicFrontend = showInClassicFrontend;
    }

    public boolean _persistence_get_showInNewFrontend() {
        _persistence_checkFetched("showInNewFrontend");
        return showInNewFrontend;
    }

    public void _persistence_set_showInNewFrontend(final boolean showInNewFrontend) {
        _persistence_checkFetchedForSet("showInNewFrontend");
        // Same order as for the classic flag: report the old and new values, then assign.
        _persistence_propertyChange("showInNewFrontend", this.showInNewFrontend, showInNewFrontend);
        this.showInNewFrontend = showInNewFrontend;
    }

}
