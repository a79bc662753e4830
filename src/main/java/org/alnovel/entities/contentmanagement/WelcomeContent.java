/*
 * Persists the WELCOME kind of section content, adding only a nullable enabled column to what
 * BaseSectionContent stores. Its accessors pass through the _persistence_ methods for the
 * fetch-group check and change reporting, and since it has no lazy relations, cloning only clears
 * tracking state.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * Represents the welcome/logged-in content for a section
 */
@Entity
@DiscriminatorValue("WELCOME")
public class WelcomeContent extends BaseSectionContent implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

    /**
     * Boxed so that the column can hold null; isEnabled reads null as false.
     */
    @Basic
    @Column(name = "enabled")
    private Boolean enabled;

    static final long serialVersionUID = 1538914647980357455L;

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.WELCOME;
    }

    public boolean isEnabled() {
        // Boolean.TRUE.equals maps both null and FALSE to false, so a row with no value reports
        // disabled.
        return Boolean.TRUE.equals(_persistence_get_enabled());
    }

    public void setEnabled(final boolean enabled) {
        // The primitive is autoboxed, so this setter never stores null; only _persistence_set can
        // store null.
        _persistence_set_enabled(enabled);
    }

    // EclipseLink weaving support: fetch groups and change tracking

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        // Clears the listener, fetch group, session and cached primary key so the copy starts
        // untracked.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        return new WelcomeContent();
    }

    @Override
    public Object _persistence_get(final String attribute) {
        // Matches the interned name by reference; any other name goes to the superclass.
        if (attribute == "enabled") {
            return enabled;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(final String attribute, final Object newValue) {
        if (attribute == "enabled") {
            enabled = (Boolean) newValue;
            return;
        }
        super._persistence_set(attribute, newValue);
    }

    public Boolean _persistence_get_enabled() {
        _persistence_checkFetched("enabled");
        return enabled;
    }

    public void _persistence_set_enabled(final Boolean enabled) {
        _persistence_checkFetchedForSet("enabled");
        // The reported old value may be null for a row whose column was never set.
        _persistence_propertyChange("enabled", this.enabled, enabled);
        this.enabled = enabled;
    }

}
