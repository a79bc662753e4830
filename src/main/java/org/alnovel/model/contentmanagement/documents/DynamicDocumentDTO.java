/*
 * Edit form for a dynamic document, adding text content, a content script reference and that
 * script's parameters to the shared document fields.
 */
package org.alnovel.model.contentmanagement.documents;

import org.alnovel.model.Property;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data used to create or edit dynamic document.
 */
public class DynamicDocumentDTO extends SharedDocumentDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Only content has a Property constant; contentScript and contentScriptParameters have none.
     */
    public static final Property<String, DynamicDocumentDTO> CONTENT = new Property<>(DynamicDocumentDTO.class, "content", String.class);

    private String content;
    private CustomScriptVO contentScript;
    /**
     * Script parameters are kept as one String, not split into names and values in this class.
     */
    private String contentScriptParameters;

    public String getContent() {
        return content;
    }

    public CustomScriptVO getContentScript() {
        return contentScript;
    }

    public String getContentScriptParameters() {
        return contentScriptParameters;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setContentScript(final CustomScriptVO contentScript) {
        this.contentScript = contentScript;
    }

    public void setContentScriptParameters(final String contentScriptParameters) {
        this.contentScriptParameters = contentScriptParameters;
    }
}
