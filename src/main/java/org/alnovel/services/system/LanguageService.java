/*
 * Declares the language contract on CRUDService with LanguageDTO and LanguageData, adding calls
 * that return the richer LanguageDetailedVO.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.system.languages.LanguageDTO;
import org.alnovel.model.system.languages.LanguageData;
import org.alnovel.model.system.languages.LanguageDetailedVO;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.services.CRUDService;

/**
 * Service interface for language.
 */
public interface LanguageService extends CRUDService<LanguageDTO, LanguageData, Void> {

    /**
     * Expands a LanguageVO reference into its LanguageDetailedVO.
     */
    LanguageDetailedVO get(LanguageVO languageVO);

    List<LanguageDetailedVO> list();

}
