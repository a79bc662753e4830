/*
 * Extends TransVO with a transaction's payer, authorization status, creation type, description and
 * nature. Each is kept in a field with a getter, a setter and a static descriptor. The only logic
 * narrows the inherited getType() to TransferTypeWithCurrencyVO by a cast, so whatever sets the
 * type on this object must supply that subtype.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;

/**
 * Value object for transaction.
 */
public class TransactionVO extends TransVO {

    private static final long serialVersionUID = 1L;

    /**
     * The payer is an AccountOwner; the class holds no payee field of its own.
     */
    public static final Property<AccountOwner, TransactionVO> PAYER = new Property<>(TransactionVO.class, "payer", AccountOwner.class);
    public static final Property<TransactionAuthorizationStatus, TransactionVO> AUTHORIZATION_STATUS = new Property<>(TransactionVO.class, "authorizationStatus", TransactionAuthorizationStatus.class);
    public static final Property<PaymentCreationType, TransactionVO> CREATION_TYPE = new Property<>(TransactionVO.class, "creationType", PaymentCreationType.class);
    public static final Property<String, TransactionVO> DESCRIPTION = new Property<>(TransactionVO.class, "description", String.class);
    public static final Property<TransactionNature, TransactionVO> NATURE = new Property<>(TransactionVO.class, "nature", TransactionNature.class);

    private AccountOwner payer;
    private TransactionAuthorizationStatus authorizationStatus;
    private PaymentCreationType creationType;
    private String description;
    private TransactionNature nature;

    /**
     * Leaves every field, the inherited id included, at null.
     */
    public TransactionVO() {
    }

    /**
     * Sets only the id, through the inherited setId, and leaves every other field null. For
     * example, new TransactionVO(5L) has id 5 and a null payer, status, nature and description.
     */
    public TransactionVO(final Long id) {
        setId(id);
    }

    public TransactionAuthorizationStatus getAuthorizationStatus() {
        return authorizationStatus;
    }

    public PaymentCreationType getCreationType() {
        return creationType;
    }

    public String getDescription() {
        return description;
    }

    public TransactionNature getNature() {
        return nature;
    }

    public AccountOwner getPayer() {
        return payer;
    }

    /**
     * Covariant override backed by a cast. A null stored type comes back as null, while a stored
     * type of any other class throws ClassCastException here, at read time, not when the type was
     * set.
     */
    @Override
    public TransferTypeWithCurrencyVO getType() {
        return (TransferTypeWithCurrencyVO) super.getType();
    }

    public void setAuthorizationStatus(final TransactionAuthorizationStatus authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }

    public void setCreationType(final PaymentCreationType creationType) {
        this.creationType = creationType;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setNature(final TransactionNature nature) {
        this.nature = nature;
    }

    public void setPayer(final AccountOwner payer) {
        this.payer = payer;
    }
}
