/*
 * Describes how Language entities appear in the entity log: the log type LANGUAGE, the five
 * LanguageDTO properties tracked with their display keys, and a read check before a logged
 * language can be viewed. getEntityToViewLog loads the language and hands it back only when
 * LanguageServiceSecurity allows READ on it.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.Language;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.languages.LanguageDTO;
import org.alnovel.security.system.LanguageServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class LanguageEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<Language, LanguageDTO> {

    @Autowired
    @Lazy
    private LanguageServiceSecurity languageServiceSecurity;

    @Override
    public Class<Language> getEntityClass() {
        return Language.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.LANGUAGE;
    }

    @Override
    public EntityLogDescriptor<? extends LanguageDTO> resolveLogDescriptor(final Language language) {
        return new EntityLogDescriptor<>(LanguageDTO.class)
                .property(LanguageDTO.NAME, GeneralKeys.Ui.NAME)
                .property(LanguageDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(LanguageDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(LanguageDTO.PARENT, SystemKeys.Languages.PARENT)
                .property(LanguageDTO.TEMPLATE, SystemKeys.Languages.TEMPLATE);
    }

    @Override
    protected Language getEntityToViewLog(final long id) {
        Language language = find(Language.class, id);
        // Returns null instead of throwing when the current session may not read the language.
        return languageServiceSecurity.canPerformOperation(language, CRUDOperation.READ) ? language : null;
    }

}
