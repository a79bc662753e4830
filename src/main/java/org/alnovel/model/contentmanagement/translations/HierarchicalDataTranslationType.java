/*
 * Represents a node in a tree of data translation types, holding a name, a group, an optional
 * concrete type and a link to its parent node. Links point upward only, and a node with a null
 * parent is a root.
 */
package org.alnovel.model.contentmanagement.translations;

import org.alnovel.model.Bean;

/**
 * Hierarchical data translation type.
 */
public class HierarchicalDataTranslationType extends Bean {

    private static final long serialVersionUID = 1L;

    private DataTranslationTypeGroup group;
    private String name;
    /**
     * Stored as a reference to the parent object, so following parents until null gives the path
     * from this node up to its root.
     */
    private HierarchicalDataTranslationType parent;
    /**
     * Not required by this class, so a node can carry a name and group without a type.
     */
    private DataTranslationType type;

    public DataTranslationTypeGroup getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public HierarchicalDataTranslationType getParent() {
        return parent;
    }

    public DataTranslationType getType() {
        return type;
    }

    public void setGroup(final DataTranslationTypeGroup group) {
        this.group = group;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setParent(final HierarchicalDataTranslationType parent) {
        this.parent = parent;
    }

    public void setType(final DataTranslationType type) {
        this.type = type;
    }
}
