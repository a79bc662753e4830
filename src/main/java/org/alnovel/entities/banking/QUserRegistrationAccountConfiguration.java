/*
 * Query type for UserRegistrationAccountConfiguration. As each instance is created, field
 * initializers build the value paths accountNumber, creditLimit, creditLimitFromProduct,
 * upperCreditLimit and upperCreditLimitFromProduct, and take id and version from a QBaseEntity
 * wrapping this object. The constructors only pass type, metadata and inits upward, each ending in
 * the one taking all three. Paths to the related account type and user are built on the first call
 * of accountType() or user() and then cached.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.entities.users.QUser;

/**
 * QUserRegistrationAccountConfiguration is a Querydsl query type for UserRegistrationAccountConfiguration
 */
@SuppressWarnings("all")
public class QUserRegistrationAccountConfiguration extends EntityPathBase<UserRegistrationAccountConfiguration> {

    private static final long serialVersionUID = 2022359057L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserRegistrationAccountConfiguration userRegistrationAccountConfiguration = new QUserRegistrationAccountConfiguration("userRegistrationAccountConfiguration");

    /**
     * Must stay declared before id and version, whose initializers read it. Field initializers run
     * in textual order, so moving this below them would make them throw NullPointerException.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath accountNumber = createString("accountNumber");

    protected QAccountType accountType;

    /**
     * The decimal paths are built as ext.java.math.QBigDecimal over forProperty rather than with
     * createNumber.
     */
    public final ext.java.math.QBigDecimal creditLimit = new ext.java.math.QBigDecimal(forProperty("creditLimit"));

    public final BooleanPath creditLimitFromProduct = createBoolean("creditLimitFromProduct");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final ext.java.math.QBigDecimal upperCreditLimit = new ext.java.math.QBigDecimal(forProperty("upperCreditLimit"));

    public final BooleanPath upperCreditLimitFromProduct = createBoolean("upperCreditLimitFromProduct");

    protected QUser user;

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    public QUserRegistrationAccountConfiguration(String variable) {
        this(UserRegistrationAccountConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserRegistrationAccountConfiguration(Path<? extends UserRegistrationAccountConfiguration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserRegistrationAccountConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserRegistrationAccountConfiguration(PathMetadata metadata, PathInits inits) {
        this(UserRegistrationAccountConfiguration.class, metadata, inits);
    }

    /**
     * Only calls the superclass constructor; the path fields are already set by their
     * initializers, which Java runs right after that call.
     */
    public QUserRegistrationAccountConfiguration(Class<? extends UserRegistrationAccountConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * The first call builds and stores a QAccountType for property accountType; later calls return
     * that instance.
     */
    public QAccountType accountType() {
        if (accountType == null) {
            accountType = new QAccountType(forProperty("accountType"));
        }
        return accountType;
    }

    /**
     * The user path is cached the same way after its first call.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
