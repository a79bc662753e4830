/*
 * Describes DRateCreationValueForTransferType as a Querydsl entity path: a creation value with a
 * start and end date, linked to a transfer type. Its id comes from a QBaseEntity view attached to
 * this path, and version wraps that view's version path. The transfer type association is built in
 * the constructor only when the inits request it, and otherwise on the first call of its accessor.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

/**
 * QDRateCreationValueForTransferType is a Querydsl query type for DRateCreationValueForTransferType
 */
public class QDRateCreationValueForTransferType extends EntityPathBase<DRateCreationValueForTransferType> {

    private static final long serialVersionUID = 827212908L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QDRateCreationValueForTransferType dRateCreationValueForTransferType = new QDRateCreationValueForTransferType("dRateCreationValueForTransferType");

    /**
     * Must stay above id, which copies _super.id in its own field initializer; field initializers
     * run in declaration order.
     */
    public final org.alnovel.entities.QBaseEntity _super = new org.alnovel.entities.QBaseEntity(this);

    public final ext.java.math.QBigDecimal creationValue = new QBigDecimal(forProperty("creationValue"));

    public final ext.java.util.QDate endDate = new QDate(forProperty("endDate"));

    public final NumberPath<Long> id = _super.id;

    public final ext.java.util.QDate startDate = new QDate(forProperty("startDate"));

    protected QTransferType transferType;

    public final ext.java.lang.QInteger version;

    public QDRateCreationValueForTransferType(String variable) {
        this(DRateCreationValueForTransferType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDRateCreationValueForTransferType(Path<? extends DRateCreationValueForTransferType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDRateCreationValueForTransferType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDRateCreationValueForTransferType(PathMetadata metadata, PathInits inits) {
        this(DRateCreationValueForTransferType.class, metadata, inits);
    }

    /**
     * Field initializers have run by now, so _super exists when version is wrapped from its
     * version path.
     */
    public QDRateCreationValueForTransferType(Class<? extends DRateCreationValueForTransferType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.version = new ext.java.lang.QInteger(_super.version);
        // Built eagerly, with the nested inits for "transferType", only when the inits name it.
        // Otherwise the field stays null.
        this.transferType = inits.isInitialized("transferType") ? new QTransferType(forProperty("transferType"), inits.get("transferType")) : null;
    }

    /**
     * Returns the eager path if one exists. Otherwise it builds a path whose parent is this object
     * and caches it for later calls.
     */
    public QTransferType transferType() {
        if (transferType == null) {
            transferType = new QTransferType(forProperty("transferType"));
        }
        return transferType;
    }

}
