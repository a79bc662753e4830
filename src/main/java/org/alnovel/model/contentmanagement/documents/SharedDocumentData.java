/*
 * Document edit data plus a list of category references, inherited by the dynamic and static
 * document data classes.
 */
package org.alnovel.model.contentmanagement.documents;

import java.util.List;

import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;

/**
 * Data for shared document.
 */
public class SharedDocumentData extends DocumentData {

    private static final long serialVersionUID = 1L;

    /**
     * Starts null; the setter keeps the given list reference.
     */
    private List<DocumentCategoryVO> categories;

    public List<DocumentCategoryVO> getCategories() {
        return categories;
    }

    public void setCategories(final List<DocumentCategoryVO> categories) {
        this.categories = categories;
    }
}
