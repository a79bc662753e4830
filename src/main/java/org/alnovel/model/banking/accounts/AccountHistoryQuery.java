/*
 * Narrows a transfer query to a single account, with an optional direction and a flag about users
 * with images, on top of the criteria BaseTransferQuery holds. It is a plain holder with one
 * static descriptor per field.
 */
package org.alnovel.model.banking.accounts;

import org.alnovel.model.Property;

/**
 * Query parameters for account history.
 */
public class AccountHistoryQuery extends BaseTransferQuery {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountVO, AccountHistoryQuery> ACCOUNT = new Property<>(AccountHistoryQuery.class, "account", AccountVO.class);
    public static final Property<TransferDirection, AccountHistoryQuery> DIRECTION = new Property<>(AccountHistoryQuery.class, "direction", TransferDirection.class);
    public static final Property<Boolean, AccountHistoryQuery> USERS_WITH_IMAGE = new Property<>(AccountHistoryQuery.class, "usersWithImage", Boolean.class);

    /**
     * account and direction start null; usersWithImage is primitive and starts false, though its
     * descriptor is typed Boolean.
     */
    private AccountVO account;
    private TransferDirection direction;
    private boolean usersWithImage;

    public AccountVO getAccount() {
        return account;
    }

    public TransferDirection getDirection() {
        return direction;
    }

    public boolean isUsersWithImage() {
        return usersWithImage;
    }

    public void setAccount(final AccountVO account) {
        this.account = account;
    }

    /**
     * Stores the direction as given; null is accepted and kept.
     */
    public void setDirection(final TransferDirection direction) {
        this.direction = direction;
    }

    public void setUsersWithImage(final boolean usersWithImage) {
        this.usersWithImage = usersWithImage;
    }
}
