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

import org.alnovel.entities.users.OperatorGroupAccountType;
import org.alnovel.entities.users.QOperatorGroupAccountType;
import org.alnovel.entities.utils.QIntegerRange;

/**
 * QUserAccountType is a Querydsl query type for UserAccountType
 */
public class QUserAccountType extends EntityPathBase<UserAccountType> {

    private static final long serialVersionUID = -947924184L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserAccountType userAccountType = new QUserAccountType("userAccountType");

    /**
     * Holds the paths for inherited account-type properties. It is a separate object with equal
     * metadata rather than a view built from this, so its paths and the fields copied below match
     * this path's properties.
     */
    public final QAccountType _super;

    public final SetPath<AccountFee, QAccountFee> accountFees = this.<AccountFee, QAccountFee>createSet("accountFees", AccountFee.class, QAccountFee.class, PathInits.DIRECT2);

    /**
     * The constructor never touches this field; it stays null until currency() builds it, even
     * when the inits include currency.
     */
    protected QCurrency currency;

    /**
     * Numeric path read from the QAccountType view; a filter on it does not need a path through
     * currency().
     */
    public final NumberPath<Long> currencyId;

    public final SetPath<TransactionCustomField, QTransactionCustomField> customFieldsForList;

    public final SetPath<TransactionCustomField, QTransactionCustomField> customFieldsForSearch;

    protected QIntegerRange defaultYellowBalanceRange;

    public final StringPath description;

    protected QGeneratedTransferType disposeNegativeType;

    protected QGeneratedTransferType disposePositiveType;

    /**
     * Its elements are QTransferType paths, whose from and to references are in turn QAccountType
     * paths.
     */
    public final SetPath<TransferType, QTransferType> fromTransferTypes;

    public final NumberPath<Long> id;

    public final StringPath internalName;

    public final BooleanPath maturityFreeze;

    public final StringPath name;

    public final EnumPath<org.alnovel.model.banking.accounttypes.AccountTypeNature> nature;

    public final SetPath<OperatorGroupAccountType, QOperatorGroupAccountType> operatorGroups = this.<OperatorGroupAccountType, QOperatorGroupAccountType>createSet("operatorGroups", OperatorGroupAccountType.class, QOperatorGroupAccountType.class, PathInits.DIRECT2);

    public final BooleanPath printHistoryLandscape;

    public final BooleanPath showDescriptionInHistoryFilters;

    public final BooleanPath showDescriptionInHistoryList;

    public final SetPath<TransferType, QTransferType> toTransferTypes;

    public final SetPath<TransferFilter, QTransferFilter> transferFilters;

    /**
     * The element type comes from the users package; this set is declared here, not inherited from
     * the view.
     */
    public final SetPath<org.alnovel.entities.users.UserManagementProduct, org.alnovel.entities.users.QUserManagementProduct> userAccountsAccessOnProducts = this.<org.alnovel.entities.users.UserManagementProduct, org.alnovel.entities.users.QUserManagementProduct>createSet("userAccountsAccessOnProducts", org.alnovel.entities.users.UserManagementProduct.class, org.alnovel.entities.users.QUserManagementProduct.class, PathInits.DIRECT2);

    public final ext.java.lang.QInteger version;

    public QUserAccountType(String variable) {
        this(UserAccountType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserAccountType(Path<? extends UserAccountType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserAccountType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserAccountType(PathMetadata metadata, PathInits inits) {
        this(UserAccountType.class, metadata, inits);
    }

    public QUserAccountType(Class<? extends UserAccountType> type, PathMetadata metadata, PathInits inits) {
        // Must run first so that forProperty can derive child metadata from this path.
        super(type, metadata, inits);
        // Every copy below reads from this object, so this line must stay above them; reading
        // _super any earlier would throw a NullPointerException.
        this._super = new QAccountType(type, metadata, inits);
        this.currencyId = this._super.currencyId;
        this.customFieldsForList = this._super.customFieldsForList;
        this.customFieldsForSearch = this._super.customFieldsForSearch;
        // Built here only when the inits name it; the range path gets its metadata alone, with no
        // nested inits.
        this.defaultYellowBalanceRange = inits.isInitialized("defaultYellowBalanceRange") ? new QIntegerRange(forProperty("defaultYellowBalanceRange")) : null;
        this.description = this._super.description;
        // Both dispose references receive their own nested inits from inits.get, so they can build
        // their own references as far as those inits reach.
        this.disposeNegativeType = inits.isInitialized("disposeNegativeType") ? new QGeneratedTransferType(forProperty("disposeNegativeType"), inits.get("disposeNegativeType")) : null;
        this.disposePositiveType = inits.isInitialized("disposePositiveType") ? new QGeneratedTransferType(forProperty("disposePositiveType"), inits.get("disposePositiveType")) : null;
        this.fromTransferTypes = this._super.fromTransferTypes;
        this.id = this._super.id;
        this.internalName = this._super.internalName;
        this.maturityFreeze = this._super.maturityFreeze;
        this.name = this._super.name;
        this.nature = this._super.nature;
        this.printHistoryLandscape = this._super.printHistoryLandscape;
        this.showDescriptionInHistoryFilters = this._super.showDescriptionInHistoryFilters;
        this.showDescriptionInHistoryList = this._super.showDescriptionInHistoryList;
        this.toTransferTypes = this._super.toTransferTypes;
        this.transferFilters = this._super.transferFilters;
        // The version path is taken from the view as it is, without a further wrapper.
        this.version = this._super.version;
    }

    /**
     * The only place this reference is created; the path is built on the first call and cached.
     */
    public QCurrency currency() {
        if (currency == null) {
            currency = new QCurrency(forProperty("currency"));
        }
        return currency;
    }

    /**
     * Returns the eagerly built range if there is one; otherwise it builds one and caches it.
     */
    public QIntegerRange defaultYellowBalanceRange() {
        if (defaultYellowBalanceRange == null) {
            defaultYellowBalanceRange = new QIntegerRange(forProperty("defaultYellowBalanceRange"));
        }
        return defaultYellowBalanceRange;
    }

    public QGeneratedTransferType disposeNegativeType() {
        if (disposeNegativeType == null) {
            disposeNegativeType = new QGeneratedTransferType(forProperty("disposeNegativeType"));
        }
        return disposeNegativeType;
    }

    public QGeneratedTransferType disposePositiveType() {
        if (disposePositiveType == null) {
            disposePositiveType = new QGeneratedTransferType(forProperty("disposePositiveType"));
        }
        return disposePositiveType;
    }

}
