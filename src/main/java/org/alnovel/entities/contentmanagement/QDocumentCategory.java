/*
 * Typed Querydsl paths for the DocumentCategory entity. The inherited name, description, order and
 * version paths come from a configuration-orderable base path. Two set paths cover the products a
 * category is managed on and the products it is visible on. The network association is either
 * built by the constructor or built later by network(). All constructors end in the three-argument
 * one, so the PathInits passed there decide how deep the first build goes.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationOrderableEntity;
import org.alnovel.entities.system.QNetwork;

/**
 * QDocumentCategory is a Querydsl query type for DocumentCategory
 */
public class QDocumentCategory extends EntityPathBase<DocumentCategory> {

    private static final long serialVersionUID = 605519415L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QDocumentCategory documentCategory = new QDocumentCategory("documentCategory");

    /**
     * Built from this instance in a field initializer, so it has to be declared before the
     * inherited fields that copy their paths from it.
     */
    public final QConfigurationOrderableEntity _super = new QConfigurationOrderableEntity(this);

    // inherited
    public final StringPath description = _super.description;

    // inherited
    public final NumberPath<Long> id = _super.id;

    // inherited
    public final StringPath internalName = _super.internalName;

    /**
     * The DIRECT2 argument is the init setting used for element paths of this set, for example
     * when a query reaches into its members.
     */
    public final SetPath<org.alnovel.entities.users.UserManagementProduct, org.alnovel.entities.users.QUserManagementProduct> managedOnProducts = this.<org.alnovel.entities.users.UserManagementProduct, org.alnovel.entities.users.QUserManagementProduct>createSet("managedOnProducts", org.alnovel.entities.users.UserManagementProduct.class, org.alnovel.entities.users.QUserManagementProduct.class, PathInits.DIRECT2);

    // inherited
    public final StringPath name = _super.name;

    protected QNetwork network;

    // inherited
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    // inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    /**
     * Uses Product as its element type, unlike managedOnProducts, which holds
     * UserManagementProduct.
     */
    public final SetPath<org.alnovel.entities.users.Product, org.alnovel.entities.users.QProduct> visibleOnProducts = this.<org.alnovel.entities.users.Product, org.alnovel.entities.users.QProduct>createSet("visibleOnProducts", org.alnovel.entities.users.Product.class, org.alnovel.entities.users.QProduct.class, PathInits.DIRECT2);

    public QDocumentCategory(String variable) {
        this(DocumentCategory.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDocumentCategory(Path<? extends DocumentCategory> path) {
        // Copies the type and metadata of an existing path; PathInits.getFor returns INITS only
        // when that metadata is a root variable, and a shallower setting for a nested property.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDocumentCategory(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDocumentCategory(PathMetadata metadata, PathInits inits) {
        this(DocumentCategory.class, metadata, inits);
    }

    public QDocumentCategory(Class<? extends DocumentCategory> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
