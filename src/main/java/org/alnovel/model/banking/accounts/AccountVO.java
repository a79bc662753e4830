/*
 * Describes an account by id, number, active flag, owner and account type, and is the base that
 * the currency and status variants extend. Both constructors leave every field except the id at
 * its default.
 */
package org.alnovel.model.banking.accounts;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;

/**
 * Value object for account.
 */
public class AccountVO extends EntityVO {

    /**
     * Serialization version; each subclass declares its own.
     */
    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, AccountVO> ACTIVE = new Property<>(AccountVO.class, "active", Boolean.class);
    public static final Property<String, AccountVO> NUMBER = new Property<>(AccountVO.class, "number", String.class);
    /**
     * The owner is typed InternalAccountOwner, so only that kind of owner can be attached to an
     * account here.
     */
    public static final Property<InternalAccountOwner, AccountVO> OWNER = new Property<>(AccountVO.class, "owner", InternalAccountOwner.class);
    public static final Property<AccountTypeVO, AccountVO> TYPE = new Property<>(AccountVO.class, "type", AccountTypeVO.class);

    private boolean active;
    private String number;
    private InternalAccountOwner owner;
    private AccountTypeVO type;

    public AccountVO() {
    }

    /**
     * Sets only the id, through the inherited setId; new AccountVO(5L) gives id 5, active false,
     * and null number, owner and type.
     */
    public AccountVO(final Long id) {
        setId(id);
    }

    public String getNumber() {
        return number;
    }

    public InternalAccountOwner getOwner() {
        return owner;
    }

    public AccountTypeVO getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public void setNumber(final String number) {
        this.number = number;
    }

    public void setOwner(final InternalAccountOwner owner) {
        this.owner = owner;
    }

    public void setType(final AccountTypeVO type) {
        this.type = type;
    }
}
