/*
 * Edit data for a system image category, typing EntityData to SystemImageCategoryDTO and adding
 * nothing.
 */
package org.alnovel.model.contentmanagement.imagecategories;

import org.alnovel.model.EntityData;

/**
 * Data for system image category.
 */
public class SystemImageCategoryData extends EntityData<SystemImageCategoryDTO> {

    private static final long serialVersionUID = 1L;
}
