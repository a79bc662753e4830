/*
 * Edit data for a dynamic document: the shared document data with its categories, plus a list of
 * custom field references held as form fields.
 */
package org.alnovel.model.contentmanagement.documents;

import java.util.List;

import org.alnovel.model.system.fields.CustomFieldVO;

/**
 * Data for dynamic document.
 */
public class DynamicDocumentData extends SharedDocumentData {

    private static final long serialVersionUID = 1L;

    private List<CustomFieldVO> formFields;

    public List<CustomFieldVO> getFormFields() {
        return formFields;
    }

    public void setFormFields(final List<CustomFieldVO> formFields) {
        this.formFields = formFields;
    }
}
