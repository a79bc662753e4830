/*
 * Inputs for loading the data to edit a document: a category, a nature from DocumentNature and a
 * user locator. The three fields are independent, start null and are not checked against each
 * other here, so a user and a category may both be set.
 */
package org.alnovel.model.contentmanagement.documents;

import org.alnovel.model.Bean;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters used to get the data for editing document.
 */
public class DocumentDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    private DocumentCategoryVO category;
    private DocumentNature nature;
    private UserLocatorVO user;

    public DocumentCategoryVO getCategory() {
        return category;
    }

    public DocumentNature getNature() {
        return nature;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setCategory(final DocumentCategoryVO category) {
        this.category = category;
    }

    public void setNature(final DocumentNature nature) {
        this.nature = nature;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }
}
