/*
 * Reads and edits translation messages: loading, searching and saving single keys, restoring
 * originals, and customized keys per language as Properties.
 */
package org.alnovel.services.contentmanagement;

import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.translations.ApplicationTranslationData;
import org.alnovel.model.contentmanagement.translations.BasicTranslationKeyDTO;
import org.alnovel.model.contentmanagement.translations.SetCustomizedTranslationsDTO;
import org.alnovel.model.contentmanagement.translations.TranslationKeyDTO;
import org.alnovel.model.contentmanagement.translations.TranslationKeyData;
import org.alnovel.model.contentmanagement.translations.TranslationKeyVO;
import org.alnovel.model.contentmanagement.translations.TranslationQuery;
import org.alnovel.model.contentmanagement.translations.TranslationsData;
import org.alnovel.model.system.languages.LanguageDetailedVO;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.services.Service;
import org.alnovel.utils.Page;
import org.alnovel.utils.Submodule;

/**
 * Service for translation message.
 */
public interface TranslationMessageService extends Service {

    /**
     * Returns translation data and takes no argument.
     */
    TranslationsData getAppI18n() throws FrameworkException;

    ApplicationTranslationData getApplicationTranslationData(LanguageVO languageVO);

    /**
     * Has the same signature as on InternalTranslationMessageService, returning translation data
     * for a set of submodules.
     */
    TranslationsData getBySubmodules(Set<org.alnovel.utils.Submodule> submodules);

    /**
     * Returns customized keys for a language given by id.
     */
    List<String> getCustomizedKeys(Long languageId);

    /**
     * Returns customized keys as Properties, and setCustomizedKeysPerLanguage below writes them
     * through a DTO.
     */
    Properties getCustomizedKeysPerLanguage(LanguageVO languageVO);

    TranslationKeyData getTranslationKeyData(BasicTranslationKeyDTO params) throws FrameworkException;

    List<LanguageDetailedVO> listTranslatableLanguages() throws FrameworkException;

    /**
     * Loads one key by language id and key string.
     */
    TranslationKeyVO loadKey(Long languageId, String key);

    /**
     * Restores the original translation for the key named by params.
     */
    void restoreOriginalTranslation(BasicTranslationKeyDTO params) throws FrameworkException;

    void saveKey(TranslationKeyDTO params) throws FrameworkException;

    /**
     * Returns one Page of keys matching the query.
     */
    Page<TranslationKeyVO> searchKeys(TranslationQuery query);

    void setCustomizedKeysPerLanguage(SetCustomizedTranslationsDTO params) throws FrameworkException;
}
