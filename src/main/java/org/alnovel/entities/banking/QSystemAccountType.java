/*
 * Exposes SystemAccountType properties as Querydsl paths. The main constructor builds a
 * QAccountType view on the same type, metadata and inits. It copies the shared paths from that
 * view, including names, nature, transfer types, custom fields and version. LimitType and the two
 * sets accounts and visibleSystemAccountsOnProducts are created on this path. The single-valued
 * currency relation is never built in the constructor; currency() creates it on the first call and
 * caches it. QSystemAccount points back here through its systemAccountType relation.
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

import org.alnovel.entities.users.AdminProduct;

/**
 * QSystemAccountType is a Querydsl query type for SystemAccountType
 */
public class QSystemAccountType extends EntityPathBase<SystemAccountType> {

    private static final long serialVersionUID = 909744964;

    /**
     * Passed to super and the account-type view; no relation of this class is built from it at
     * construction.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance aliased systemAccountType.
     */
    public static final QSystemAccountType systemAccountType = new QSystemAccountType("systemAccountType");

    /**
     * Account-type view over the same metadata; every inherited field is copied from it.
     */
    public final QAccountType _super;

    /**
     * Elements are typed as QSystemAccount with DIRECT2 inits, so accounts.any() yields a
     * QSystemAccount for filtering on member accounts.
     */
    public final SetPath<SystemAccount, QSystemAccount> accounts = this.<SystemAccount, QSystemAccount>createSet("accounts", SystemAccount.class, QSystemAccount.class, PathInits.DIRECT2);

    /**
     * Null until currency() is called.
     */
    protected QCurrency currency;

    //inherited
    public final NumberPath<Long> currencyId;

    //inherited
    public final SetPath<TransactionCustomField, QTransactionCustomField> customFieldsForList;

    //inherited
    public final SetPath<TransactionCustomField, QTransactionCustomField> customFieldsForSearch;

    //inherited
    public final StringPath description;

    //inherited
    public final SetPath<TransferType, QTransferType> fromTransferTypes;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    /**
     * Defined on this type, not copied from _super.
     */
    public final EnumPath<org.alnovel.model.banking.accounttypes.AccountTypeLimitType> limitType = createEnum("limitType", org.alnovel.model.banking.accounttypes.AccountTypeLimitType.class);

    //inherited
    public final BooleanPath maturityFreeze;

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<org.alnovel.model.banking.accounttypes.AccountTypeNature> nature;

    //inherited
    public final BooleanPath printHistoryLandscape;

    //inherited
    public final BooleanPath showDescriptionInHistoryFilters;

    //inherited
    public final BooleanPath showDescriptionInHistoryList;

    //inherited
    public final SetPath<TransferType, QTransferType> toTransferTypes;

    //inherited
    public final SetPath<TransferFilter, QTransferFilter> transferFilters;

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * Set of AdminProduct from the users package, with QAdminProduct as the element query type.
     */
    public final SetPath<AdminProduct, org.alnovel.entities.users.QAdminProduct> visibleSystemAccountsOnProducts = this.<AdminProduct, org.alnovel.entities.users.QAdminProduct>createSet("visibleSystemAccountsOnProducts", AdminProduct.class, org.alnovel.entities.users.QAdminProduct.class, PathInits.DIRECT2);

    public QSystemAccountType(String variable) {
        this(SystemAccountType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSystemAccountType(Path<? extends SystemAccountType> path) {
        // Reuses another path's type and metadata; PathInits.getFor supplies the inits for that
        // position.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSystemAccountType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSystemAccountType(PathMetadata metadata, PathInits inits) {
        this(SystemAccountType.class, metadata, inits);
    }

    public QSystemAccountType(Class<? extends SystemAccountType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built before the copies below, which all read from it.
        this._super = new QAccountType(type, metadata, inits);
        this.currencyId = _super.currencyId;
        this.customFieldsForList = _super.customFieldsForList;
        this.customFieldsForSearch = _super.customFieldsForSearch;
        this.description = _super.description;
        this.fromTransferTypes = _super.fromTransferTypes;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.maturityFreeze = _super.maturityFreeze;
        this.name = _super.name;
        this.nature = _super.nature;
        this.printHistoryLandscape = _super.printHistoryLandscape;
        this.showDescriptionInHistoryFilters = _super.showDescriptionInHistoryFilters;
        this.showDescriptionInHistoryList = _super.showDescriptionInHistoryList;
        this.toTransferTypes = _super.toTransferTypes;
        this.transferFilters = _super.transferFilters;
        this.version = _super.version;
    }

    public QCurrency currency() {
        // Creates the currency path on the first call and returns the cached instance afterwards.
        if (currency == null) {
            currency = new QCurrency(forProperty("currency"));
        }
        return currency;
    }

}
