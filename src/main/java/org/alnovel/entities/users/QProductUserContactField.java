/*
 * Maps the ProductUserContactField entity to Querydsl paths on top of
 * QAbstractProductContactField. The three-argument constructor, reached by every other one, builds
 * that parent view over the same metadata. It copies its editable, id, version and visible paths.
 * The customField and product fields are not set there, so both are null after construction. Their
 * accessors build and cache them on first use.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QProductUserContactField is a Querydsl query type for ProductUserContactField
 */
public class QProductUserContactField extends EntityPathBase<ProductUserContactField> {

    private static final long serialVersionUID = -38803198L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance aliased "productUserContactField"; construct another with a different
     * variable for a second alias in one query.
     */
    public static final QProductUserContactField productUserContactField = new QProductUserContactField("productUserContactField");

    /**
     * View of the abstract parent type over this entity's metadata, the source of the copied
     * editable, id, version and visible paths.
     */
    public final QAbstractProductContactField _super;

    protected QContactCustomField customField;

    //inherited
    public final BooleanPath editable;

    //inherited
    public final NumberPath<Long> id;

    protected QProduct product;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final BooleanPath visible;

    public QProductUserContactField(String variable) {
        this(ProductUserContactField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductUserContactField(Path<? extends ProductUserContactField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductUserContactField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductUserContactField(PathMetadata metadata, PathInits inits) {
        this(ProductUserContactField.class, metadata, inits);
    }

    public QProductUserContactField(Class<? extends ProductUserContactField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Receives the same type, metadata and inits, so the copies below name properties of this
        // entity.
        this._super = new QAbstractProductContactField(type, metadata, inits);
        this.editable = _super.editable;
        this.id = _super.id;
        this.version = _super.version;
        this.visible = _super.visible;
    }

    /**
     * customField is built from forProperty("customField") on first call and returned from the
     * field afterwards.
     */
    public QContactCustomField customField() {
        if (customField == null) {
            customField = new QContactCustomField(forProperty("customField"));
        }
        return customField;
    }

    /**
     * Same lazy build-and-cache step for the product association.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
