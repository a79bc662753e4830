/*
 * Builds Querydsl paths for the ProductUserProfileField entity so queries can filter and sort on
 * its properties by typed name. The paths it shares with its parent (basicField, editable, id,
 * version, visible) come from a QAbstractProductProfileField built over the same class, metadata
 * and inits, so both objects name the same properties. The boolean flags are created here. The
 * constructor leaves the customField and product associations null, and their accessors build them
 * on first call.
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
 * QProductUserProfileField is a Querydsl query type for ProductUserProfileField
 */
public class QProductUserProfileField extends EntityPathBase<ProductUserProfileField> {

    private static final long serialVersionUID = -92827367L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance, whose variable name is the alias queries print, as in
     * productUserProfileField.adFilter.
     */
    public static final QProductUserProfileField productUserProfileField = new QProductUserProfileField("productUserProfileField");

    /**
     * Parent query type over the same root, so its paths render under the same alias as this
     * object's own.
     */
    public final QAbstractProductProfileField _super;

    public final BooleanPath adFilter = createBoolean("adFilter");

    public final BooleanPath adKeywords = createBoolean("adKeywords");

    public final EnumPath<BasicProfileField> basicField;

    /**
     * The constructor never sets this field, whatever the inits hold, so it stays null until
     * customField() runs.
     */
    protected QUserCustomField customField;

    //inherited
    public final BooleanPath editable;

    //inherited
    public final NumberPath<Long> id;

    public final BooleanPath mapFilter = createBoolean("mapFilter");

    public final BooleanPath mapResult = createBoolean("mapResult");

    protected QProduct product;

    public final BooleanPath recordFilter = createBoolean("recordFilter");

    public final BooleanPath recordKeywords = createBoolean("recordKeywords");

    public final BooleanPath userFilter = createBoolean("userFilter");

    public final BooleanPath userKeywords = createBoolean("userKeywords");

    public final BooleanPath userList = createBoolean("userList");

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final BooleanPath visible;

    public QProductUserProfileField(String variable) {
        this(ProductUserProfileField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductUserProfileField(Path<? extends ProductUserProfileField> path) {
        // Reuses the type and metadata of an existing path and lets PathInits.getFor choose the
        // inits for that metadata, starting from INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductUserProfileField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductUserProfileField(PathMetadata metadata, PathInits inits) {
        this(ProductUserProfileField.class, metadata, inits);
    }

    public QProductUserProfileField(Class<? extends ProductUserProfileField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must run before the five assignments below, which copy its path objects;
        // productUserProfileField.id and productUserProfileField._super.id are therefore the same
        // object.
        this._super = new QAbstractProductProfileField(type, metadata, inits);
        this.basicField = _super.basicField;
        this.editable = _super.editable;
        this.id = _super.id;
        this.version = _super.version;
        this.visible = _super.visible;
    }

    public QUserCustomField customField() {
        if (customField == null) {
            // Built once under the property name customField with default inits and then cached,
            // so repeated calls return the same QUserCustomField.
            customField = new QUserCustomField(forProperty("customField"));
        }
        return customField;
    }

    public QProduct product() {
        if (product == null) {
            // Same lazy pattern: productUserProfileField.product() yields a QProduct whose paths
            // render as productUserProfileField.product.<property>.
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
