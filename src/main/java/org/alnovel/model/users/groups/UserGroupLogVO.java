/*
 * A log entry tying a BasicGroupVO to a start and an end DateTime, the BasicUserVO held in by, and
 * a comment, each field with a descriptor. It extends EntityVO, and ChangeGroupData carries a list
 * of these entries in its logs field.
 */
package org.alnovel.model.users.groups;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.utils.DateTime;

/**
 * Value object of a user group log.
 */
public class UserGroupLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<BasicUserVO, UserGroupLogVO> BY = new Property<>(UserGroupLogVO.class, "by", BasicUserVO.class);
    public static final Property<String, UserGroupLogVO> COMMENT = new Property<>(UserGroupLogVO.class, "comment", String.class);
    public static final Property<DateTime, UserGroupLogVO> END_DATE = new Property<>(UserGroupLogVO.class, "endDate", DateTime.class);
    public static final Property<BasicGroupVO, UserGroupLogVO> GROUP = new Property<>(UserGroupLogVO.class, "group", BasicGroupVO.class);
    public static final Property<DateTime, UserGroupLogVO> START_DATE = new Property<>(UserGroupLogVO.class, "startDate", DateTime.class);

    /**
     * All five fields start as null, and nothing here checks that endDate does not come before
     * startDate.
     */
    private BasicUserVO by;
    private String comment;
    private DateTime endDate;
    private BasicGroupVO group;
    private DateTime startDate;

    public UserGroupLogVO() {
    }

    /**
     * Only the id is set; the other fields stay null until their setters run.
     */
    public UserGroupLogVO(final Long id) {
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

    public BasicGroupVO getGroup() {
        return group;
    }

    public DateTime getStartDate() {
        return startDate;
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

    public void setGroup(final BasicGroupVO group) {
        this.group = group;
    }

    public void setStartDate(final DateTime startDate) {
        this.startDate = startDate;
    }
}
