/*
 * Account contract combining entity identity, currency rounding from HasCurrency and network
 * access. Number, account rates id, credit limit and upper credit limit can be read and written,
 * while owner and type can only be read.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;

import org.alnovel.entities.HasNetwork;
import org.alnovel.model.IEntity;
import org.alnovel.model.banking.accounts.InternalAccountOwner;

public interface IAccount extends IEntity, HasCurrency, HasNetwork {

    Long getAccountRatesId();

    BigDecimal getCreditLimit();

    String getNumber();

    InternalAccountOwner getOwner();

    AccountType getType();

    BigDecimal getUpperCreditLimit();

    void setAccountRatesId(Long accountRatesId);

    void setCreditLimit(BigDecimal creditLimit);

    void setNumber(String number);

    void setUpperCreditLimit(BigDecimal upperCreditLimit);

}
