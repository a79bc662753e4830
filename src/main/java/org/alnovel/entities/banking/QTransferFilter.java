/*
 * Querydsl path model for TransferFilter, used to build query conditions on that entity, its
 * account type and the sets of transfer types and products linked to it. Common configuration
 * fields come from a QConfigurationEntity named _super that wraps this object, so they share its
 * metadata. The account type relation is built in the constructor when the inits allow it, and
 * otherwise on the first call of accountType().
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationEntity;

/**
 * QTransferFilter is a Querydsl query type for TransferFilter
 */
public class QTransferFilter extends EntityPathBase<TransferFilter> {

    private static final long serialVersionUID = 1007427799L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QTransferFilter transferFilter = new QTransferFilter("transferFilter");

    /**
     * Field initializers run in declaration order right after super(...), so _super must stay
     * above description, id, internalName, name and version, which read it; moved below them, it
     * would still be null and those initializers would throw a NullPointerException.
     */
    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    /**
     * Set by the constructor only when the inits mark accountType as initialized, as DIRECT2 does
     * for a root variable; accountType() fills it in otherwise.
     */
    protected QAccountType accountType;

    //inherited
    public final StringPath description = _super.description;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final StringPath name = _super.name;

    /**
     * Collection paths for the linked sets; the element paths are typed by the given query
     * classes, and each set is created with DIRECT2 inits.
     */
    public final SetPath<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType> transferTypes = this.<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType>createSet("transferTypes", org.alnovel.entities.banking.TransferType.class, org.alnovel.entities.banking.QTransferType.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.users.AdminProduct, org.alnovel.entities.users.QAdminProduct> usedOnAdminProducts = this.<org.alnovel.entities.users.AdminProduct, org.alnovel.entities.users.QAdminProduct>createSet("usedOnAdminProducts", org.alnovel.entities.users.AdminProduct.class, org.alnovel.entities.users.QAdminProduct.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.users.MemberProduct, org.alnovel.entities.users.QMemberProduct> usedOnMemberProducts = this.<org.alnovel.entities.users.MemberProduct, org.alnovel.entities.users.QMemberProduct>createSet("usedOnMemberProducts", org.alnovel.entities.users.MemberProduct.class, org.alnovel.entities.users.QMemberProduct.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.users.UserManagementProduct, org.alnovel.entities.users.QUserManagementProduct> usedOnUserManagementProducts = this.<org.alnovel.entities.users.UserManagementProduct, org.alnovel.entities.users.QUserManagementProduct>createSet("usedOnUserManagementProducts", org.alnovel.entities.users.UserManagementProduct.class, org.alnovel.entities.users.QUserManagementProduct.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QTransferFilter(String variable) {
        this(TransferFilter.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTransferFilter(Path<? extends TransferFilter> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTransferFilter(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransferFilter(PathMetadata metadata, PathInits inits) {
        this(TransferFilter.class, metadata, inits);
    }

    /**
     * Main constructor that the other four delegate to; the Path form copies the type and metadata
     * of an existing path, and the String form starts a new root variable with INITS.
     */
    public QTransferFilter(Class<? extends TransferFilter> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.accountType = inits.isInitialized("accountType") ? new QAccountType(forProperty("accountType"), inits.get("accountType")) : null;
    }

    public QAccountType accountType() {
        if (accountType == null) {
            accountType = new QAccountType(forProperty("accountType"));
        }
        return accountType;
    }

}
