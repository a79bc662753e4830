/*
 * Holds search filters for transactions awaiting feedback on top of the common QueryParameters: a
 * from user and a to user, both UserVO and both null until set.
 */
package org.alnovel.model.users.references;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.users.users.UserVO;

/**
 * Query parameters for searching transactions awaiting feedback.
 */
public class TransactionsAwaitingFeedbackQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, TransactionsAwaitingFeedbackQuery> FROM = new Property<>(TransactionsAwaitingFeedbackQuery.class, "from", UserVO.class);
    public static final Property<UserVO, TransactionsAwaitingFeedbackQuery> TO = new Property<>(TransactionsAwaitingFeedbackQuery.class, "to", UserVO.class);

    private UserVO from;
    /**
     * The setters keep the passed UserVO references without checks, so from and to may name the
     * same user.
     */
    private UserVO to;

    public UserVO getFrom() {
        return from;
    }

    public UserVO getTo() {
        return to;
    }

    public void setFrom(final UserVO from) {
        this.from = from;
    }

    public void setTo(final UserVO to) {
        this.to = to;
    }
}
