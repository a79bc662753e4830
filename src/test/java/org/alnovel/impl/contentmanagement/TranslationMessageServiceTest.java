package org.alnovel.impl.contentmanagement;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.contentmanagement.translations.BasicTranslationKeyDTO;
import org.alnovel.model.contentmanagement.translations.TranslationKeyDTO;
import org.alnovel.model.contentmanagement.translations.TranslationKeyVO;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Translations: a message key customized for a language resolves to the new text until it is restored.
 */
@ExtendWith(ManagedStart.class)
class TranslationMessageServiceTest {

    @Test
    void customizedKeyResolvedAndRestored() {
        asSystem(status -> {
            final TranslationMessageServiceLocal service = bean(TranslationMessageServiceLocal.class);
            final Long languageId = bean(ConfigurationHandler.class).getDefault().getDefaultLanguage().getId();
            final String key = ContentManagementKeys.ContentItems.BANNER_CONTENT.fullKey();
            final TranslationKeyDTO dto = new TranslationKeyDTO();
            dto.setLanguage(new LanguageVO(languageId));
            dto.setKey(key);
            dto.setValue("Promotion\ntext");
            service.saveKey(dto);

            final TranslationKeyVO customized = service.loadKey(languageId, key);
            assertTrue(customized.isCustomized());
            assertEquals("Promotion<br>text", customized.getCurrentTranslation());
            assertEquals("Banner content", customized.getOriginalTranslation());
            assertEquals("Promotion<br>text", bean(TranslationHandler.class).getResourceBundle(bean(ConfigurationHandler.class).getDefault().getDefaultLanguage()).getString(key));

            final BasicTranslationKeyDTO restore = new BasicTranslationKeyDTO();
            restore.setLanguage(new LanguageVO(languageId));
            restore.setKey(key);
            service.restoreOriginalTranslation(restore);
            final TranslationKeyVO restored = service.loadKey(languageId, key);
            assertFalse(restored.isCustomized());
            assertEquals("Banner content", restored.getCurrentTranslation());
            return null;
        });
    }
}
