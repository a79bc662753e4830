package org.alnovel.impl.banking;

import org.alnovel.model.banking.transactions.AbstractTransQuery;

import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.banking.QAccountType;
import org.alnovel.entities.banking.QCurrency;
import org.alnovel.entities.banking.QTransaction;
import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.users.QUser;

/**
 * The trans query handler.
 */
public interface TransQueryHandler<Q extends AbstractTransQuery, P extends BuildTransQueryParams<Q>> {

    QTransaction getTransactionPath();

    QCurrency getCurrencyPath();

    QAccount getFromAccountPath();

    QAccountType getFromAccountTypePath();

    QUser getFromUserPath();

    QAccount getToAccountPath();

    QAccountType getToAccountTypePath();

    QUser getToUserPath();

    QTransferType getTransferTypePath();

}
