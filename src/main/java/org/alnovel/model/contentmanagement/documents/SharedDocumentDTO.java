/*
 * Edit form for documents that belong to a category. It is the parent of the dynamic and static
 * document forms, and adds one category reference to the base document form.
 */
package org.alnovel.model.contentmanagement.documents;

import org.alnovel.model.Property;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;

/**
 * Data used to create or edit shared document.
 */
public class SharedDocumentDTO extends DocumentDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<DocumentCategoryVO, SharedDocumentDTO> CATEGORY = new Property<>(SharedDocumentDTO.class, "category", DocumentCategoryVO.class);

    private DocumentCategoryVO category;

    public DocumentCategoryVO getCategory() {
        return category;
    }

    public void setCategory(final DocumentCategoryVO category) {
        this.category = category;
    }
}
