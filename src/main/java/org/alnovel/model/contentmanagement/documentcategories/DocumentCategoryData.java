/*
 * Edit data for a document category, with EntityData typed to DocumentCategoryDTO and nothing
 * added.
 */
package org.alnovel.model.contentmanagement.documentcategories;

import org.alnovel.model.EntityData;

/**
 * Data for document category.
 */
public class DocumentCategoryData extends EntityData<DocumentCategoryDTO> {

    private static final long serialVersionUID = 1L;
}
