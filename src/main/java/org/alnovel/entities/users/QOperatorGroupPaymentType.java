package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QNetworkedEntity;

/**
 * QOperatorGroupPaymentType is a Querydsl query type for OperatorGroupPaymentType
 */
public class QOperatorGroupPaymentType extends EntityPathBase<OperatorGroupPaymentType> {

    /**
     * Changing this value makes previously serialized instances of this query type fail to
     * deserialize.
     */
    private static final long serialVersionUID = -1037267177L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default instance with the alias "operatorGroupPaymentType". A query that uses this entity
     * twice needs a second instance with another variable name.
     */
    public static final QOperatorGroupPaymentType operatorGroupPaymentType = new QOperatorGroupPaymentType("operatorGroupPaymentType");

    /**
     * Field initializers run in textual order, so the inherited id below must stay after this
     * field or it would read a null _super.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    public final BooleanPath authorize = createBoolean("authorize");

    public final BooleanPath enabled = createBoolean("enabled");

    protected QOperatorGroup group;

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final ext.java.math.QBigDecimal maxAmountPerDay = new ext.java.math.QBigDecimal(forProperty("maxAmountPerDay"));

    protected org.alnovel.entities.banking.QPaymentTransferType paymentType;

    public final BooleanPath requiresAuthorization = createBoolean("requiresAuthorization");

    public QOperatorGroupPaymentType(String variable) {
        this(OperatorGroupPaymentType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Create a new instance for the given path
     *
     * @param path the path of the variable
     */
    public QOperatorGroupPaymentType(Path<? extends OperatorGroupPaymentType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Create a new instance for direct creation
     *
     * @param metadata the metadata for the entity
     */
    public QOperatorGroupPaymentType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    /**
     * Create a new instance for direct creation
     *
     * @param metadata the metadata for the entity
     * @param inits    the mapping for sub properties
     */
    public QOperatorGroupPaymentType(PathMetadata metadata, PathInits inits) {
        this(OperatorGroupPaymentType.class, metadata, inits);
    }

    /**
     * Create a new instance for creation of subtypes
     *
     * @param type     the specific entity type for the new expression
     * @param metadata the metadata for the entity
     * @param inits    the mapping for sub properties
     */
    public QOperatorGroupPaymentType(Class<? extends OperatorGroupPaymentType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // group and paymentType are created here only when the inits name them. Otherwise they
        // stay null until their accessors run.
        this.group = inits.isInitialized("group") ? new QOperatorGroup(forProperty("group"), inits.get("group")) : null;
        this.paymentType = inits.isInitialized("paymentType") ? new org.alnovel.entities.banking.QPaymentTransferType(forProperty("paymentType"), inits.get("paymentType")) : null;
    }

    public QOperatorGroup group() {
        if (group == null) {
            group = new QOperatorGroup(forProperty("group"));
        }
        return group;
    }

    /**
     * Lazily created with QPaymentTransferType's default inits; later calls return the same
     * instance.
     */
    public org.alnovel.entities.banking.QPaymentTransferType paymentType() {
        if (paymentType == null) {
            paymentType = new org.alnovel.entities.banking.QPaymentTransferType(forProperty("paymentType"));
        }
        return paymentType;
    }

}
