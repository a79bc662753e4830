/*
 * Input for processing a dynamic document: the document reference, a user locator and the entered
 * custom field values.
 */
package org.alnovel.model.contentmanagement.documents;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Data used to create or edit process dynamic document.
 */
public class ProcessDynamicDocumentDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * A ListProperty rather than a Property, because formFields holds a list whose elements are
     * CustomFieldValueDTO.
     */
    public static final ListProperty<CustomFieldValueDTO, ProcessDynamicDocumentDTO> FORM_FIELDS = new ListProperty<>(ProcessDynamicDocumentDTO.class, "formFields", CustomFieldValueDTO.class);

    /**
     * Typed as the general DocumentVO, not DynamicDocumentVO, so any document reference can be
     * assigned here.
     */
    private DocumentVO document;
    private List<CustomFieldValueDTO> formFields;
    private UserLocatorVO user;

    public DocumentVO getDocument() {
        return document;
    }

    public List<CustomFieldValueDTO> getFormFields() {
        return formFields;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setDocument(final DocumentVO document) {
        this.document = document;
    }

    public void setFormFields(final List<CustomFieldValueDTO> formFields) {
        this.formFields = formFields;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }
}
