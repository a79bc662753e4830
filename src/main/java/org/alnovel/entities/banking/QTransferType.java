/*
 * Describes the TransferType entity as a Querydsl path tree, so queries can name its properties
 * and associations through typed expressions instead of strings. Each instance is rooted at a
 * PathMetadata. Plain properties become String, Boolean, Enum and Set paths under that root, and
 * inherited ones come from a QConfigurationEntity view over the same path. The four single-valued
 * references are either built in the main constructor, when the PathInits ask for them, or built
 * on the first call to their accessor and then cached in the field. Every other constructor passes
 * its arguments on to the three-argument one.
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

/**
 * QTransferType is a Querydsl query type for TransferType
 */
public class QTransferType extends EntityPathBase<TransferType> {

    private static final long serialVersionUID = -1115836327L;

    /**
     * DIRECT2 asks for referenced entity paths to be built eagerly up to two levels below a root
     * path; deeper levels stay lazy.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance with the query alias "transferType"; when the entity appears twice in
     * one query, as in a self join, create another instance with the String constructor.
     */
    public static final QTransferType transferType = new QTransferType("transferType");

    /**
     * Built with this as its path, so its properties resolve under the same root. The inherited
     * fields below (description, id, internalName, name) are that view's own path objects.
     */
    public final org.alnovel.entities.QConfigurationEntity _super = new org.alnovel.entities.QConfigurationEntity(this);

    public final StringPath description = _super.description;

    public final EnumPath<org.alnovel.model.Availability> descriptionAvailability = createEnum("descriptionAvailability", org.alnovel.model.Availability.class);

    public final EnumPath<org.alnovel.model.banking.transfertypes.TransferTypeDirection> direction = createEnum("direction", org.alnovel.model.banking.transfertypes.TransferTypeDirection.class);

    public final StringPath displayTemplate = createString("displayTemplate");

    /**
     * Stays null unless the inits asked for it, so read it through dRateCreationValue() rather
     * than directly.
     */
    protected QDRateCreationValueForTransferType dRateCreationValue;

    protected QAccountType from;

    public final NumberPath<Long> id = _super.id;

    public final BooleanPath ignoreAccountLimits = createBoolean("ignoreAccountLimits");

    /**
     * The DIRECT2 argument is the init setting used for element paths taken from this set.
     */
    public final SetPath<TransferStatus, QTransferStatus> initialStatuses = this.<TransferStatus, QTransferStatus>createSet("initialStatuses", TransferStatus.class, QTransferStatus.class, PathInits.DIRECT2);

    public final StringPath internalName = _super.internalName;

    public final BooleanPath lockFrom = createBoolean("lockFrom");

    public final BooleanPath lockTo = createBoolean("lockTo");

    protected org.alnovel.entities.utils.QTimeInterval maxChargebackTime;

    public final StringPath name = _super.name;

    public final EnumPath<org.alnovel.model.banking.transfertypes.TransferTypeNature> nature = createEnum("nature", org.alnovel.model.banking.transfertypes.TransferTypeNature.class);

    public final BooleanPath notifyPaymentReceived = createBoolean("notifyPaymentReceived");

    public final SetPath<TransferStatusFlow, QTransferStatusFlow> statusFlows = this.<TransferStatusFlow, QTransferStatusFlow>createSet("statusFlows", TransferStatusFlow.class, QTransferStatusFlow.class, PathInits.DIRECT2);

    protected QAccountType to;

    public final SetPath<TransferFee, QTransferFee> transferFees = this.<TransferFee, QTransferFee>createSet("transferFees", TransferFee.class, QTransferFee.class, PathInits.DIRECT2);

    public final SetPath<TransferFilter, QTransferFilter> transferFilters = this.<TransferFilter, QTransferFilter>createSet("transferFilters", TransferFilter.class, QTransferFilter.class, PathInits.DIRECT2);

    public final StringPath valueForEmptyDescription = createString("valueForEmptyDescription");

    /**
     * Wraps the inherited version path in the project's integer path type, so it offers that
     * type's operations while naming the same property.
     */
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QTransferType(String variable) {
        this(TransferType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTransferType(Path<? extends TransferType> path) {
        // Copies type and metadata from an existing path. PathInits.getFor returns INITS when that
        // path is a root and a different setting when it is nested, which limits how far eager
        // building reaches below a nested path.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTransferType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransferType(PathMetadata metadata, PathInits inits) {
        this(TransferType.class, metadata, inits);
    }

    public QTransferType(Class<? extends TransferType> type, PathMetadata metadata, PathInits inits) {
        // The superclass constructor must run first, because forProperty below derives child
        // metadata from this path; with the default alias a child path reads transferType.from.
        super(type, metadata, inits);
        // A reference is built here only when the inits name it, and it receives its own nested
        // inits from inits.get; otherwise it stays null for the accessor to fill.
        this.dRateCreationValue = inits.isInitialized("dRateCreationValue") ? new QDRateCreationValueForTransferType(forProperty("dRateCreationValue"), inits.get("dRateCreationValue")) : null;
        this.from = inits.isInitialized("from") ? new QAccountType(forProperty("from"), inits.get("from")) : null;
        // The time interval path gets only its metadata, with no nested inits.
        this.maxChargebackTime = inits.isInitialized("maxChargebackTime") ? new org.alnovel.entities.utils.QTimeInterval(forProperty("maxChargebackTime")) : null;
        this.to = inits.isInitialized("to") ? new QAccountType(forProperty("to"), inits.get("to")) : null;
    }

    /**
     * Returns the field if the constructor or an earlier call already built it. Otherwise it
     * builds the path once from the property metadata alone and caches it, so repeated calls
     * return the same object.
     */
    public QDRateCreationValueForTransferType dRateCreationValue() {
        if (dRateCreationValue == null) {
            dRateCreationValue = new QDRateCreationValueForTransferType(forProperty("dRateCreationValue"));
        }
        return dRateCreationValue;
    }

    /**
     * Same lazy pattern; with the default alias it yields transferType.from, which can be used in
     * a join or in a predicate on the source account type.
     */
    public QAccountType from() {
        if (from == null) {
            from = new QAccountType(forProperty("from"));
        }
        return from;
    }

    public org.alnovel.entities.utils.QTimeInterval maxChargebackTime() {
        if (maxChargebackTime == null) {
            maxChargebackTime = new org.alnovel.entities.utils.QTimeInterval(forProperty("maxChargebackTime"));
        }
        return maxChargebackTime;
    }

    public QAccountType to() {
        if (to == null) {
            to = new QAccountType(forProperty("to"));
        }
        return to;
    }

}
