/*
 * Carries a named custom SVG icon for saving, adding its content text to the inherited named
 * entity fields. CONTENT is the typed property descriptor for that text.
 */
package org.alnovel.model.system.images;

import org.alnovel.model.NamedEntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object for custom svg icon.
 */
public class CustomSvgIconDTO extends NamedEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, CustomSvgIconDTO> CONTENT = new Property<>(CustomSvgIconDTO.class, "content", String.class);

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }
}
