/*
 * Records one status period of a user as an entity: the UserStatus held, the user who set it, a
 * comment, and the start and end DateTimes. It extends EntityVO. The Long constructor sets only
 * the inherited id, which gives an instance carrying an id and nothing else.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Value object of a user status log.
 */
public class UserStatusLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<BasicUserVO, UserStatusLogVO> BY = new Property<>(UserStatusLogVO.class, "by", BasicUserVO.class);
    public static final Property<String, UserStatusLogVO> COMMENT = new Property<>(UserStatusLogVO.class, "comment", String.class);
    public static final Property<DateTime, UserStatusLogVO> END_DATE = new Property<>(UserStatusLogVO.class, "endDate", DateTime.class);
    public static final Property<DateTime, UserStatusLogVO> START_DATE = new Property<>(UserStatusLogVO.class, "startDate", DateTime.class);
    public static final Property<UserStatus, UserStatusLogVO> STATUS = new Property<>(UserStatusLogVO.class, "status", UserStatus.class);

    private BasicUserVO by;
    private String comment;
    /**
     * endDate and startDate are independent fields. Nothing here orders them, and either one may
     * stay null.
     */
    private DateTime endDate;
    private DateTime startDate;
    /**
     * Typed with UserStatus, whose isRemoved() is true only for REMOVED and PURGED.
     */
    private UserStatus status;

    public UserStatusLogVO() {
    }

    /**
     * Sets only the inherited id through setId; by, comment, both dates and status remain null.
     */
    public UserStatusLogVO(final Long id) {
        setId(id);
    }

    public BasicUserVO getBy() {
        return by;
    }

    public String getComment() {
        return comment;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public UserStatus getStatus() {
        return status;
    }

    public void setBy(final BasicUserVO by) {
        this.by = by;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public void setEndDate(final DateTime endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(final DateTime startDate) {
        this.startDate = startDate;
    }

    public void setStatus(final UserStatus status) {
        this.status = status;
    }
}
