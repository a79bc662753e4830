/*
 * Reference to a content entity carrying its id and content text. The footer, frontend, frontend
 * dashboard, header and home value objects extend it without adding fields.
 */
package org.alnovel.model.contentmanagement.staticcontents;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;

/**
 * Value object for content.
 */
public class ContentVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * Descriptor for the content text field, owned by ContentVO.
     */
    public static final Property<String, ContentVO> CONTENT = new Property<>(ContentVO.class, "content", String.class);

    private String content;

    public ContentVO() {
    }

    /**
     * Sets only the id through the inherited setter; content stays null.
     */
    public ContentVO(final Long id) {
        setId(id);
    }

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }
}
