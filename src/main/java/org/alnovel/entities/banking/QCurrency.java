/*
 * Describes Currency as a Querydsl entity path. Id, name, internal name and description come from
 * a QConfigurationEntity view built over this same path, while the display fields are created
 * directly. Four associations can be built in the constructor, each only when the inits name it.
 * Otherwise each accessor builds its association on first call and caches it.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCurrency is a Querydsl query type for Currency
 */
public class QCurrency extends EntityPathBase<Currency> {

    private static final long serialVersionUID = 1626160293L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCurrency currency = new QCurrency("currency");

    /**
     * Declared before description, id, internalName and name, which copy from it in field
     * initializers. Moving it below them would make those reads hit a null _super.
     */
    public final org.alnovel.entities.QConfigurationEntity _super = new org.alnovel.entities.QConfigurationEntity(this);

    protected QARateParameters aRateParameters;

    public final StringPath description = _super.description;

    public final StringPath displayTemplate = createString("displayTemplate");

    protected QDRateParameters dRateParameters;

    public final NumberPath<Long> id = _super.id;

    public final StringPath internalName = _super.internalName;

    public final StringPath name = _super.name;

    protected org.alnovel.entities.system.QNetwork network;

    public final ext.java.lang.QInteger precision;

    public final StringPath prefix = createString("prefix");

    public final StringPath suffix = createString("suffix");

    public final StringPath symbol = createString("symbol");

    protected org.alnovel.entities.utils.QNumberGeneration transactionNumber;

    public final ext.java.lang.QInteger version;

    public QCurrency(String variable) {
        this(Currency.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCurrency(Path<? extends Currency> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCurrency(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCurrency(PathMetadata metadata, PathInits inits) {
        this(Currency.class, metadata, inits);
    }

    /**
     * Field initializers, including _super, have already run when this body executes, so
     * _super.version can be read here.
     */
    public QCurrency(Class<? extends Currency> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.precision = new ext.java.lang.QInteger(forProperty("precision"));
        // Version is not copied directly; it is wrapped in a new QInteger built from the path
        // _super exposes.
        this.version = new ext.java.lang.QInteger(_super.version);
        this.aRateParameters = inits.isInitialized("aRateParameters") ? new QARateParameters(forProperty("aRateParameters"), inits.get("aRateParameters")) : null;
        this.dRateParameters = inits.isInitialized("dRateParameters") ? new QDRateParameters(forProperty("dRateParameters"), inits.get("dRateParameters")) : null;
        this.network = inits.isInitialized("network") ? new org.alnovel.entities.system.QNetwork(forProperty("network"), inits.get("network")) : null;
        // Unlike the three lines above, this builds transactionNumber without passing inits.get,
        // so its nested associations are not configured from this object's inits.
        this.transactionNumber = inits.isInitialized("transactionNumber") ? new org.alnovel.entities.utils.QNumberGeneration(forProperty("transactionNumber")) : null;
    }

    /**
     * Returns the eager instance when the constructor made one. Otherwise it creates the path once
     * and returns the same object on later calls.
     */
    public QARateParameters aRateParameters() {
        if (aRateParameters == null) {
            aRateParameters = new QARateParameters(forProperty("aRateParameters"));
        }
        return aRateParameters;
    }

    public QDRateParameters dRateParameters() {
        if (dRateParameters == null) {
            dRateParameters = new QDRateParameters(forProperty("dRateParameters"));
        }
        return dRateParameters;
    }

    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

    public org.alnovel.entities.utils.QNumberGeneration transactionNumber() {
        if (transactionNumber == null) {
            transactionNumber = new org.alnovel.entities.utils.QNumberGeneration(forProperty("transactionNumber"));
        }
        return transactionNumber;
    }

}
