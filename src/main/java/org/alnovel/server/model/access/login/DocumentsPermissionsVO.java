/*
 * Holds whether the logged user may view individual documents, and the list of shared document
 * categories they may view.
 */
package org.alnovel.server.model.access.login;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;

/**
 * The permissions over documents of the logged user.
 */
public class DocumentsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean viewIndividual;
    /**
     * Kept and returned by reference; null until set, which this class keeps apart from an empty
     * list.
     */
    private List<DocumentCategoryVO> viewShared;

    public List<DocumentCategoryVO> getViewShared() {
        return viewShared;
    }

    public boolean isViewIndividual() {
        return viewIndividual;
    }

    public void setViewIndividual(final boolean viewIndividual) {
        this.viewIndividual = viewIndividual;
    }

    public void setViewShared(final List<DocumentCategoryVO> viewShared) {
        this.viewShared = viewShared;
    }

}
