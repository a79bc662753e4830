/*
 * Adds a title to the shared static content fields. The guest home and logged user home forms
 * extend this class.
 */
package org.alnovel.model.contentmanagement.staticcontents;

import org.alnovel.model.Property;

/**
 * Data used to create or edit base home content.
 */
public class BaseHomeContentDTO extends BaseStaticContentDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Descriptor for the title field, giving this class as owner, "title" as name and String as
     * value type.
     */
    public static final Property<String, BaseHomeContentDTO> TITLE = new Property<>(BaseHomeContentDTO.class, "title", String.class);

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
