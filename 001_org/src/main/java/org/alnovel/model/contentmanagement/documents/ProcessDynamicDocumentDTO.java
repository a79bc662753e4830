package org.alnovel.model.contentmanagement.documents;

import java.util.Map;

import org.alnovel.model.Bean;
import org.alnovel.model.MapProperty;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Data used to create or edit process dynamic document.
 */
public class ProcessDynamicDocumentDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final MapProperty<String, String> FORM_FIELDS = new MapProperty<>(ProcessDynamicDocumentDTO.class, "formFields", String.class, String.class);

    private DocumentVO document;
    private Map<String, String> formFields;
    private UserLocatorVO user;

    public DocumentVO getDocument() {
        return document;
    }

    public Map<String, String> getFormFields() {
        return formFields;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setDocument(final DocumentVO document) {
        this.document = document;
    }

    public void setFormFields(final Map<String, String> formFields) {
        this.formFields = formFields;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }
}
