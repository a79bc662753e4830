/*
 * Builds a readable display name for each place a custom script is used, on top of the base
 * conversion. The base converter fills the value object first, then the source entity's type picks
 * how the name is made. Most types join the name of an owning configuration or wizard and the
 * item's own name with " - ". A channel configuration uses its configuration's name alone. A
 * source of any other type keeps whatever the base conversion set.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.contentmanagement.BaseStaticContent;
import org.alnovel.entities.contentmanagement.ContentItem;
import org.alnovel.entities.contentmanagement.MobilePage;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.CustomWizardStep;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.system.scripts.CustomScriptUsedInVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Gives a human readable name for a custom script usage
 */
@Component
public class CustomScriptUsedInVOConverter extends EntityVOConverter<CustomScriptUsedInVO> {
    @Autowired
    private DataTranslationHandler dataTranslationHandler;
    @Autowired
    private TranslationHandler translationHandler;

    public CustomScriptUsedInVOConverter() {
        super(CustomScriptUsedInVO.class);
    }

    @Override
    public CustomScriptUsedInVO convert(Class<CustomScriptUsedInVO> type, Object from, Object[] fixes, InvocationContext.ConversionContext context) {
        // The base conversion runs first so that every field other than the name is already filled
        // in before a branch overwrites the name.
        CustomScriptUsedInVO link = super.convert(type, from, fixes, context);
        // The checks run in order and only the first match applies, so a class that passed more
        // than one check would be named by the earlier branch.
        if (from instanceof ChannelConfiguration) {
            ChannelConfiguration cc = (ChannelConfiguration) from;
            // A channel configuration gets no " - " suffix, so its name is just the translated
            // name of its configuration.
            link.setName(dataTranslationHandler.getName(cc.getConfiguration()));
        } else if (from instanceof BaseStaticContent) {
            BaseStaticContent bsc = (BaseStaticContent) from;
            String configurationName = dataTranslationHandler.getName(bsc.getConfiguration());
            // Static content is named by the translated message for its nature, not by a
            // translated name of the item. For example, a configuration named "Main" and a nature
            // message "Login" give "Main - Login".
            String scName = translationHandler.message(bsc.getNature().getMessageKey());
            link.setName(configurationName + " - " + scName);
        } else if (from instanceof ContentItem) {
            ContentItem item = (ContentItem) from;
            String configurationName = dataTranslationHandler.getName(item.getConfiguration());
            String scName = dataTranslationHandler.getName(item);
            link.setName(configurationName + " - " + scName);
        } else if (from instanceof MobilePage) {
            MobilePage page = (MobilePage) from;
            String configurationName = dataTranslationHandler.getName(page.getConfiguration());
            String scName = dataTranslationHandler.getName(page);
            link.setName(configurationName + " - " + scName);
        } else if (from instanceof CustomWizardField) {
            CustomWizardField customField = (CustomWizardField) from;
            // Wizard fields and steps are prefixed by their wizard's name, not by a
            // configuration's name.
            String wizardName = dataTranslationHandler.getName(customField.getWizard());
            String fieldName = dataTranslationHandler.getName(customField);
            link.setName(wizardName + " - " + fieldName);
        } else if (from instanceof CustomWizardStep) {
            CustomWizardStep step = (CustomWizardStep) from;
            String wizardName = dataTranslationHandler.getName(step.getWizard());
            String stepName = dataTranslationHandler.getName(step);
            link.setName(wizardName + " - " + stepName);
        }
        return link;
    }
}
