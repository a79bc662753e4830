/*
 * System image category CRUD contract with Void as its third type argument, plus a listing.
 */
package org.alnovel.services.contentmanagement;

import java.util.List;

import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryDTO;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryData;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;
import org.alnovel.services.CRUDService;

/**
 * Service for system image category.
 */
public interface SystemImageCategoryService extends CRUDService<SystemImageCategoryDTO, SystemImageCategoryData, Void> {

    /**
     * Lists categories, taking no argument and declaring no checked exception.
     */
    List<SystemImageCategoryVO> list();
}
