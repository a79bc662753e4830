/*
 * Describes a category of application translations by name, module and submodule, with an optional
 * parent that places it in a tree of categories. Fields are plain properties, and a null parent
 * marks a top-level category.
 */
package org.alnovel.model.contentmanagement.translations;

import org.alnovel.model.Bean;
import org.alnovel.utils.Module;
import org.alnovel.utils.Submodule;

/**
 * Value object for translation category.
 */
public class TranslationCategoryVO extends Bean {

    private static final long serialVersionUID = 1L;

    private Module module;
    private String name;
    /**
     * Stored as a reference to the parent object, so following parents until null gives the path
     * from this category up to its root.
     */
    private TranslationCategoryVO parent;
    private Submodule submodule;

    public Module getModule() {
        return module;
    }

    public String getName() {
        return name;
    }

    public TranslationCategoryVO getParent() {
        return parent;
    }

    public Submodule getSubmodule() {
        return submodule;
    }

    public void setModule(final Module module) {
        this.module = module;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setParent(final TranslationCategoryVO parent) {
        this.parent = parent;
    }

    public void setSubmodule(final Submodule submodule) {
        this.submodule = submodule;
    }
}
