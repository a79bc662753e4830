/*
 * Gives Querydsl typed paths for building queries over AbstractProductContactField. It has boolean
 * paths for editable and visible, id and version reused from a QBaseEntity view of the same path,
 * and product and custom field paths created on first request. All constructors funnel into the
 * last one, which hands the type, path metadata and init settings to EntityPathBase, and the
 * static instance is a ready root named abstractProductContactField.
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
 * QAbstractProductContactField is a Querydsl query type for AbstractProductContactField
 */
@SuppressWarnings("all")
public class QAbstractProductContactField extends EntityPathBase<AbstractProductContactField> {

    private static final long serialVersionUID = -90335333L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAbstractProductContactField abstractProductContactField = new QAbstractProductContactField("abstractProductContactField");

    /**
     * Parent-type view bound to this path, so the inherited id and version paths point at the same
     * query variable; field initializers run in declaration order, so it must stay above those
     * fields.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    protected QContactCustomField customField;

    public final BooleanPath editable = createBoolean("editable");

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QProduct product;

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    public final BooleanPath visible = createBoolean("visible");

    public QAbstractProductContactField(String variable) {
        this(AbstractProductContactField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAbstractProductContactField(Path<? extends AbstractProductContactField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAbstractProductContactField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAbstractProductContactField(PathMetadata metadata, PathInits inits) {
        this(AbstractProductContactField.class, metadata, inits);
    }

    public QAbstractProductContactField(Class<? extends AbstractProductContactField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * Creates the customField path on first call and caches it, so later calls return the same
     * object; use these accessors, since the protected fields stay null until then.
     */
    public QContactCustomField customField() {
        if (customField == null) {
            customField = new QContactCustomField(forProperty("customField"));
        }
        return customField;
    }

    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
