/*
 * Maps the ProductSystemRecordType entity, a subtype of ProductRecordType, to Querydsl paths. The
 * three-argument constructor, reached by every other one, builds a QProductRecordType view over
 * the same metadata. It copies that view's flag paths, id, version and productRecordCustomFields
 * list, so they resolve under this entity's variable. The product and recordType fields are not
 * copied and not checked against the init rules, so they are null after construction. The
 * accessors build them on first call and cache them.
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
 * QProductSystemRecordType is a Querydsl query type for ProductSystemRecordType
 */
public class QProductSystemRecordType extends EntityPathBase<ProductSystemRecordType> {

    private static final long serialVersionUID = 1230790551L;

    /**
     * Default init rules; the main constructor passes them to the _super view, which uses them for
     * its own associations.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProductSystemRecordType productSystemRecordType = new QProductSystemRecordType("productSystemRecordType");

    /**
     * Parent-type view that shares this entity's metadata; the scalar and list paths below are the
     * same objects it built.
     */
    public final QProductRecordType _super;

    //inherited
    public final BooleanPath create;

    //inherited
    public final BooleanPath edit;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    protected QProduct product;

    //inherited
    public final ListPath<ProductRecordField, QProductRecordField> productRecordCustomFields;

    //inherited
    protected QRecordType recordType;

    //inherited
    public final BooleanPath remove;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final BooleanPath view;

    public QProductSystemRecordType(String variable) {
        this(ProductSystemRecordType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductSystemRecordType(Path<? extends ProductSystemRecordType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductSystemRecordType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductSystemRecordType(PathMetadata metadata, PathInits inits) {
        this(ProductSystemRecordType.class, metadata, inits);
    }

    public QProductSystemRecordType(Class<? extends ProductSystemRecordType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Created with the same type, metadata and inits, so its product and recordType are built
        // per the init rules but are not copied into this class's fields.
        this._super = new QProductRecordType(type, metadata, inits);
        this.create = _super.create;
        this.edit = _super.edit;
        this.id = _super.id;
        // The list path is shared with _super, so element joins behave exactly as on
        // QProductRecordType.
        this.productRecordCustomFields = _super.productRecordCustomFields;
        this.remove = _super.remove;
        this.version = _super.version;
        this.view = _super.view;
    }

    /**
     * Only way this class fills product: it is null after construction whatever inits holds, so
     * the first call builds the path and later calls reuse it.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

    /**
     * Likewise recordType is filled only here, on first call.
     */
    public QRecordType recordType() {
        if (recordType == null) {
            recordType = new QRecordType(forProperty("recordType"));
        }
        return recordType;
    }

}
