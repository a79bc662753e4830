/*
 * Adds ad category filters to QueryParameters: a node type (LEAF or ROOT), a parent category and a
 * returnInactive flag, each kept exactly as set.
 */
package org.alnovel.model.marketplace.categories;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for searching ad category.
 */
public class AdCategoryQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private AdCategoryNodeType nodeType;
    private AdCategoryVO parent;
    /**
     * A primitive that defaults to false, while nodeType and parent default to null when they are
     * left unset.
     */
    private boolean returnInactive;

    public AdCategoryNodeType getNodeType() {
        return nodeType;
    }

    public AdCategoryVO getParent() {
        return parent;
    }

    public boolean isReturnInactive() {
        return returnInactive;
    }

    public void setNodeType(final AdCategoryNodeType nodeType) {
        this.nodeType = nodeType;
    }

    public void setParent(final AdCategoryVO parent) {
        this.parent = parent;
    }

    public void setReturnInactive(final boolean returnInactive) {
        this.returnInactive = returnInactive;
    }
}
