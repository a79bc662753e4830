/*
 * Holds the starting state for a document search: a DocumentQuery, a user, two separate category
 * lists named for viewing and for managing, and a flag about individual documents. The lists are
 * distinct fields, so a category may appear in one, both or neither, and nothing here keeps them
 * consistent.
 */
package org.alnovel.model.contentmanagement.documents;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for searching document.
 */
public class DocumentSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive boolean, so it reads false until setCanManageIndividual(true) is called.
     */
    private boolean canManageIndividual;
    private List<DocumentCategoryVO> manageCategories;
    private DocumentQuery query;
    private UserVO user;
    private List<DocumentCategoryVO> viewCategories;

    public List<DocumentCategoryVO> getManageCategories() {
        return manageCategories;
    }

    public DocumentQuery getQuery() {
        return query;
    }

    public UserVO getUser() {
        return user;
    }

    public List<DocumentCategoryVO> getViewCategories() {
        return viewCategories;
    }

    public boolean isCanManageIndividual() {
        return canManageIndividual;
    }

    public void setCanManageIndividual(final boolean canManageIndividual) {
        this.canManageIndividual = canManageIndividual;
    }

    public void setManageCategories(final List<DocumentCategoryVO> manageCategories) {
        this.manageCategories = manageCategories;
    }

    public void setQuery(final DocumentQuery query) {
        this.query = query;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setViewCategories(final List<DocumentCategoryVO> viewCategories) {
        this.viewCategories = viewCategories;
    }
}
