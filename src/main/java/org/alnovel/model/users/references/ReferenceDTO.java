/*
 * Holds the two fields that reference DTOs share, free-text comments and a ReferenceLevel;
 * GeneralReferenceDTO extends it with a date and users.
 */
package org.alnovel.model.users.references;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object of a reference.
 */
public class ReferenceDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ReferenceDTO> COMMENTS = new Property<>(ReferenceDTO.class, "comments", String.class);
    public static final Property<ReferenceLevel, ReferenceDTO> LEVEL = new Property<>(ReferenceDTO.class, "level", ReferenceLevel.class);

    private String comments;
    /**
     * Null until set; ReferenceLevel gives points from -2 for VERY_BAD up to +2 for VERY_GOOD,
     * with NEUTRAL and NA both at 0.
     */
    private ReferenceLevel level;

    public String getComments() {
        return comments;
    }

    public ReferenceLevel getLevel() {
        return level;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    public void setLevel(final ReferenceLevel level) {
        this.level = level;
    }
}
