/*
 * Builds Querydsl paths for AbstractProductProfileField: an enum path over BasicProfileField for
 * the basic field, editable and visible boolean paths, id and version reused from a QBaseEntity
 * view, and lazily made paths to the user custom field and the product.
 * QAbstractProductOwnProfileField wraps an instance of this type as its parent view and copies
 * these paths from it.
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

import org.alnovel.entities.QBaseEntity;
import org.alnovel.model.users.users.BasicProfileField;

/**
 * QAbstractProductProfileField is a Querydsl query type for AbstractProductProfileField
 */
@SuppressWarnings("all")
public class QAbstractProductProfileField extends EntityPathBase<AbstractProductProfileField> {

    private static final long serialVersionUID = -158042010L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAbstractProductProfileField abstractProductProfileField = new QAbstractProductProfileField("abstractProductProfileField");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Enum path typed with BasicProfileField, so comparisons on it accept only that enum's
     * constants.
     */
    public final EnumPath<BasicProfileField> basicField = createEnum("basicField", BasicProfileField.class);

    protected QUserCustomField customField;

    public final BooleanPath editable = createBoolean("editable");

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QProduct product;

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    public final BooleanPath visible = createBoolean("visible");

    /**
     * Makes a root path for the given variable name with the default INITS.
     */
    public QAbstractProductProfileField(String variable) {
        this(AbstractProductProfileField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAbstractProductProfileField(Path<? extends AbstractProductProfileField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAbstractProductProfileField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAbstractProductProfileField(PathMetadata metadata, PathInits inits) {
        this(AbstractProductProfileField.class, metadata, inits);
    }

    public QAbstractProductProfileField(Class<? extends AbstractProductProfileField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    public QUserCustomField customField() {
        if (customField == null) {
            customField = new QUserCustomField(forProperty("customField"));
        }
        return customField;
    }

    /**
     * Creates the product path from the product property on first call and caches it; code in
     * subclasses or this package should call this rather than read the protected field, which is
     * null until then.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
