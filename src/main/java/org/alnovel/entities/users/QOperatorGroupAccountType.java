package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.model.users.users.OperatorGroupAccountAccess;

/**
 * QOperatorGroupAccountType is a Querydsl query type for OperatorGroupAccountType
 */
public class QOperatorGroupAccountType extends EntityPathBase<OperatorGroupAccountType> {

    /**
     * Changing this value makes previously serialized instances of this query type fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1369275326L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOperatorGroupAccountType operatorGroupAccountType = new QOperatorGroupAccountType("operatorGroupAccountType");

    /**
     * Field initializers run in textual order, so the inherited id below must stay after this
     * field or it would read a null _super.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    /**
     * Typed to OperatorGroupAccountAccess, so comparisons accept only that enum's constants.
     */
    public final EnumPath<OperatorGroupAccountAccess> access = createEnum("access", OperatorGroupAccountAccess.class);

    protected org.alnovel.entities.banking.QUserAccountType accountType;

    protected QOperatorGroup group;

    //inherited
    public final NumberPath<Long> id = _super.id;

    public QOperatorGroupAccountType(String variable) {
        this(OperatorGroupAccountType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Create a new instance for the given path
     *
     * @param path the path of the variable
     */
    public QOperatorGroupAccountType(Path<? extends OperatorGroupAccountType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Create a new instance for direct creation
     *
     * @param metadata the metadata for the entity
     */
    public QOperatorGroupAccountType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    /**
     * Create a new instance for direct creation
     *
     * @param metadata the metadata for the entity
     * @param inits    the mapping for sub properties
     */
    public QOperatorGroupAccountType(PathMetadata metadata, PathInits inits) {
        this(OperatorGroupAccountType.class, metadata, inits);
    }

    /**
     * Create a new instance for creation of subtypes
     *
     * @param type     the specific entity type for the new expression
     * @param metadata the metadata for the entity
     * @param inits    the mapping for sub properties
     */
    public QOperatorGroupAccountType(Class<? extends OperatorGroupAccountType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each reference is created here only if the inits name it. A null left here is filled by
        // the matching accessor on first use.
        this.accountType = inits.isInitialized("accountType") ? new org.alnovel.entities.banking.QUserAccountType(forProperty("accountType"), inits.get("accountType")) : null;
        this.group = inits.isInitialized("group") ? new QOperatorGroup(forProperty("group"), inits.get("group")) : null;
    }

    /**
     * Lazily created with the referenced type's default inits; later calls return the same
     * instance.
     */
    public org.alnovel.entities.banking.QUserAccountType accountType() {
        if (accountType == null) {
            accountType = new org.alnovel.entities.banking.QUserAccountType(forProperty("accountType"));
        }
        return accountType;
    }

    public QOperatorGroup group() {
        if (group == null) {
            group = new QOperatorGroup(forProperty("group"));
        }
        return group;
    }

}
