/*
 * Represents ProductMyContactField as a tree of Querydsl paths for typed queries. Its full
 * constructor builds a QAbstractProductContactField on the same metadata, and the editable, id,
 * version and visible paths are taken from that object. The enabled flag belongs to this class
 * alone. The customField and product paths are created lazily and cached in their protected
 * fields.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QProductMyContactField is a Querydsl query type for ProductMyContactField
 */
@SuppressWarnings("all")
public class QProductMyContactField extends EntityPathBase<ProductMyContactField> {

    private static final long serialVersionUID = -121318237L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProductMyContactField productMyContactField = new QProductMyContactField("productMyContactField");

    /**
     * Parent-level view of this same path; reusing its fields keeps inherited properties named and
     * rooted identically in both views.
     */
    public final QAbstractProductContactField _super;

    // inherited
    protected QContactCustomField customField;

    // inherited
    public final BooleanPath editable;

    /**
     * Declared here rather than taken from _super; the path is named enabled.
     */
    public final BooleanPath enabled = createBoolean("enabled");

    // inherited
    public final NumberPath<Long> id;

    protected QProduct product;

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final BooleanPath visible;

    public QProductMyContactField(String variable) {
        // Variable-name entry point; forVariable marks the metadata as a root.
        this(ProductMyContactField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductMyContactField(Path<? extends ProductMyContactField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductMyContactField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductMyContactField(PathMetadata metadata, PathInits inits) {
        this(ProductMyContactField.class, metadata, inits);
    }

    public QProductMyContactField(Class<? extends ProductMyContactField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Shares type, metadata and inits with this path; the copies on the next lines read it, so
        // it must be assigned first.
        this._super = new QAbstractProductContactField(type, metadata, inits);
        this.editable = _super.editable;
        this.id = _super.id;
        this.version = _super.version;
        this.visible = _super.visible;
    }

    /**
     * Created only when first requested, as the child customField of this path, typed as a contact
     * custom field; the result is cached.
     */
    public QContactCustomField customField() {
        if (customField == null) {
            customField = new QContactCustomField(forProperty("customField"));
        }
        return customField;
    }

    /**
     * Lazy like customField; the first call stores the product path and every later call returns
     * that same object.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
