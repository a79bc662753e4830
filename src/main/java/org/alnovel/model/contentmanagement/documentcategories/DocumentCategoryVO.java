/*
 * Reference to a document category under the configuration entity base, created empty or from an
 * id through setId.
 */
package org.alnovel.model.contentmanagement.documentcategories;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for document category.
 */
public class DocumentCategoryVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public DocumentCategoryVO() {
    }

    public DocumentCategoryVO(final Long id) {
        setId(id);
    }
}
