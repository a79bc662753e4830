/*
 * Reads and writes data translations per language, and deletes orphans.
 */
package org.alnovel.services.contentmanagement;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.translations.DataTranslationDTO;
import org.alnovel.model.contentmanagement.translations.DataTranslationData;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.services.Service;

/**
 * Service for data translation.
 */
public interface DataTranslationService extends Service {

    /**
     * Returns a count as a long and declares no checked exception.
     */
    long deleteOrphans();

    /**
     * Returns translation data for one language and one translation type.
     */
    DataTranslationData getData(LanguageVO _language, DataTranslationType type) throws FrameworkException;

    /**
     * Applies a list of translation DTOs to the given language.
     */
    void translate(LanguageVO _language, List<DataTranslationDTO> data) throws FrameworkException;
}
