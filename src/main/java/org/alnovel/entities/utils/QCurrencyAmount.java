/*
 * Gives queries an amount path and a currency reference path over the CurrencyAmount embeddable.
 * The currency path is built in the main constructor when the inits enable it, or else on the
 * first call to currency(). Every other constructor delegates to that main one.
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
 * QCurrencyAmount is a Querydsl query type for CurrencyAmount
 */
@SuppressWarnings("all")
public class QCurrencyAmount extends BeanPath<CurrencyAmount> {

    private static final long serialVersionUID = 1363600498L;

    /**
     * With these inits a root instance prepares currency and its direct children at construction.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCurrencyAmount currencyAmount = new QCurrencyAmount("currencyAmount");

    public final QBigDecimal amount = new QBigDecimal(forProperty("amount"));

    protected QCurrency currency;

    public QCurrencyAmount(String variable) {
        this(CurrencyAmount.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCurrencyAmount(Path<? extends CurrencyAmount> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCurrencyAmount(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCurrencyAmount(PathMetadata metadata, PathInits inits) {
        this(CurrencyAmount.class, metadata, inits);
    }

    public QCurrencyAmount(Class<? extends CurrencyAmount> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passes the nested inits for currency so that QCurrency can initialise its own
        // references.
        this.currency = inits.isInitialized("currency") ? new QCurrency(forProperty("currency"), inits.get("currency")) : null;
    }

    public QCurrency currency() {
        // Builds the path on demand when construction skipped it and stores it for reuse.
        if (currency == null) {
            currency = new QCurrency(forProperty("currency"));
        }
        return currency;
    }

}
