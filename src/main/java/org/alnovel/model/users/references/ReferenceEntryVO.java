/*
 * Describes one reference entry: the related user, the reference type, its level, comments and
 * date. Only relatedUser and referenceType have Property constants; level, comments and date are
 * reached through their accessors alone.
 */
package org.alnovel.model.users.references;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.DateTime;

/**
 * Value object of a reference entry.
 */
public class ReferenceEntryVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, ReferenceEntryVO> RELATED_USER = new Property<>(ReferenceEntryVO.class, "relatedUser", UserVO.class);
    public static final Property<ReferenceType, ReferenceEntryVO> REFERENCE_TYPE = new Property<>(ReferenceEntryVO.class, "referenceType", ReferenceType.class);

    private UserVO relatedUser;
    private ReferenceType referenceType;
    /**
     * Follows ReferenceLevel: isPositive holds for GOOD and VERY_GOOD, isNegative for BAD and
     * VERY_BAD, and neither for NEUTRAL or NA.
     */
    private ReferenceLevel level;
    private String comments;
    private DateTime date;

    public ReferenceEntryVO() {
    }

    /**
     * Builds an entry holding only its id; every field declared here stays null.
     */
    public ReferenceEntryVO(final Long id) {
        setId(id);
    }

    public String getComments() {
        return comments;
    }

    public DateTime getDate() {
        return date;
    }

    public ReferenceLevel getLevel() {
        return level;
    }

    public ReferenceType getReferenceType() {
        return referenceType;
    }

    public UserVO getRelatedUser() {
        return relatedUser;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    public void setDate(final DateTime date) {
        this.date = date;
    }

    public void setLevel(final ReferenceLevel level) {
        this.level = level;
    }

    public void setReferenceType(final ReferenceType referenceType) {
        this.referenceType = referenceType;
    }

    public void setRelatedUser(final UserVO relatedUser) {
        this.relatedUser = relatedUser;
    }
}
