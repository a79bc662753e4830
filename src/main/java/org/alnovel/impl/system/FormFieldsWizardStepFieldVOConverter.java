/*
 * Converts objects to FormFieldsWizardStepFieldVO. When the source is a wizard step field entity,
 * its custom profile field and wizard field references are set by hand as their internal names.
 * Any other source goes through the generic fill unchanged.
 */
package org.alnovel.impl.system;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.system.FormFieldsWizardStepField;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.system.wizardsteps.FormFieldsWizardStepFieldVO;
import org.springframework.stereotype.Component;

@Component
public class FormFieldsWizardStepFieldVOConverter extends ObjectConverter<FormFieldsWizardStepFieldVO> {

    public FormFieldsWizardStepFieldVOConverter() {
        super(FormFieldsWizardStepFieldVO.class);
    }

    @Override
    protected void fill(final Object from, final FormFieldsWizardStepFieldVO to, Object[] properties, final InvocationContext.ConversionContext context) {
        if (from instanceof FormFieldsWizardStepField) {
            FormFieldsWizardStepField f = (FormFieldsWizardStepField) from;
            // The two reference properties are added to the caller's list before the generic fill,
            // then set below from the entities' internal names.
            super.fill(from, to, ArrayUtils.addAll(properties, FormFieldsWizardStepFieldVO.CUSTOM_PROFILE_FIELD, FormFieldsWizardStepFieldVO.WIZARD_FIELD), context);

            // A null reference leaves the VO's value as it was rather than clearing it.
            if (f.getCustomProfileField() != null) {
                to.setCustomProfileField(f.getCustomProfileField().getInternalName());
            }
            if (f.getWizardField() != null) {
                to.setWizardField(f.getWizardField().getInternalName());
            }
        } else {
            super.fill(from, to, properties, context);
        }

    }
}
