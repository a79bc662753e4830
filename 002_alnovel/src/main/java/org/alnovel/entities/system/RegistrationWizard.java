/*
 * Maps wizards stored with the REGISTRATION discriminator and reports their nature as
 * registration. It adds no persistent attributes of its own, so its EclipseLink hooks only clear
 * per-instance state after cloning, create new instances and pass attribute access straight to
 * CustomWizard.
 */
package org.alnovel.entities.system;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.system.wizards.CustomWizardNature;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * Wizard used to register new members
 */
@Entity
@DiscriminatorValue("REGISTRATION")
public class RegistrationWizard extends CustomWizard implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

    static final long serialVersionUID = -6104794393754026392L;

    @Override
    public CustomWizardNature getNature() {
        return CustomWizardNature.REGISTRATION;
    }

    /**
     * Clears listener, fetch group, session and primary key on the clone so it carries none of the
     * original's persistence context.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new RegistrationWizard();
    }

    /**
     * No attributes are declared here, so every name is resolved by the superclass.
     */
    @Override
    public Object _persistence_get(String s) {
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(String s, Object o) {
        super._persistence_set(s, o);
    }

}
