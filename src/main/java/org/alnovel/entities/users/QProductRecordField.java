/*
 * Maps the ProductRecordField entity to Querydsl paths: the boolean create, edit and view flags,
 * the id and version paths from the shared base entity, and the customField and productRecordType
 * associations. Constructors chain into the three-argument one. It calls the superclass and then
 * builds each association eagerly if the init rules select it. An association left null is built
 * by its accessor on first use and then reused.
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
 * QProductRecordField is a Querydsl query type for ProductRecordField
 */
public class QProductRecordField extends EntityPathBase<ProductRecordField> {

    private static final long serialVersionUID = -1019504596L;

    /**
     * Default init rules that the String constructor passes and that PathInits.getFor falls back
     * to.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProductRecordField productRecordField = new QProductRecordField("productRecordField");

    /**
     * Built from this, so the base paths hang off this entity's metadata. It must be declared
     * before id and version, because field initializers run in textual order and those two read
     * _super.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Boolean path for the create column; edit and view work the same way, for example
     * create.isTrue() in a where clause.
     */
    public final BooleanPath create = createBoolean("create");

    protected QRecordCustomField customField;

    public final BooleanPath edit = createBoolean("edit");

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QProductRecordType productRecordType;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    /**
     * Declared after _super, as are all the other initializers; Java runs them right after
     * super(...) returns, before the constructor body below.
     */
    public final BooleanPath view = createBoolean("view");

    public QProductRecordField(String variable) {
        this(ProductRecordField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductRecordField(Path<? extends ProductRecordField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductRecordField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductRecordField(PathMetadata metadata, PathInits inits) {
        this(ProductRecordField.class, metadata, inits);
    }

    public QProductRecordField(Class<? extends ProductRecordField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Nested rules from inits.get are passed down, so the child path decides its own eager
        // associations one level deeper.
        this.customField = inits.isInitialized("customField") ? new QRecordCustomField(forProperty("customField"), inits.get("customField")) : null;
        this.productRecordType = inits.isInitialized("productRecordType") ? new QProductRecordType(forProperty("productRecordType"), inits.get("productRecordType")) : null;
    }

    /**
     * Lazy fallback for when the init rules skipped customField: the path is built on the first
     * call and cached in the field.
     */
    public QRecordCustomField customField() {
        if (customField == null) {
            customField = new QRecordCustomField(forProperty("customField"));
        }
        return customField;
    }

    /**
     * Same lazy fallback for productRecordType, whose path in turn exposes the owning product and
     * record type.
     */
    public QProductRecordType productRecordType() {
        if (productRecordType == null) {
            productRecordType = new QProductRecordType(forProperty("productRecordType"));
        }
        return productRecordType;
    }

}
