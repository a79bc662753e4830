/*
 * Gives queries min and max amount paths and a currency reference path over CurrencyAmountRange.
 * Every constructor ends in the three-argument one. That constructor builds currency only if the
 * inits ask for it, and currency() creates it lazily otherwise.
 */
package org.alnovel.entities.utils;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.PathInits;

import ext.java.math.QBigDecimal;

import org.alnovel.entities.banking.QCurrency;

/**
 * QCurrencyAmountRange is a Querydsl query type for CurrencyAmountRange
 */
@SuppressWarnings("all")
public class QCurrencyAmountRange extends BeanPath<CurrencyAmountRange> {

    private static final long serialVersionUID = 1654741995L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCurrencyAmountRange currencyAmountRange = new QCurrencyAmountRange("currencyAmountRange");

    protected QCurrency currency;

    public final QBigDecimal max = new QBigDecimal(forProperty("max"));

    public final QBigDecimal min = new QBigDecimal(forProperty("min"));

    public QCurrencyAmountRange(String variable) {
        this(CurrencyAmountRange.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCurrencyAmountRange(Path<? extends CurrencyAmountRange> path) {
        // PathInits.getFor keeps INITS only when the given metadata is a root. For a nested path
        // it yields default inits, and currency is left for the accessor to create.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCurrencyAmountRange(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCurrencyAmountRange(PathMetadata metadata, PathInits inits) {
        this(CurrencyAmountRange.class, metadata, inits);
    }

    public QCurrencyAmountRange(Class<? extends CurrencyAmountRange> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The currency path gets its own sub-inits so its nested references follow the same rule.
        this.currency = inits.isInitialized("currency") ? new QCurrency(forProperty("currency"), inits.get("currency")) : null;
    }

    public QCurrency currency() {
        if (currency == null) {
            currency = new QCurrency(forProperty("currency"));
        }
        return currency;
    }

}
