/*
 * Holds a custom SVG icon for display: its name and its content, kept as a String, on top of what
 * EntityVO holds.
 */
package org.alnovel.model.system.images;

import org.alnovel.model.EntityVO;

/**
 * Value object for custom svg icon.
 */
public class CustomSvgIconVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private String content;
    private String name;

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
