/*
 * Describes the AuthorizationLevel entity as a Querydsl path for typed queries over its level
 * number, role flags, roles set, amount range and transfer type. id and version come from a
 * QBaseEntity delegate. Here internalName is the level's own string property, not an inherited
 * one. The final constructor decides from PathInits whether amountRange and transferType are built
 * eagerly. Their accessors build them on demand.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.entities.utils.QDecimalRange;

/**
 * QAuthorizationLevel is a Querydsl query type for AuthorizationLevel
 */
@SuppressWarnings("all")
public class QAuthorizationLevel extends EntityPathBase<AuthorizationLevel> {

    private static final long serialVersionUID = 2135216671L;

    /**
     * DIRECT2 lets the static authorizationLevel instance build both amountRange and transferType
     * as soon as it is constructed.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAuthorizationLevel authorizationLevel = new QAuthorizationLevel("authorizationLevel");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Path to a QDecimalRange component, built only from its property metadata with no inits
     * passed down.
     */
    protected QDecimalRange amountRange;

    public final BooleanPath broker = createBoolean("broker");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath internalName = createString("internalName");

    /**
     * Numeric property wrapped in the QInteger type, built straight from the "level" property.
     */
    public final ext.java.lang.QInteger level = new ext.java.lang.QInteger(forProperty("level"));

    public final BooleanPath payer = createBoolean("payer");

    public final BooleanPath receiver = createBoolean("receiver");

    /**
     * Element paths for roles are built with DIRECT2, independent of this instance's inits.
     */
    public final SetPath<AuthorizationRole, QAuthorizationRole> roles = this.<AuthorizationRole, QAuthorizationRole>createSet("roles", AuthorizationRole.class, QAuthorizationRole.class, PathInits.DIRECT2);

    public final BooleanPath showCommentsToUsers = createBoolean("showCommentsToUsers");

    protected QPaymentTransferType transferType;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QAuthorizationLevel(String variable) {
        this(AuthorizationLevel.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAuthorizationLevel(Path<? extends AuthorizationLevel> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAuthorizationLevel(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAuthorizationLevel(PathMetadata metadata, PathInits inits) {
        this(AuthorizationLevel.class, metadata, inits);
    }

    /**
     * amountRange and transferType are checked separately. transferType receives nested inits, and
     * amountRange is built without them.
     */
    public QAuthorizationLevel(Class<? extends AuthorizationLevel> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.amountRange = inits.isInitialized("amountRange") ? new QDecimalRange(forProperty("amountRange")) : null;
        this.transferType = inits.isInitialized("transferType") ? new QPaymentTransferType(forProperty("transferType"), inits.get("transferType")) : null;
    }

    /**
     * Returns the stored range path, building and caching it on the first call when the
     * constructor skipped it.
     */
    public QDecimalRange amountRange() {
        if (amountRange == null) {
            amountRange = new QDecimalRange(forProperty("amountRange"));
        }
        return amountRange;
    }

    /**
     * Same lazy pattern for "transferType"; the path type is QPaymentTransferType, the type used
     * by the constructor too.
     */
    public QPaymentTransferType transferType() {
        if (transferType == null) {
            transferType = new QPaymentTransferType(forProperty("transferType"));
        }
        return transferType;
    }

}
