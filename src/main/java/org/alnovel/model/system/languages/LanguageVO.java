/*
 * Refers to a language, either empty or by id, which the second constructor hands on to
 * ConfigurationEntityVO.
 */
package org.alnovel.model.system.languages;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for language.
 */
public class LanguageVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public LanguageVO() {
    }

    public LanguageVO(final Long id) {
        super(id);
    }
}
