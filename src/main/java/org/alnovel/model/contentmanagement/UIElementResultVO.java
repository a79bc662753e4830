/*
 * Adds one content string to VersionedVO. ThemeResultVO builds on this class, so theme results
 * carry the same content field.
 */
package org.alnovel.model.contentmanagement;

import org.alnovel.model.VersionedVO;

/**
 * Value object for UI element result.
 */
public class UIElementResultVO extends VersionedVO {

    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }
}
