/*
 * Builds Querydsl path expressions for querying TimeBasedRateParameters entities. Most of its
 * paths come from a QRateParameters created on the same metadata in the fullest constructor, which
 * every other constructor reaches, and are copied into same-named fields; only initValue is
 * declared here. The currency association gets no setup in the constructor, so the field stays
 * null until currency() creates and caches it.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QTimeBasedRateParameters is a Querydsl query type for TimeBasedRateParameters
 */
@SuppressWarnings("all")
public class QTimeBasedRateParameters extends com.querydsl.core.types.dsl.EntityPathBase<TimeBasedRateParameters> {

    private static final long serialVersionUID = 672552540L;

    private static final com.querydsl.core.types.dsl.PathInits INITS = com.querydsl.core.types.dsl.PathInits.DIRECT2;

    public static final QTimeBasedRateParameters timeBasedRateParameters = new QTimeBasedRateParameters("timeBasedRateParameters");

    public final org.alnovel.entities.banking.QRateParameters _super;

    // inherited
    public final ext.java.math.QBigDecimal creationValue;

    protected QCurrency currency;

    //inherited
    public final ext.java.util.QDate endDate;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final BooleanPath markedForResetting;

    //inherited
    public final BooleanPath showToUser;

    //inherited
    public final ext.java.util.QDate startDate;

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * Unlike the copied fields, this one is built from this path's own property metadata; the name
     * string must match the entity property for queries to resolve.
     */
    public final ext.java.util.QDate initValue = new ext.java.util.QDate(forProperty("initValue"));

    public QTimeBasedRateParameters(String variable) {
        this(TimeBasedRateParameters.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Reuses the given path's type and metadata, so the new object addresses the same alias;
     * PathInits.getFor picks the inits from where that metadata sits, using INITS for a root
     * variable.
     */
    public QTimeBasedRateParameters(Path<? extends TimeBasedRateParameters> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTimeBasedRateParameters(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTimeBasedRateParameters(PathMetadata metadata, PathInits inits) {
        this(TimeBasedRateParameters.class, metadata, inits);
    }

    public QTimeBasedRateParameters(Class<? extends TimeBasedRateParameters> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must run before the copies below, which read its fields; sharing the metadata means both
        // objects resolve to one alias, so endDate here and _super.endDate name the same property.
        this._super = new org.alnovel.entities.banking.QRateParameters(type, metadata, inits);
        this.creationValue = _super.creationValue;
        this.endDate = _super.endDate;
        this.id = _super.id;
        this.markedForResetting = _super.markedForResetting;
        this.showToUser = _super.showToUser;
        this.startDate = _super.startDate;
        this.version = _super.version;
    }

    /**
     * The constructor never sets currency, so the first call creates the path with default inits
     * and later calls return that cached object.
     */
    public QCurrency currency() {
        if (currency == null) {
            currency = new QCurrency(forProperty("currency"));
        }
        return currency;
    }

}
