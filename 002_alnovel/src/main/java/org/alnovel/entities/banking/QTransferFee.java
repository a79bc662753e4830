/*
 * Builds Querydsl path expressions over the TransferFee entity so typed queries can filter and
 * join on its columns and associations. Scalar and collection paths are created once per instance
 * from forProperty, while the id, name, internalName, description and version paths are taken from
 * the QConfigurationEntity held in _super, so both objects hand out the same paths. Single-valued
 * associations are either built eagerly in the full constructor when the PathInits cover them, or
 * left null and built on first call to their accessor. The other four constructors all funnel into
 * that full constructor, which is where the eager step happens.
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

import org.alnovel.entities.QConfigurationEntity;
import org.alnovel.entities.system.QCustomScript;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.QBasicGroup;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.utils.QDecimalRange;
import org.alnovel.model.banking.transferfees.TransferFeeChargeMode;
import org.alnovel.model.banking.transferfees.TransferFeeSubject;

/**
 * QTransferFee is a Querydsl query type for TransferFee
 */
public class QTransferFee extends EntityPathBase<TransferFee> {

    private static final long serialVersionUID = -590198137L;

    /**
     * DIRECT2 lets a root instance eagerly create its directly referenced entity paths and one
     * level below them; deeper hops are left to the lazy accessors.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root variable; building it runs the full constructor with INITS, so its six
     * association fields start non-null.
     */
    public static final QTransferFee transferFee = new QTransferFee("transferFee");

    /**
     * Created with this as parent, so the inherited paths read from it resolve under this object's
     * variable rather than a separate one.
     */
    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    public final QBigDecimal amount = new QBigDecimal(forProperty("amount"));

    /**
     * Null until set by the constructor or by amountRange(); read it through the accessor, which
     * never returns null.
     */
    protected QDecimalRange amountRange;

    public final EnumPath<TransferFeeChargeMode> chargeMode = createEnum("chargeMode", TransferFeeChargeMode.class);

    protected QCustomScript customScript;

    public final StringPath customScriptParameters = createString("customScriptParameters");

    public final BooleanPath deductAmount = createBoolean("deductAmount");

    /**
     * Same path object as _super.description, so either reference renders the same property.
     */
    public final StringPath description = _super.description;

    public final BooleanPath enabled = createBoolean("enabled");

    public final SetPath<BasicGroup, QBasicGroup> fromGroups = this.<BasicGroup, QBasicGroup>createSet("fromGroups", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    protected QGeneratedTransferType generatedTransferType;

    public final NumberPath<Long> id = _super.id;

    public final StringPath internalName = _super.internalName;

    public final StringPath name = _super.name;

    protected QTransferType originalTransferType;

    public final BooleanPath otherCurrency = createBoolean("otherCurrency");

    public final EnumPath<TransferFeeSubject> payer = createEnum("payer", TransferFeeSubject.class);

    protected QUser payerUser;

    public final EnumPath<TransferFeeSubject> receiver = createEnum("receiver", TransferFeeSubject.class);

    protected QUser receiverUser;

    public final SetPath<BasicGroup, QBasicGroup> toGroups = this.<BasicGroup, QBasicGroup>createSet("toGroups", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    /**
     * Wraps the inherited version path in the project's QInteger type, so this is a new wrapper
     * around _super.version rather than the same object.
     */
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QTransferFee(String variable) {
        // A plain variable name gives root metadata, so the static INITS apply in full.
        this(TransferFee.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTransferFee(Path<? extends TransferFee> path) {
        // getFor picks the init depth from where the given path's metadata sits, so a path nested
        // under another entity can start with fewer eager associations than a root variable.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTransferFee(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransferFee(PathMetadata metadata, PathInits inits) {
        this(TransferFee.class, metadata, inits);
    }

    public QTransferFee(Class<? extends TransferFee> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each association is built only if the inits cover that property name, and the nested
        // instance receives inits.get for that name, so the eager depth drops one level per hop.
        // Example: under DIRECT2 payerUser is built here and its own direct associations are built
        // too, but nothing below them. amountRange is built from its path alone, with no inits
        // passed on.
        this.amountRange = inits.isInitialized("amountRange") ? new QDecimalRange(forProperty("amountRange")) : null;
        this.customScript = inits.isInitialized("customScript") ? new QCustomScript(forProperty("customScript"), inits.get("customScript")) : null;
        this.generatedTransferType = inits.isInitialized("generatedTransferType") ? new QGeneratedTransferType(forProperty("generatedTransferType"), inits.get("generatedTransferType")) : null;
        this.originalTransferType = inits.isInitialized("originalTransferType") ? new QTransferType(forProperty("originalTransferType"), inits.get("originalTransferType")) : null;
        this.payerUser = inits.isInitialized("payerUser") ? new QUser(forProperty("payerUser"), inits.get("payerUser")) : null;
        this.receiverUser = inits.isInitialized("receiverUser") ? new QUser(forProperty("receiverUser"), inits.get("receiverUser")) : null;
    }

    /**
     * Lazy accessor: when the constructor skipped this property, the first call creates the path
     * with default inits and stores it in the field, so later calls return the same instance; the
     * five accessors below follow the same pattern.
     */
    public QDecimalRange amountRange() {
        if (amountRange == null) {
            amountRange = new QDecimalRange(forProperty("amountRange"));
        }
        return amountRange;
    }

    public QCustomScript customScript() {
        if (customScript == null) {
            customScript = new QCustomScript(forProperty("customScript"));
        }
        return customScript;
    }

    public QGeneratedTransferType generatedTransferType() {
        if (generatedTransferType == null) {
            generatedTransferType = new QGeneratedTransferType(forProperty("generatedTransferType"));
        }
        return generatedTransferType;
    }

    public QTransferType originalTransferType() {
        if (originalTransferType == null) {
            originalTransferType = new QTransferType(forProperty("originalTransferType"));
        }
        return originalTransferType;
    }

    public QUser payerUser() {
        if (payerUser == null) {
            payerUser = new QUser(forProperty("payerUser"));
        }
        return payerUser;
    }

    public QUser receiverUser() {
        if (receiverUser == null) {
            receiverUser = new QUser(forProperty("receiverUser"));
        }
        return receiverUser;
    }

}
