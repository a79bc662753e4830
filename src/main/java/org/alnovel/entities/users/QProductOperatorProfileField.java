/*
 * Exposes ProductOperatorProfileField properties as typed Querydsl paths. The full constructor
 * shares metadata with a QAbstractProductOwnProfileField and reuses seven of its paths, including
 * the BasicProfileField enum path. The operatorList flag is added locally. The customField and
 * product associations are created when first requested and then cached.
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
 * QProductOperatorProfileField is a Querydsl query type for ProductOperatorProfileField
 */
@SuppressWarnings("all")
public class QProductOperatorProfileField extends EntityPathBase<ProductOperatorProfileField> {

    private static final long serialVersionUID = 515611122L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProductOperatorProfileField productOperatorProfileField = new QProductOperatorProfileField("productOperatorProfileField");

    /**
     * Same parent query type as the own-profile variant, seen here over this node; its fields
     * supply the inherited paths below.
     */
    public final QAbstractProductOwnProfileField _super;

    // inherited
    public final EnumPath<BasicProfileField> basicField;

    // inherited
    protected QUserCustomField customField;

    // inherited
    public final BooleanPath editable;

    // inherited
    public final BooleanPath editableAtRegistration;

    // inherited
    public final BooleanPath enabled;

    // inherited
    public final NumberPath<Long> id;

    /**
     * Only property declared by this class; _super has none named operatorList.
     */
    public final BooleanPath operatorList = createBoolean("operatorList");

    protected QProduct product;

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final BooleanPath visible;

    public QProductOperatorProfileField(String variable) {
        // Creates a root path from a variable name, with INITS as the default init setting.
        this(ProductOperatorProfileField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductOperatorProfileField(Path<? extends ProductOperatorProfileField> path) {
        // Reuses another path's type and metadata; PathInits.getFor derives the inits, falling
        // back on INITS for a root.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductOperatorProfileField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductOperatorProfileField(PathMetadata metadata, PathInits inits) {
        this(ProductOperatorProfileField.class, metadata, inits);
    }

    public QProductOperatorProfileField(Class<? extends ProductOperatorProfileField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built over this path's own metadata so its properties resolve under this node; it must
        // come before the assignments that copy from it.
        this._super = new QAbstractProductOwnProfileField(type, metadata, inits);
        // Enum path, so predicates take BasicProfileField constants.
        this.basicField = _super.basicField;
        this.editable = _super.editable;
        this.editableAtRegistration = _super.editableAtRegistration;
        this.enabled = _super.enabled;
        this.id = _super.id;
        this.version = _super.version;
        this.visible = _super.visible;
    }

    /**
     * Returns the cached customField child, creating it under this path if it has not been
     * requested yet.
     */
    public QUserCustomField customField() {
        if (customField == null) {
            customField = new QUserCustomField(forProperty("customField"));
        }
        return customField;
    }

    /**
     * Lazily created and cached in the same way as customField.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
