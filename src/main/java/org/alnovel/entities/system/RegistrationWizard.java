/*
 * JPA entity for a registration wizard, a CustomWizard subtype told apart by discriminator
 * REGISTRATION, whose nature is fixed in code. It adds public access to the
 * incomplete-registration notify interval by delegating to inherited _persistence accessors.
 * Because it declares no persistent fields of its own, its generic _persistence_get and
 * _persistence_set pass every attribute name to the superclass.
 */
package org.alnovel.entities.system;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.system.wizards.CustomWizardNature;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * Entity that represents a registration wizard
 */
@Entity
@DiscriminatorValue("REGISTRATION")
public class RegistrationWizard extends CustomWizard implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

    static final long serialVersionUID = 5540356368418566988L;

    public TimeInterval getIncompleteRegistrationNotifyInterval() {
        // Reads through the inherited persistence accessor, as this class has no field of its own
        // for the interval.
        return _persistence_get_incompleteRegistrationNotifyInterval();
    }

    @Override
    public CustomWizardNature getNature() {
        // Constant nature for this subtype; no column is read.
        return CustomWizardNature.REGISTRATION;
    }

    public void setIncompleteRegistrationNotifyInterval(final TimeInterval incompleteRegistrationNotifyInterval) {
        // Writes through the inherited persistence setter rather than assigning a field.
        _persistence_set_incompleteRegistrationNotifyInterval(incompleteRegistrationNotifyInterval);
    }

    @Override
    public Object _persistence_post_clone() {
        // The superclass clone step runs first, then session, listener, fetch group and primary
        // key are cleared so the copy is detached.
        super._persistence_post_clone();
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject object) {
        // Persistence-layer factory returning a new empty wizard of this subtype.
        return new RegistrationWizard();
    }

    @Override
    public Object _persistence_get(String attribute) {
        // No attributes are declared here, so every name is resolved by the superclass.
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(String attribute, Object value) {
        super._persistence_set(attribute, value);
    }
}
