/*
 * Pairs the translation categories shown for a language with that language's detailed value
 * object. Both fields are set through plain setters and start as null.
 */
package org.alnovel.model.contentmanagement.translations;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.languages.LanguageDetailedVO;

/**
 * Data for application translation.
 */
public class ApplicationTranslationData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * A single sequence; any nesting among categories is expressed only through each
     * TranslationCategoryVO parent link, not by the structure of this list.
     */
    private List<TranslationCategoryVO> categories;
    private LanguageDetailedVO languageVO;

    public List<TranslationCategoryVO> getCategories() {
        return categories;
    }

    public LanguageDetailedVO getLanguageVO() {
        return languageVO;
    }

    public void setCategories(final List<TranslationCategoryVO> categories) {
        this.categories = categories;
    }

    public void setLanguageVO(final LanguageDetailedVO languageVO) {
        this.languageVO = languageVO;
    }
}
