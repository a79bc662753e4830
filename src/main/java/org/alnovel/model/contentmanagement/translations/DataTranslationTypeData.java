/*
 * Pairs a language with the data translation types offered for it. The types are held as
 * HierarchicalDataTranslationType nodes that can point to parent nodes. The list is stored and
 * returned by reference, and both fields start as null.
 */
package org.alnovel.model.contentmanagement.translations;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.languages.LanguageVO;

/**
 * Data for data translation type.
 */
public class DataTranslationTypeData extends Bean {

    private static final long serialVersionUID = 1L;

    private LanguageVO languageVO;
    /**
     * Nodes link upward only, so finding a node's children means scanning this list for nodes
     * whose parent is that node.
     */
    private List<HierarchicalDataTranslationType> types;

    public LanguageVO getLanguageVO() {
        return languageVO;
    }

    public List<HierarchicalDataTranslationType> getTypes() {
        return types;
    }

    public void setLanguageVO(final LanguageVO languageVO) {
        this.languageVO = languageVO;
    }

    public void setTypes(final List<HierarchicalDataTranslationType> types) {
        this.types = types;
    }
}
