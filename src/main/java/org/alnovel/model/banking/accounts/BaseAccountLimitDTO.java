/*
 * Carries the common input of an account limit request: the account, a description and a
 * confirmation password. It only holds values; the setters store what they get and perform no
 * validation.
 */
package org.alnovel.model.banking.accounts;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object for base account limit.
 */
public class BaseAccountLimitDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, BaseAccountLimitDTO> DESCRIPTION = new Property<>(BaseAccountLimitDTO.class, "description", String.class);
    /**
     * Held as a plain String field with a public getter and setter; this class does not check it
     * against any credential.
     */
    public static final Property<String, BaseAccountLimitDTO> CONFIRMATION_PASSWORD = new Property<>(BaseAccountLimitDTO.class, "confirmationPassword", String.class);
    public static final Property<AccountVO, BaseAccountLimitDTO> ACCOUNT = new Property<>(BaseAccountLimitDTO.class, "account", AccountVO.class);

    private String description;
    private String confirmationPassword;
    /**
     * The account the request applies to; nothing here checks that it is set.
     */
    private AccountVO account;

    public AccountVO getAccount() {
        return account;
    }

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public String getDescription() {
        return description;
    }

    public void setAccount(final AccountVO account) {
        this.account = account;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setDescription(final String description) {
        this.description = description;
    }
}
