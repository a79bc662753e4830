/*
 * Edit form for a menu group, adding a name and a screen position to the inherited menu entry
 * data.
 */
package org.alnovel.model.contentmanagement.contentitems;

import org.alnovel.model.Property;

/**
 * Data used to create or edit menu group.
 */
public class MenuGroupDTO extends MenuEntryDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Describes the position field by owner class, field name and value class; when renaming the
     * field, change this name string with it so the two stay equal.
     */
    public static final Property<MenuGroupPosition, MenuGroupDTO> POSITION = new Property<>(MenuGroupDTO.class, "position", MenuGroupPosition.class);

    private String name;
    private MenuGroupPosition position;

    public String getName() {
        return name;
    }

    public MenuGroupPosition getPosition() {
        return position;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPosition(final MenuGroupPosition position) {
        this.position = position;
    }
}
