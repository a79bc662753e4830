/*
 * Edit data for a document custom field, binding the generic CustomFieldData to
 * DocumentCustomFieldDTO with no extra members.
 */
package org.alnovel.model.contentmanagement.documentfields;

import org.alnovel.model.system.fields.CustomFieldData;

/**
 * Data for document custom field.
 */
public class DocumentCustomFieldData extends CustomFieldData<DocumentCustomFieldDTO> {

    private static final long serialVersionUID = 1L;
}
