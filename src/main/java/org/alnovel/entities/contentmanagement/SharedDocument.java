/*
 * Adds a lazily loaded category and an internal name to a document, and reports DOCUMENTS as the
 * translation type for every subclass. Being abstract, it is stored only through concrete
 * subclasses.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * A document shared among users
 */
@Entity
public abstract class SharedDocument extends Document {

    private static final long serialVersionUID = 1L;

    /**
     * The join column allows null, so a shared document may have no category, and getCategory then
     * returns null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "category_id")
    private DocumentCategory category;

    @Basic
    @Column(name = "internal_name")
    private String internalName;

    @Override
    public DocumentCategory getCategory() {
        return category;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        // Every shared document, whatever its concrete subclass, shares this translation type.
        return DataTranslationType.DOCUMENTS;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setCategory(final DocumentCategory category) {
        this.category = category;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }

}
