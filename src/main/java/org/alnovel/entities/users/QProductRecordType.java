/*
 * Maps the ProductRecordType entity to Querydsl paths: the create, edit, remove and view flags,
 * the base id and version, the product and recordType associations, and the
 * productRecordCustomFields collection. The three-argument constructor, which every other
 * constructor reaches, builds product and recordType only when the init rules select them.
 * Otherwise the accessors create them on demand and cache them. The collection path is ready at
 * construction, so joins across the field rows need no extra setup.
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

import org.alnovel.entities.QBaseEntity;

/**
 * QProductRecordType is a Querydsl query type for ProductRecordType
 */
public class QProductRecordType extends EntityPathBase<ProductRecordType> {

    private static final long serialVersionUID = 244640200L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProductRecordType productRecordType = new QProductRecordType("productRecordType");

    /**
     * Must precede id and version, since those initializers dereference it and initializers run in
     * declaration order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath create = createBoolean("create");

    public final BooleanPath edit = createBoolean("edit");

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QProduct product;

    /**
     * List path whose elements are typed as QProductRecordField, so a query can join it or test
     * its elements, for example with productRecordCustomFields.any().view.isTrue(); elements get
     * DIRECT2 init rules.
     */
    public final ListPath<ProductRecordField, QProductRecordField> productRecordCustomFields = this.<ProductRecordField, QProductRecordField>createList("productRecordCustomFields", ProductRecordField.class, QProductRecordField.class, PathInits.DIRECT2);

    protected QRecordType recordType;

    /**
     * Boolean remove flag; with create, edit and view it forms the set of per-record-type flags on
     * this entity.
     */
    public final BooleanPath remove = createBoolean("remove");

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public final BooleanPath view = createBoolean("view");

    public QProductRecordType(String variable) {
        this(ProductRecordType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductRecordType(Path<? extends ProductRecordType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductRecordType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductRecordType(PathMetadata metadata, PathInits inits) {
        this(ProductRecordType.class, metadata, inits);
    }

    /**
     * Field initializers, including the list path above, have already run when the body starts;
     * only the two associations depend on inits.
     */
    public QProductRecordType(Class<? extends ProductRecordType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Eager only if inits includes product; the nested rules decide how deep the QProduct path
        // goes.
        this.product = inits.isInitialized("product") ? new QProduct(forProperty("product"), inits.get("product")) : null;
        this.recordType = inits.isInitialized("recordType") ? new QRecordType(forProperty("recordType"), inits.get("recordType")) : null;
    }

    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

    /**
     * Builds the recordType path on first call if the constructor left it null, then returns the
     * cached instance.
     */
    public QRecordType recordType() {
        if (recordType == null) {
            recordType = new QRecordType(forProperty("recordType"));
        }
        return recordType;
    }

}
