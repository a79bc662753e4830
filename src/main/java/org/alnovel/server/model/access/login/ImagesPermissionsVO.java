/*
 * Holds the logged user's image permissions: a flag for their own custom images and two lists of
 * system image categories, one to manage and one to view.
 */
package org.alnovel.server.model.access.login;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;

/**
 * The permissions over images of the logged user.
 */
public class ImagesPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean myCustom;
    /**
     * Both lists are kept and returned by reference and start as null; a category set in
     * manageCategories is not added to viewCategories here.
     */
    private List<SystemImageCategoryVO> manageCategories;
    private List<SystemImageCategoryVO> viewCategories;

    public List<SystemImageCategoryVO> getManageCategories() {
        return manageCategories;
    }

    public List<SystemImageCategoryVO> getViewCategories() {
        return viewCategories;
    }

    public boolean isMyCustom() {
        return myCustom;
    }

    public void setManageCategories(final List<SystemImageCategoryVO> manageCategories) {
        this.manageCategories = manageCategories;
    }

    public void setMyCustom(final boolean myCustom) {
        this.myCustom = myCustom;
    }

    public void setViewCategories(final List<SystemImageCategoryVO> viewCategories) {
        this.viewCategories = viewCategories;
    }

}
