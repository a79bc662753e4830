/*
 * Converts custom wizard step entities into detailed step value objects, choosing the value object
 * subtype from the concrete step class. The constructor registers the five step subtypes with
 * their matching value objects. After the generic fill, a blank title is replaced by the step's
 * name, translated for the session's configured language.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomWizardStep;
import org.alnovel.entities.system.EmailVerificationWizardStep;
import org.alnovel.entities.system.FormFieldsWizardStep;
import org.alnovel.entities.system.GroupSelectionWizardStep;
import org.alnovel.entities.system.IdentityProviderWizardStep;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.PhoneVerificationWizardStep;
import org.alnovel.entities.system.QCustomWizardStep;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.system.wizardsteps.CustomWizardStepDetailedVO;
import org.alnovel.model.system.wizardsteps.EmailVerificationWizardStepVO;
import org.alnovel.model.system.wizardsteps.FormFieldsWizardStepVO;
import org.alnovel.model.system.wizardsteps.GroupSelectionWizardStepVO;
import org.alnovel.model.system.wizardsteps.IdentityProviderWizardStepVO;
import org.alnovel.model.system.wizardsteps.PhoneVerificationWizardStepVO;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CustomWizardStepDetailedVOConverter extends EntityVOConverter<CustomWizardStepDetailedVO> {
    @Autowired
    private DataTranslationHandler dataTranslationHandler;

    public CustomWizardStepDetailedVOConverter() {
        super(CustomWizardStepDetailedVO.class);

        // Each concrete step entity is paired with its own value object class, so the converter
        // produces the specific subtype rather than the bare detailed type.
        registerMapping(GroupSelectionWizardStep.class, GroupSelectionWizardStepVO.class);
        registerMapping(IdentityProviderWizardStep.class, IdentityProviderWizardStepVO.class);
        registerMapping(FormFieldsWizardStep.class, FormFieldsWizardStepVO.class);
        registerMapping(EmailVerificationWizardStep.class, EmailVerificationWizardStepVO.class);
        registerMapping(PhoneVerificationWizardStep.class, PhoneVerificationWizardStepVO.class);
    }

    @Override
    protected void fill(Object from, CustomWizardStepDetailedVO result, Object[] otherArgs, InvocationContext.ConversionContext context) {
        // The generic fill must run first, because the title check below reads the result that it
        // fills in.
        super.fill(from, result, otherArgs, context);
        // Only a blank title triggers the fallback, so a title that was set explicitly is kept.
        // The instanceof check guards the cast for sources that are not step entities.
        if (from instanceof CustomWizardStep && StringHelper.isBlank(result.getTitle())) {
            final CustomWizardStep entity = (CustomWizardStep) from;
            // The language comes from the current session configuration, so the same step can get
            // different fallback titles for different users.
            final Language language = context.getSessionData().getConfiguration().getLanguage();
            // The title is taken from the translated value of the step's name property. For
            // example, a step with an empty title gets its name, translated into the session
            // language.
            result.setTitle(dataTranslationHandler.getValue(language, entity, QCustomWizardStep.customWizardStep.name));
        }
    }
}
