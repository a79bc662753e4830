/*
 * Exposes AccountFee properties as Querydsl paths for typed queries over fees, including their
 * logs and the member products that use them. Every constructor ends in the all-argument one,
 * which builds the accountType, customScript, recurrence and transferType paths only when the
 * given PathInits enable them and otherwise leaves them null. The matching accessor methods fill a
 * null field on first call, so callers should go through the methods rather than the protected
 * fields. Inherited properties come from a QConfigurationEntity view over this same path.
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

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.system.QCustomScript;

/**
 * QAccountFee is a Querydsl query type for AccountFee
 */
public class QAccountFee extends EntityPathBase<AccountFee> {

    private static final long serialVersionUID = -341953107L;

    /**
     * A root path initializes its direct associations and also one level inside each of them, for
     * example accountType and the associations of accountType.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAccountFee accountFee = new QAccountFee("accountFee");

    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * _super already exists when the body copies description, id, internalName and name from it.
     */
    public final org.alnovel.entities.QConfigurationEntity _super = new org.alnovel.entities.QConfigurationEntity(this);

    protected QUserAccountType accountType;

    public final QBigDecimal amount = new QBigDecimal(forProperty("amount"));

    public final EnumPath<org.alnovel.model.banking.accountfees.AccountFeeBalanceHandling> balanceHandling = createEnum("balanceHandling", org.alnovel.model.banking.accountfees.AccountFeeBalanceHandling.class);

    public final EnumPath<org.alnovel.model.banking.accountfees.AccountFeeChargeMode> chargeMode = createEnum("chargeMode", org.alnovel.model.banking.accountfees.AccountFeeChargeMode.class);

    protected QCustomScript customScript;

    public final StringPath customScriptParameters = createString("customScriptParameters");

    public final ext.java.lang.QInteger dayMonth = new ext.java.lang.QInteger(forProperty("dayMonth"));

    public final EnumPath<org.alnovel.utils.WeekDay> dayWeek = createEnum("dayWeek", org.alnovel.utils.WeekDay.class);

    //inherited
    public final StringPath description;

    public final BooleanPath enabled = createBoolean("enabled");

    public final QDate enabledSince = new QDate(forProperty("enabledSince"));

    public final QBigDecimal freeBase = new QBigDecimal(forProperty("freeBase"));

    public final ext.java.lang.QInteger hour = new ext.java.lang.QInteger(forProperty("hour"));

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    /**
     * Element paths of this set are built with two levels of associations enabled.
     */
    public final SetPath<AccountFeeLog, QAccountFeeLog> logs = this.<AccountFeeLog, QAccountFeeLog>createSet("logs", AccountFeeLog.class, QAccountFeeLog.class, PathInits.DIRECT2);

    //inherited
    public final StringPath name;

    public final BooleanPath notifyWhenSuccess = createBoolean("notifyWhenSuccess");

    public final EnumPath<org.alnovel.model.banking.accountfees.AccountFeePaymentDirection> paymentDirection = createEnum("paymentDirection", org.alnovel.model.banking.accountfees.AccountFeePaymentDirection.class);

    protected org.alnovel.entities.utils.QTimeInterval recurrence;

    public final EnumPath<org.alnovel.model.banking.accountfees.AccountFeeRunMode> runMode = createEnum("runMode", org.alnovel.model.banking.accountfees.AccountFeeRunMode.class);

    protected QGeneratedTransferType transferType;

    public final SetPath<org.alnovel.entities.users.MemberProduct, org.alnovel.entities.users.QMemberProduct> usedOnProducts = this.<org.alnovel.entities.users.MemberProduct, org.alnovel.entities.users.QMemberProduct>createSet("usedOnProducts", org.alnovel.entities.users.MemberProduct.class, org.alnovel.entities.users.QMemberProduct.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QAccountFee(String variable) {
        this(AccountFee.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAccountFee(Path<? extends AccountFee> path) {
        // Copies type and metadata from an existing path and lets PathInits.getFor choose the
        // inits that fit that path's depth, with INITS as the root setting.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccountFee(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccountFee(PathMetadata metadata, PathInits inits) {
        this(AccountFee.class, metadata, inits);
    }

    public QAccountFee(Class<? extends AccountFee> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // With DIRECT2 isInitialized is true and inits.get hands the nested path one level fewer;
        // with weaker inits the field stays null until accountType() is called.
        this.accountType = inits.isInitialized("accountType") ? new QUserAccountType(forProperty("accountType"), inits.get("accountType")) : null;
        this.customScript = inits.isInitialized("customScript") ? new QCustomScript(forProperty("customScript"), inits.get("customScript")) : null;
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        // QTimeInterval is built from the property path alone, without nested inits.
        this.recurrence = inits.isInitialized("recurrence") ? new org.alnovel.entities.utils.QTimeInterval(forProperty("recurrence")) : null;
        this.transferType = inits.isInitialized("transferType") ? new QGeneratedTransferType(forProperty("transferType"), inits.get("transferType")) : null;
    }

    public QUserAccountType accountType() {
        // Null here means the constructor skipped this association; the path is then built from
        // the property path only and cached for later calls.
        if (accountType == null) {
            accountType = new QUserAccountType(forProperty("accountType"));
        }
        return accountType;
    }

    public QCustomScript customScript() {
        if (customScript == null) {
            customScript = new QCustomScript(forProperty("customScript"));
        }
        return customScript;
    }

    public org.alnovel.entities.utils.QTimeInterval recurrence() {
        if (recurrence == null) {
            recurrence = new org.alnovel.entities.utils.QTimeInterval(forProperty("recurrence"));
        }
        return recurrence;
    }

    public QGeneratedTransferType transferType() {
        if (transferType == null) {
            transferType = new QGeneratedTransferType(forProperty("transferType"));
        }
        return transferType;
    }

}
