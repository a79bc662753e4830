/*
 * Edit form for a static document, adding a public access flag to the shared document fields.
 */
package org.alnovel.model.contentmanagement.documents;

import org.alnovel.model.Property;

/**
 * Data used to create or edit static document.
 */
public class StaticDocumentDTO extends SharedDocumentDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, StaticDocumentDTO> PUBLICLY_ACCESSIBLE = new Property<>(StaticDocumentDTO.class, "publiclyAccessible", Boolean.class);

    /**
     * Primitive, so a new form is not publicly accessible until the flag is set to true.
     */
    private boolean publiclyAccessible;

    public boolean isPubliclyAccessible() {
        return publiclyAccessible;
    }

    public void setPubliclyAccessible(final boolean publiclyAccessible) {
        this.publiclyAccessible = publiclyAccessible;
    }
}
