/*
 * Builds Querydsl paths for ProductUserRecordType, taking every scalar and list path from a
 * QProductRecordType created over the same class, metadata and inits. Besides those copies, it
 * adds only the product and recordType associations. The constructor leaves both associations
 * null, and each accessor builds its path on first call and caches it.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QProductUserRecordType is a Querydsl query type for ProductUserRecordType
 */
public class QProductUserRecordType extends EntityPathBase<ProductUserRecordType> {

    private static final long serialVersionUID = 362617203L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProductUserRecordType productUserRecordType = new QProductUserRecordType("productUserRecordType");

    /**
     * Parent query type; the inherited public fields below reference its path objects and create
     * none of their own.
     */
    public final QProductRecordType _super;

    //inherited
    public final BooleanPath create;

    //inherited
    public final BooleanPath edit;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final ListPath<ProductRecordField, QProductRecordField> productRecordCustomFields;

    protected QProduct product;

    //inherited
    public final BooleanPath remove;

    protected QRecordType recordType;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final BooleanPath view;

    public QProductUserRecordType(String variable) {
        this(ProductUserRecordType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductUserRecordType(Path<? extends ProductUserRecordType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductUserRecordType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductUserRecordType(PathMetadata metadata, PathInits inits) {
        this(ProductUserRecordType.class, metadata, inits);
    }

    public QProductUserRecordType(Class<? extends ProductUserRecordType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Created before the copies below because each of them reads from it; they share its
        // metadata, so paths render under this object's alias.
        this._super = new QProductRecordType(type, metadata, inits);
        this.create = _super.create;
        this.edit = _super.edit;
        this.id = _super.id;
        // The element query type stays QProductRecordField, so any() on this list yields
        // QProductRecordField paths.
        this.productRecordCustomFields = _super.productRecordCustomFields;
        this.remove = _super.remove;
        this.version = _super.version;
        this.view = _super.view;
    }

    public QProduct product() {
        if (product == null) {
            // Because the constructor ignores inits for this association, the path is always
            // created here on demand and reused afterwards.
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

    public QRecordType recordType() {
        if (recordType == null) {
            // Created under the property name recordType with default inits, then cached for later
            // calls.
            recordType = new QRecordType(forProperty("recordType"));
        }
        return recordType;
    }

}
