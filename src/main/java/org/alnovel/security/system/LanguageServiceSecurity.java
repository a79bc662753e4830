/*
 * Checks language operations against the two system configuration permissions given to the base
 * class, and delegates to the local language service once a check passes.
 */
package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.system.Language;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.system.LanguageServiceLocal;
import org.alnovel.model.access.Permission;
import org.alnovel.model.system.languages.LanguageDTO;
import org.alnovel.model.system.languages.LanguageData;
import org.alnovel.model.system.languages.LanguageDetailedVO;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.system.LanguageService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security implementation for {@link LanguageService}. Languages are part of the system
 * configuration: viewing them needs the configuration view permission and changing them the
 * manage one.
 */
@Security
public class LanguageServiceSecurity extends SimpleConfigurationEntityCRUDServiceSecurity<LanguageDTO, Language, LanguageData, Void> implements LanguageService {

    @Autowired
    private LanguageServiceLocal languageService;

    public LanguageServiceSecurity() {
        // The first permission governs reading and the second governs changes. No
        // language-specific check is added, so access depends only on these two permissions.
        super(Language.class, Permission.SYSTEM_CONFIGURATION_VIEW, Permission.SYSTEM_CONFIGURATION_MANAGE);
    }

    @Override
    public LanguageDetailedVO get(final LanguageVO languageVO) {
        // Only the view permission is checked, so every language can be read once that permission
        // is held.
        checkViewPermission();
        return languageService.get(languageVO);
    }

    @Override
    public List<LanguageDetailedVO> list() {
        // Listing uses the same view check as get, so both expose the same languages.
        checkViewPermission();
        return languageService.list();
    }

    @Override
    protected CRUDServiceLocal<Language, LanguageDTO, LanguageData, Void> getImplementation() {
        // The base class's create, update and remove calls delegate to this service.
        return languageService;
    }

}
