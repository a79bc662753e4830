/*
 * Wraps a language entity with the list of languages that may be picked as its parent.
 */
package org.alnovel.model.system.languages;

import java.util.List;

import org.alnovel.model.EntityData;

/**
 * Data of language.
 */
public class LanguageData extends EntityData<LanguageDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the caller's list as it is, so null and later changes pass through unchanged.
     */
    private List<LanguageVO> possibleParents;

    public List<LanguageVO> getPossibleParents() {
        return possibleParents;
    }

    public void setPossibleParents(final List<LanguageVO> possibleParents) {
        this.possibleParents = possibleParents;
    }
}
