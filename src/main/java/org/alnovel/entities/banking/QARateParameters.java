/*
 * Querydsl query type for ARateParameters entities, giving typed paths for building queries over
 * them. Properties declared on the parent entity are taken from a QTimeBasedRateParameters built
 * on the same type, metadata and inits, so those paths resolve against the same root as this one.
 * The currency association is not created in the constructor but on the first currency() call.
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

public class QARateParameters extends EntityPathBase<ARateParameters> {

    private static final long serialVersionUID = -1284143465L;

    /**
     * Default inits, used when a constructor is given none.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QARateParameters aRateParameters = new QARateParameters("aRateParameters");

    /**
     * Parent query type over identical metadata. The inherited fields below are copies of its
     * paths.
     */
    public final QTimeBasedRateParameters _super;

    // inherited
    public final QBigDecimal creationValue;

    /**
     * Stays null until currency() creates it, whatever inits were passed.
     */
    protected QCurrency currency;

    // inherited
    public final QDate endDate;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final QDate initValue;

    // inherited
    public final BooleanPath markedForResetting;

    public final EnumPath<RateType> rateType = createEnum("rateType", RateType.class);

    // inherited
    public final BooleanPath showToUser;

    // inherited
    public final QDate startDate;

    // inherited
    public final ext.java.lang.QInteger version;

    public QARateParameters(String variable) {
        this(ARateParameters.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes the type and metadata from an existing path and narrows INITS to that path's metadata.
     */
    public QARateParameters(Path<? extends ARateParameters> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QARateParameters(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QARateParameters(PathMetadata metadata, PathInits inits) {
        this(ARateParameters.class, metadata, inits);
    }

    public QARateParameters(Class<? extends ARateParameters> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QTimeBasedRateParameters(type, metadata, inits);
        this.creationValue = _super.creationValue;
        this.endDate = _super.endDate;
        this.id = _super.id;
        this.initValue = _super.initValue;
        this.markedForResetting = _super.markedForResetting;
        this.showToUser = _super.showToUser;
        this.startDate = _super.startDate;
        this.version = _super.version;
    }

    /**
     * Builds the currency path on the first call and returns the same instance on later calls.
     */
    public QCurrency currency() {
        if (currency == null) {
            currency = new QCurrency(forProperty("currency"));
        }
        return currency;
    }

}
