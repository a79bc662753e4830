/*
 * Records one action taken on a password: which PasswordAction, which user performed it and when.
 * It extends EntityVO. The no-argument constructor leaves every field unset.
 */
package org.alnovel.model.access.passwords;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.utils.DateTime;

/**
 * Value object for a log of an action over a password.
 */
public class PasswordLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * Typed property handles for all three fields, with name strings that match the field names.
     */
    public static final Property<PasswordAction, PasswordLogVO> ACTION = new Property<>(PasswordLogVO.class, "action", PasswordAction.class);
    public static final Property<BasicUserVO, PasswordLogVO> BY = new Property<>(PasswordLogVO.class, "by", BasicUserVO.class);
    public static final Property<DateTime, PasswordLogVO> DATE = new Property<>(PasswordLogVO.class, "date", DateTime.class);

    private PasswordAction action;
    private BasicUserVO by;
    private DateTime date;

    public PasswordLogVO() {
    }

    /**
     * Passes the id to EntityVO; action, by and date stay null until set.
     */
    public PasswordLogVO(final Long id) {
        super(id);
    }

    public PasswordAction getAction() {
        return action;
    }

    public BasicUserVO getBy() {
        return by;
    }

    public DateTime getDate() {
        return date;
    }

    public void setAction(final PasswordAction action) {
        this.action = action;
    }

    public void setBy(final BasicUserVO by) {
        this.by = by;
    }

    public void setDate(final DateTime date) {
        this.date = date;
    }
}
