package org.alnovel.model.contentmanagement.documents;

import org.alnovel.model.Property;

/**
 * Data used to create or edit dynamic document.
 */
public class DynamicDocumentDTO extends SharedDocumentDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, DynamicDocumentDTO> CONTENT = new Property<>(DynamicDocumentDTO.class, "content", String.class);

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }
}
