/*
 * Shaped like ProcessDynamicDocumentDTO but holding a full UserVO instead of a user locator, and
 * detailed custom field definitions (CustomFieldDetailedVO) instead of entered values. The
 * document is again typed as the general DocumentVO, and each field starts null.
 */
package org.alnovel.model.contentmanagement.documents;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for process dynamic document.
 */
public class ProcessDynamicDocumentData extends Bean {

    private static final long serialVersionUID = 1L;

    private DocumentVO document;
    private List<CustomFieldDetailedVO> formFields;
    private UserVO user;

    public DocumentVO getDocument() {
        return document;
    }

    public List<CustomFieldDetailedVO> getFormFields() {
        return formFields;
    }

    public UserVO getUser() {
        return user;
    }

    public void setDocument(final DocumentVO document) {
        this.document = document;
    }

    public void setFormFields(final List<CustomFieldDetailedVO> formFields) {
        this.formFields = formFields;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
