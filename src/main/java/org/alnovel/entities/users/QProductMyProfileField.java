/*
 * Turns ProductMyProfileField into typed Querydsl paths for building queries. The full constructor
 * creates a QAbstractProductOwnProfileField on the same metadata and takes seven paths from it,
 * including the basicField enum path. managePrivacy is created directly on this class. The
 * customField and product association paths are created on their first access and reused
 * afterward.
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
 * QProductMyProfileField is a Querydsl query type for ProductMyProfileField
 */
@SuppressWarnings("all")
public class QProductMyProfileField extends EntityPathBase<ProductMyProfileField> {

    private static final long serialVersionUID = -175342406L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProductMyProfileField productMyProfileField = new QProductMyProfileField("productMyProfileField");

    /**
     * Parent-type view over this very node; its paths are reused, so comparing basicField through
     * either object yields the same expression.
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
     * Declared only on this class, so _super offers no path for it.
     */
    public final BooleanPath managePrivacy = createBoolean("managePrivacy");

    protected QProduct product;

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final BooleanPath visible;

    public QProductMyProfileField(String variable) {
        // Builds a root alias with the default INITS; the static productMyProfileField instance is
        // created this way.
        this(ProductMyProfileField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductMyProfileField(Path<? extends ProductMyProfileField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductMyProfileField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductMyProfileField(PathMetadata metadata, PathInits inits) {
        this(ProductMyProfileField.class, metadata, inits);
    }

    public QProductMyProfileField(Class<? extends ProductMyProfileField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Same type, metadata and inits as this path, which makes _super's properties children of
        // this node; it must precede the seven assignments that read from it.
        this._super = new QAbstractProductOwnProfileField(type, metadata, inits);
        // Enum-typed path, so predicates compare against BasicProfileField constants rather than
        // raw values.
        this.basicField = _super.basicField;
        this.editable = _super.editable;
        this.editableAtRegistration = _super.editableAtRegistration;
        this.enabled = _super.enabled;
        this.id = _super.id;
        this.version = _super.version;
        this.visible = _super.visible;
    }

    /**
     * Typed as a user custom field; built the first time it is called, as the child customField of
     * this path, and cached thereafter.
     */
    public QUserCustomField customField() {
        if (customField == null) {
            customField = new QUserCustomField(forProperty("customField"));
        }
        return customField;
    }

    /**
     * Returns the cached product path, building it under this path if the field is still null.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
