/*
 * Describes GeneratedTransferType as a Querydsl path root. The full constructor builds a
 * QTransferType over the same row and copies its paths for the shared properties, including the
 * collection paths for initial statuses, status flows, fees and filters. enabled and nature are
 * built directly on this class. None of the four object links is set in the constructor:
 * dRateCreationValue, from, to and maxChargebackTime stay null until their accessors build them
 * with the linked type's default inits. After that, each accessor returns the same instance.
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

import org.alnovel.entities.utils.QTimeInterval;
import org.alnovel.model.Availability;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;

/**
 * QGeneratedTransferType is a Querydsl query type for GeneratedTransferType
 */
public class QGeneratedTransferType extends EntityPathBase<GeneratedTransferType> {

    private static final long serialVersionUID = 155754720L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root aliased by its variable name. Use a separately named instance to compare two
     * transfer types in one query.
     */
    public static final QGeneratedTransferType generatedTransferType = new QGeneratedTransferType("generatedTransferType");

    /**
     * This same row seen as a QTransferType. Its paths are the ones copied into the fields below.
     */
    public final QTransferType _super;

    public final StringPath description;

    public final EnumPath<Availability> descriptionAvailability;

    public final EnumPath<TransferTypeDirection> direction;

    public final StringPath displayTemplate;

    protected QDRateCreationValueForTransferType dRateCreationValue;

    /**
     * Built directly on this class, not taken from _super, like nature further down.
     */
    public final BooleanPath enabled = createBoolean("enabled");

    protected QAccountType from;

    public final NumberPath<Long> id;

    public final BooleanPath ignoreAccountLimits;

    /**
     * Set path taken from _super in the constructor. Query its elements through this path or
     * through _super.initialStatuses, since both are the same object.
     */
    public final SetPath<TransferStatus, QTransferStatus> initialStatuses;

    public final StringPath internalName;

    public final BooleanPath lockFrom;

    public final BooleanPath lockTo;

    protected QTimeInterval maxChargebackTime;

    public final StringPath name;

    public final EnumPath<TransferTypeNature> nature = createEnum("nature", TransferTypeNature.class);

    public final BooleanPath notifyPaymentReceived;

    public final SetPath<TransferStatusFlow, QTransferStatusFlow> statusFlows;

    protected QAccountType to;

    public final SetPath<TransferFee, QTransferFee> transferFees;

    public final SetPath<TransferFilter, QTransferFilter> transferFilters;

    public final StringPath valueForEmptyDescription;

    public final ext.java.lang.QInteger version;

    public QGeneratedTransferType(String variable) {
        this(GeneratedTransferType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QGeneratedTransferType(Path<? extends GeneratedTransferType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QGeneratedTransferType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QGeneratedTransferType(PathMetadata metadata, PathInits inits) {
        this(GeneratedTransferType.class, metadata, inits);
    }

    public QGeneratedTransferType(Class<? extends GeneratedTransferType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must precede the copies, each of which reads a field of _super. The inits are only used
        // by the superclass constructor and by _super, never for the link fields of this class.
        this._super = new QTransferType(type, metadata, inits);
        this.description = _super.description;
        this.descriptionAvailability = _super.descriptionAvailability;
        this.direction = _super.direction;
        this.displayTemplate = _super.displayTemplate;
        this.id = _super.id;
        this.ignoreAccountLimits = _super.ignoreAccountLimits;
        this.initialStatuses = _super.initialStatuses;
        this.internalName = _super.internalName;
        this.lockFrom = _super.lockFrom;
        this.lockTo = _super.lockTo;
        this.name = _super.name;
        this.notifyPaymentReceived = _super.notifyPaymentReceived;
        this.statusFlows = _super.statusFlows;
        this.transferFees = _super.transferFees;
        this.transferFilters = _super.transferFilters;
        this.valueForEmptyDescription = _super.valueForEmptyDescription;
        this.version = _super.version;
    }

    /**
     * Built on the first call from the property dRateCreationValue, with
     * QDRateCreationValueForTransferType's own default inits.
     */
    public QDRateCreationValueForTransferType dRateCreationValue() {
        if (dRateCreationValue == null) {
            dRateCreationValue = new QDRateCreationValueForTransferType(forProperty("dRateCreationValue"));
        }
        return dRateCreationValue;
    }

    /**
     * from and to are two properties that both hold a QAccountType, each built and cached
     * independently.
     */
    public QAccountType from() {
        if (from == null) {
            from = new QAccountType(forProperty("from"));
        }
        return from;
    }

    /**
     * Time-interval path for maxChargebackTime. It stays null until this first call, then the
     * cached instance is returned.
     */
    public QTimeInterval maxChargebackTime() {
        if (maxChargebackTime == null) {
            maxChargebackTime = new QTimeInterval(forProperty("maxChargebackTime"));
        }
        return maxChargebackTime;
    }

    /**
     * Separate cache from from(), so the two paths never share an instance even though both are
     * QAccountType.
     */
    public QAccountType to() {
        if (to == null) {
            to = new QAccountType(forProperty("to"));
        }
        return to;
    }

}
