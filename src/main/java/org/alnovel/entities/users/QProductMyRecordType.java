/*
 * Provides typed Querydsl paths for ProductMyRecordType. The full constructor builds a
 * QProductRecordType on the same metadata and reuses its paths, among them the
 * productRecordCustomFields list path. The enabled flag is created locally. The product and
 * recordType associations are built lazily by their accessors and stored in protected fields.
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
 * QProductMyRecordType is a Querydsl query type for ProductMyRecordType
 */
@SuppressWarnings("all")
public class QProductMyRecordType extends EntityPathBase<ProductMyRecordType> {

    private static final long serialVersionUID = -1769309868L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProductMyRecordType productMyRecordType = new QProductMyRecordType("productMyRecordType");

    /**
     * Parent-type wrapper over this same node; every inherited path below is one of its fields.
     */
    public final QProductRecordType _super;

    // inherited
    public final BooleanPath create;

    // inherited
    public final BooleanPath edit;

    /**
     * Local path named enabled; _super does not supply it.
     */
    public final BooleanPath enabled = createBoolean("enabled");

    // inherited
    public final NumberPath<Long> id;

    protected QProduct product;

    // inherited
    public final ListPath<ProductRecordField, QProductRecordField> productRecordCustomFields;

    // inherited
    protected QRecordType recordType;

    // inherited
    public final BooleanPath remove;

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final BooleanPath view;

    public QProductMyRecordType(String variable) {
        // Root constructor: forVariable gives root metadata and INITS supplies the init setting.
        this(ProductMyRecordType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductMyRecordType(Path<? extends ProductMyRecordType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductMyRecordType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductMyRecordType(PathMetadata metadata, PathInits inits) {
        this(ProductMyRecordType.class, metadata, inits);
    }

    public QProductMyRecordType(Class<? extends ProductMyRecordType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Shares this path's metadata and inits, so paths taken from it stay under this node; the
        // assignments below depend on it being set first.
        this._super = new QProductRecordType(type, metadata, inits);
        this.create = _super.create;
        this.edit = _super.edit;
        this.id = _super.id;
        // List path whose elements are typed by QProductRecordField, so queries can join or use
        // any()/contains on the collection.
        this.productRecordCustomFields = _super.productRecordCustomFields;
        this.remove = _super.remove;
        this.version = _super.version;
        this.view = _super.view;
    }

    /**
     * Lazily created child named product, built once and returned on every later call.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

    /**
     * Follows the same pattern as product(): a null field just means the path has not been
     * requested yet.
     */
    public QRecordType recordType() {
        if (recordType == null) {
            recordType = new QRecordType(forProperty("recordType"));
        }
        return recordType;
    }

}
