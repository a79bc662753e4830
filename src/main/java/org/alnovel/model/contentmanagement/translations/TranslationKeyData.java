/*
 * Pairs a translation key's value object with the language it belongs to and an editable flag,
 * storing each as set and returning it unchanged.
 */
package org.alnovel.model.contentmanagement.translations;

import org.alnovel.model.Bean;
import org.alnovel.model.system.languages.LanguageVO;

/**
 * Data for translation key.
 */
public class TranslationKeyData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so it reads false until setEditable(true) is called.
     */
    private boolean editable;
    private LanguageVO languageVO;
    private TranslationKeyVO translationKeyVO;

    public LanguageVO getLanguageVO() {
        return languageVO;
    }

    public TranslationKeyVO getTranslationKeyVO() {
        return translationKeyVO;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setLanguageVO(final LanguageVO languageVO) {
        this.languageVO = languageVO;
    }

    public void setTranslationKeyVO(final TranslationKeyVO translationKeyVO) {
        this.translationKeyVO = translationKeyVO;
    }
}
