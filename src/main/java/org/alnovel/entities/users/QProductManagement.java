/*
 * Describes the ProductManagement entity as Querydsl paths so that queries can refer to its
 * properties by type instead of by string. The boolean flags are built together with the object.
 * The id and version are taken from the base entity paths in _super. The two product associations
 * are built only when their accessor is first called. Every constructor ends in the last one,
 * which passes type, metadata and inits to EntityPathBase.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QBaseEntity;

/**
 * QProductManagement is a Querydsl query type for ProductManagement
 */
@SuppressWarnings("all")
public class QProductManagement extends EntityPathBase<ProductManagement> {

    private static final long serialVersionUID = -576388724L;

    /**
     * Inits handed to the base class when a constructor starts a new root variable from a name.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance with the variable name productManagement; a query that needs two
     * aliases of this entity must build a second instance with another name.
     */
    public static final QProductManagement productManagement = new QProductManagement("productManagement");

    /**
     * Paths for the base entity part are built on this same path, so id and version resolve
     * against this entity's alias.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath assignToGroups = createBoolean("assignToGroups");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath manage = createBoolean("manage");

    protected QProduct managedProduct;

    protected QProduct product;

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    public final BooleanPath view = createBoolean("view");

    public QProductManagement(String variable) {
        this(ProductManagement.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductManagement(Path<? extends ProductManagement> path) {
        // Copies type and metadata from an existing path; PathInits.getFor chooses the inits from
        // that metadata rather than always using INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductManagement(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductManagement(PathMetadata metadata, PathInits inits) {
        this(ProductManagement.class, metadata, inits);
    }

    public QProductManagement(Class<? extends ProductManagement> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    public QProduct managedProduct() {
        if (managedProduct == null) {
            // Built from the managedProduct property of this path on first use and kept in the
            // field, so later calls return the same instance.
            managedProduct = new QProduct(forProperty("managedProduct"));
        }
        return managedProduct;
    }

    public QProduct product() {
        if (product == null) {
            // Same lazy pattern as managedProduct(): created on the first call, then reused.
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
