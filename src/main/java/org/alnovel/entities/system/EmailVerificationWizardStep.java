/*
 * Marks a wizard step as email verification: rows whose discriminator is EMAIL_VERIFICATION map to
 * this subclass of VerificationWizardStep, and getNature reports the matching
 * CustomWizardStepNature. It adds no mapped fields, so its attribute hooks forward to the
 * superclass, while cloning and instantiation are overridden to produce this type.
 */
package org.alnovel.entities.system;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.system.wizardsteps.CustomWizardStepNature;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Entity
@DiscriminatorValue("EMAIL_VERIFICATION")
public class EmailVerificationWizardStep extends VerificationWizardStep implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

    static final long serialVersionUID = 5801463568559019766L;

    @Override
    public CustomWizardStepNature getNature() {
        return CustomWizardStepNature.EMAIL_VERIFICATION;
    }

    @Override
    public Object _persistence_post_clone() {
        // The superclass resets its own state first; this override then also clears the primary
        // key, so a copy does not carry the original's key.
        super._persistence_post_clone();
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject object) {
        // Ignores the argument and returns a fresh instance built with the no-arg constructor.
        return new EmailVerificationWizardStep();
    }

    @Override
    public Object _persistence_get(String attribute) {
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(String attribute, Object value) {
        super._persistence_set(attribute, value);
    }
}
