package org.alnovel.model.system.wizardsteps;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import org.alnovel.model.system.wizards.CustomWizardNature;
import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The kinds of step of a custom wizard. Some steps only make sense when registering a user.
 */
public enum CustomWizardStepNature implements HasMessageKey {
    EMAIL_VERIFICATION(EnumSet.allOf(CustomWizardNature.class)),
    FORM_FIELDS(EnumSet.allOf(CustomWizardNature.class)),
    GROUP(EnumSet.of(CustomWizardNature.REGISTRATION)),
    IDENTITY_PROVIDER(EnumSet.of(CustomWizardNature.REGISTRATION)),
    PHONE_VERIFICATION(EnumSet.allOf(CustomWizardNature.class));

    private final Set<CustomWizardNature> wizardNatures;

    CustomWizardStepNature(final Set<CustomWizardNature> wizardNatures) {
        this.wizardNatures = Collections.unmodifiableSet(wizardNatures);
    }

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.SYSTEM, "wizardSteps.nature." + StringHelper.camelize(name()));
    }

    /**
     * The kinds of wizard that can have steps of this kind
     */
    public Set<CustomWizardNature> wizardNatures() {
        return wizardNatures;
    }
}
