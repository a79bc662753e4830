package org.alnovel.impl.banking;

import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.banking.QAccountType;
import org.alnovel.entities.banking.QCurrency;
import org.alnovel.entities.banking.QTransaction;
import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.users.QGroup;
import org.alnovel.entities.users.QUser;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.banking.transactions.AbstractTransQuery;

import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

/**
 * Builds the database queries for transactions (transfers or transactions) and exposes the paths
 * of the query, so callers can add their own filters, projections and orders.
 */
public interface TransQueryHandler<Q extends AbstractTransQuery, P extends BuildTransQueryParams<Q>> {

    /**
     * Builds the query for the given parameters, with the filters, ordering and visibility rules
     * applied
     */
    DBQuery<?> build(P params);

    QBigDecimal getAmountPath();

    QCurrency getCurrencyPath();

    QDate getDatePath();

    QAccount getFromAccountPath();

    QAccountType getFromAccountTypePath();

    QGroup getFromGroupPath();

    QUser getFromUserPath();

    NumberPath<Long> getIdPath();

    QTransferType geTransferTypePath();

    QAccount getToAccountPath();

    QAccountType getToAccountTypePath();

    QGroup getToGroupPath();

    QUser getToUserPath();

    StringPath getTransactionNumberPath();

    QTransaction getTransactionPath();

    QTransferType getTransferTypePath();

}
