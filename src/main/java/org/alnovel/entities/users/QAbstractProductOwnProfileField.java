/*
 * Supplies Querydsl paths over AbstractProductOwnProfileField by combining the paths of its parent
 * query type with its own enabled and editableAtRegistration flags. Unlike the sibling query
 * types, the parent view here is built in the constructor. Each inherited path (basic field,
 * editable, id, version, visible) is copied from that view, so the two share one set of path
 * objects. The custom field and product paths are created only when their accessors are first
 * called.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.model.users.users.BasicProfileField;

/**
 * QAbstractProductOwnProfileField is a Querydsl query type for AbstractProductOwnProfileField
 */
@SuppressWarnings("all")
public class QAbstractProductOwnProfileField extends EntityPathBase<AbstractProductOwnProfileField> {

    private static final long serialVersionUID = 2059062526L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAbstractProductOwnProfileField abstractProductOwnProfileField = new QAbstractProductOwnProfileField("abstractProductOwnProfileField");

    public final QAbstractProductProfileField _super;

    //inherited
    public final EnumPath<BasicProfileField> basicField;

    protected QUserCustomField customField;

    //inherited
    public final BooleanPath editable;

    public final BooleanPath editableAtRegistration = createBoolean("editableAtRegistration");

    public final BooleanPath enabled = createBoolean("enabled");

    //inherited
    public final NumberPath<Long> id;

    protected QProduct product;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final BooleanPath visible;

    public QAbstractProductOwnProfileField(String variable) {
        this(AbstractProductOwnProfileField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAbstractProductOwnProfileField(Path<? extends AbstractProductOwnProfileField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAbstractProductOwnProfileField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAbstractProductOwnProfileField(PathMetadata metadata, PathInits inits) {
        this(AbstractProductOwnProfileField.class, metadata, inits);
    }

    public QAbstractProductOwnProfileField(Class<? extends AbstractProductOwnProfileField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The parent view gets the same type, metadata and inits, so its paths address the same
        // query variable. It must exist before the next lines read from it, and Java requires each
        // final field below to be assigned exactly once here.
        this._super = new QAbstractProductProfileField(type, metadata, inits);
        this.basicField = _super.basicField;
        this.editable = _super.editable;
        this.id = _super.id;
        this.version = _super.version;
        this.visible = _super.visible;
    }

    /**
     * Returns the user custom field path, creating it from the customField property on first call
     * and reusing it after that.
     */
    public QUserCustomField customField() {
        if (customField == null) {
            customField = new QUserCustomField(forProperty("customField"));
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
