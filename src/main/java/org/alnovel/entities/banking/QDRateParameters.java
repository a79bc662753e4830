/*
 * Describes DRateParameters as a Querydsl path root, so queries can filter, sort and project its
 * properties with type checking. The full constructor builds a QTimeBasedRateParameters over the
 * same type, metadata and inits, then reuses that object's paths for the inherited properties. So
 * endDate here and _super.endDate are one object naming the same property of the same row.
 * creationValue and rateType are built directly on this class, and the currency link is built only
 * by currency().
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

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.model.banking.rates.RateType;

/**
 * QDRateParameters is a Querydsl query type for DRateParameters
 */
public class QDRateParameters extends EntityPathBase<DRateParameters> {

    private static final long serialVersionUID = -1056455334L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root whose alias is the variable name. A query that needs two DRateParameters rows
     * at once must build a second instance with another variable, or both roots would render the
     * same alias.
     */
    public static final QDRateParameters dRateParameters = new QDRateParameters("dRateParameters");

    public final QTimeBasedRateParameters _super;

    public final QBigDecimal creationValue = new QBigDecimal(forProperty("creationValue"));

    protected QCurrency currency;

    public final QDate endDate;

    public final NumberPath<Long> id;

    public final QDate initValue;

    public final BooleanPath markedForResetting;

    public final EnumPath<RateType> rateType = createEnum("rateType", RateType.class);

    public final BooleanPath showToUser;

    public final QDate startDate;

    public final ext.java.lang.QInteger version;

    public QDRateParameters(String variable) {
        this(DRateParameters.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDRateParameters(Path<? extends DRateParameters> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDRateParameters(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDRateParameters(PathMetadata metadata, PathInits inits) {
        this(DRateParameters.class, metadata, inits);
    }

    public QDRateParameters(Class<? extends DRateParameters> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Field initializers have already run at this point, so creationValue and rateType exist.
        // The parent path gets this same metadata rather than a child property, which makes it
        // describe this row and not a linked one.
        this._super = new QTimeBasedRateParameters(type, metadata, inits);
        this.endDate = _super.endDate;
        this.id = _super.id;
        this.initValue = _super.initValue;
        this.markedForResetting = _super.markedForResetting;
        this.showToUser = _super.showToUser;
        this.startDate = _super.startDate;
        this.version = _super.version;
    }

    public QCurrency currency() {
        // The constructor never sets currency, so the first call builds it and later calls return
        // that same instance.
        if (currency == null) {
            currency = new QCurrency(forProperty("currency"));
        }
        return currency;
    }

}
