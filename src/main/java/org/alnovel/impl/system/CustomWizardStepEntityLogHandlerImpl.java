/*
 * Builds entity logs for custom wizard steps. It chooses a DTO type per step subtype, lists the
 * logged properties with their labels, and renders the form fields list as readable text. The log
 * descriptor always includes the common step properties. Form field steps add four more on a cast
 * descriptor. getValues gives custom old and new values only for the fields property and returns
 * null for every other property. Viewing a log loads the step by id and returns it only when READ
 * is permitted.
 */
package org.alnovel.impl.system;

import java.util.stream.Collectors;

import org.alnovel.entities.system.CustomWizardStep;
import org.alnovel.entities.system.EmailVerificationWizardStep;
import org.alnovel.entities.system.FormFieldsWizardStep;
import org.alnovel.entities.system.GroupSelectionWizardStep;
import org.alnovel.entities.system.IdentityProviderWizardStep;
import org.alnovel.entities.system.PhoneVerificationWizardStep;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.PropertyLogDescriptor;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.wizardsteps.CustomWizardStepDTO;
import org.alnovel.model.system.wizardsteps.EmailVerificationWizardStepDTO;
import org.alnovel.model.system.wizardsteps.FormFieldsWizardStepDTO;
import org.alnovel.model.system.wizardsteps.GroupSelectionWizardStepDTO;
import org.alnovel.model.system.wizardsteps.IdentityProviderWizardStepDTO;
import org.alnovel.model.system.wizardsteps.PhoneVerificationWizardStepDTO;
import org.alnovel.security.system.CustomWizardStepServiceSecurity;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class CustomWizardStepEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<CustomWizardStep, CustomWizardStepDTO> {

    /**
     * Injected lazily, so the security bean is looked up on first use instead of when this handler
     * is built.
     */
    @Autowired
    @Lazy
    private CustomWizardStepServiceSecurity customWizardStepServiceSecurity;

    @Override
    public Class<CustomWizardStep> getEntityClass() {
        return CustomWizardStep.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.CUSTOM_WIZARD_STEP;
    }

    @Override
    public Pair<Object, Object> getValues(final CustomWizardStep value,
            final CustomWizardStep oldValue, final PropertyLogDescriptor<CustomWizardStepDTO> property) {
        // Only the form fields property gets custom rendering. The pair holds the new value first
        // and the old value second, each formatted as text. Every other property gets null.
        if (FormFieldsWizardStepDTO.FIELDS.getName().equals(property.getAccess().getPropertyName())) {
            return Pair.create(formatFields(value), formatFields(oldValue));
        }
        return null;
    }

    @Override
    public EntityLogDescriptor<? extends CustomWizardStepDTO> resolveLogDescriptor(final CustomWizardStep entity) {
        // The common properties are registered for every step subtype, with resolveDtoType
        // choosing the DTO class that the descriptor is typed on.
        final EntityLogDescriptor<? extends CustomWizardStepDTO> descriptor = new EntityLogDescriptor<>(resolveDtoType(entity))
                .property(CustomWizardStepDTO.NAME, GeneralKeys.Ui.NAME)
                .property(CustomWizardStepDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(CustomWizardStepDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(CustomWizardStepDTO.INFORMATION_TEXT, SystemKeys.WizardSteps.INFORMATION_TEXT)
                .property(CustomWizardStepDTO.CONTENT_SCRIPT, GeneralKeys.Ui.CONTENT_SCRIPT)
                .property(CustomWizardStepDTO.CONTENT_SCRIPT_PARAMETERS, GeneralKeys.Ui.CONTENT_SCRIPT_PARAMETERS)
                .property(CustomWizardStepDTO.TITLE, SystemKeys.WizardSteps.TITLE)
                .property(CustomWizardStepDTO.WIZARD, SystemKeys.WizardSteps.WIZARD);

        // Fields, groups, field visibility and external redirect exist only on form field steps,
        // so they are added only for that subtype.
        if (entity instanceof FormFieldsWizardStep) {
            // cast() turns the descriptor into the form field DTO type so that its specific
            // property constants can be registered.
            descriptor.cast()
                    .property(FormFieldsWizardStepDTO.FIELDS, SystemKeys.WizardSteps.FIELDS)
                    .property(FormFieldsWizardStepDTO.GROUPS, SystemKeys.WizardSteps.GROUPS)
                    .property(FormFieldsWizardStepDTO.FIELD_VISIBILITY, SystemKeys.WizardSteps.FIELD_VISIBILITY)
                    .property(FormFieldsWizardStepDTO.EXTERNAL_REDIRECT, SystemKeys.WizardSteps.EXTERNAL_REDIRECT);
        }
        return descriptor;
    }

    @Override
    protected CustomWizardStep getEntityToViewLog(final long id) {
        // Returns null instead of the entity whenever the READ check fails, so the log is not
        // exposed to the caller.
        final CustomWizardStep entity = find(CustomWizardStep.class, id);
        if (customWizardStepServiceSecurity.canPerformOperation(entity, CRUDOperation.READ)) {
            return entity;
        } else {
            return null;
        }
    }

    private Object formatFields(final CustomWizardStep entity) {
        // A null entity, such as a missing old value, stays null rather than turning into an empty
        // string.
        if (entity == null) {
            return null;
        }
        // A null field list is treated as empty, and an empty list joins to an empty string.
        return CollectionHelper.orEmpty(entity.<FormFieldsWizardStep>cast().getFields()).stream()
                .map(field -> {
                            // Each field starts from its formatted identity. The read-only marker
                            // is applied first and the verification marker then wraps that result,
                            // so a field with both flags shows the verification marker outermost.
                            String s = getFormatter().format(field.getIdentity());
                            if (field.isReadOnly()) {
                                s = message(SystemKeys.WizardSteps.FIELDS_MARKER_READONLY, s);
                            }
                            if (field.isRequireVerification()) {
                                s = message(SystemKeys.WizardSteps.FIELDS_MARKER_REQUIRE_VERIFICATION, s);
                            }
                            return s;
                        }
                ).collect(Collectors.joining(", "));
    }

    /**
     * The checks run in order and the first instanceof match wins. A step of any other subtype
     * gets null.
     */
    private Class<? extends CustomWizardStepDTO> resolveDtoType(final CustomWizardStep entity) {
        if (entity instanceof FormFieldsWizardStep) {
            return FormFieldsWizardStepDTO.class;
        }
        if (entity instanceof GroupSelectionWizardStep) {
            return GroupSelectionWizardStepDTO.class;
        }
        if (entity instanceof IdentityProviderWizardStep) {
            return IdentityProviderWizardStepDTO.class;
        }
        if (entity instanceof EmailVerificationWizardStep) {
            return EmailVerificationWizardStepDTO.class;
        }
        if (entity instanceof PhoneVerificationWizardStep) {
            return PhoneVerificationWizardStepDTO.class;
        }
        return null;
    }
}
