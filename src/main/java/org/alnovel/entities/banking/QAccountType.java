/*
 * Describes the AccountType entity as a Querydsl path for typed queries over its flags, nature,
 * currency and related sets. Name, description, internalName, id and version come from a
 * QConfigurationEntity delegate built on this instance, so they resolve against the same variable.
 * The only single-valued reference, currency, is built in the constructor when the inits allow it;
 * otherwise currency() builds it on first use. The collection paths are created here with their
 * own DIRECT2 inits, whatever inits this instance was given.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationEntity;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;

/**
 * QAccountType is a Querydsl query type for AccountType
 */
@SuppressWarnings("all")
public class QAccountType extends EntityPathBase<AccountType> {

    private static final long serialVersionUID = -2010174989L;

    /**
     * Root instances use DIRECT2, so the static accountType already has its currency path when the
     * class is loaded.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAccountType accountType = new QAccountType("accountType");

    /**
     * Must be declared before the inherited fields below, because their initializers read from it
     * in declaration order.
     */
    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    protected QCurrency currency;

    /**
     * A plain numeric property of its own, kept apart from the currency reference, so a query can
     * filter on the key without a join through currency().
     */
    public final NumberPath<Long> currencyId = createNumber("currencyId", Long.class);

    /**
     * Element paths of each set are QTransactionCustomField instances; customFieldsForList and
     * customFieldsForSearch are two separate properties and may hold different members.
     */
    public final SetPath<TransactionCustomField, QTransactionCustomField> customFieldsForList = this.<TransactionCustomField, QTransactionCustomField>createSet("customFieldsForList", TransactionCustomField.class, QTransactionCustomField.class, PathInits.DIRECT2);

    public final SetPath<TransactionCustomField, QTransactionCustomField> customFieldsForSearch = this.<TransactionCustomField, QTransactionCustomField>createSet("customFieldsForSearch", TransactionCustomField.class, QTransactionCustomField.class, PathInits.DIRECT2);

    //inherited
    public final StringPath description = _super.description;

    /**
     * fromTransferTypes and toTransferTypes are distinct set properties, each queried through its
     * own any() or join.
     */
    public final SetPath<TransferType, QTransferType> fromTransferTypes = this.<TransferType, QTransferType>createSet("fromTransferTypes", TransferType.class, QTransferType.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    public final BooleanPath maturityFreeze = createBoolean("maturityFreeze");

    //inherited
    public final StringPath name = _super.name;

    public final EnumPath<AccountTypeNature> nature = createEnum("nature", AccountTypeNature.class);

    public final BooleanPath printHistoryLandscape = createBoolean("printHistoryLandscape");

    public final BooleanPath showDescriptionInHistoryFilters = createBoolean("showDescriptionInHistoryFilters");

    public final BooleanPath showDescriptionInHistoryList = createBoolean("showDescriptionInHistoryList");

    public final SetPath<TransferType, QTransferType> toTransferTypes = this.<TransferType, QTransferType>createSet("toTransferTypes", TransferType.class, QTransferType.class, PathInits.DIRECT2);

    public final SetPath<TransferFilter, QTransferFilter> transferFilters = this.<TransferFilter, QTransferFilter>createSet("transferFilters", TransferFilter.class, QTransferFilter.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QAccountType(String variable) {
        this(AccountType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAccountType(Path<? extends AccountType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccountType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccountType(PathMetadata metadata, PathInits inits) {
        this(AccountType.class, metadata, inits);
    }

    /**
     * The currency path is built eagerly only when inits names it. With the static instance's
     * DIRECT2 it is built, and it gets the narrower inits.get("currency").
     */
    public QAccountType(Class<? extends AccountType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.currency = inits.isInitialized("currency") ? new QCurrency(forProperty("currency"), inits.get("currency")) : null;
    }

    /**
     * Lazy fallback: the first call builds the path for the "currency" property and stores it;
     * later calls reuse it.
     */
    public QCurrency currency() {
        if (currency == null) {
            currency = new QCurrency(forProperty("currency"));
        }
        return currency;
    }

}
