/*
 * Represents one voucher transaction as an EntityVO with a linked TransactionVO and two users, one
 * held under by and one under user. Each field has a descriptor, getter and setter, and nothing
 * here checks that either user is set or that they differ.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Value object for voucher transaction.
 */
public class VoucherTransactionVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, VoucherTransactionVO> BY = new Property<>(VoucherTransactionVO.class, "by", UserVO.class);
    public static final Property<TransactionVO, VoucherTransactionVO> TRANSACTION = new Property<>(VoucherTransactionVO.class, "transaction", TransactionVO.class);
    public static final Property<UserVO, VoucherTransactionVO> USER = new Property<>(VoucherTransactionVO.class, "user", UserVO.class);

    /**
     * by and user are independent UserVO fields; setting one never changes the other.
     */
    private UserVO by;
    private TransactionVO transaction;
    private UserVO user;

    public UserVO getBy() {
        return by;
    }

    public TransactionVO getTransaction() {
        return transaction;
    }

    public UserVO getUser() {
        return user;
    }

    public void setBy(final UserVO by) {
        this.by = by;
    }

    public void setTransaction(final TransactionVO transaction) {
        this.transaction = transaction;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
