/*
 * Gives queries typed paths for ProductMyAdField. The full constructor wraps a QProductAdField
 * built on identical metadata and reuses its id, manage, version and view paths. Only enable is
 * declared locally. The customField and product association paths are created on first use.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.marketplace.QAdCustomField;

/**
 * QProductMyAdField is a Querydsl query type for ProductMyAdField
 */
@SuppressWarnings("all")
public class QProductMyAdField extends EntityPathBase<ProductMyAdField> {

    private static final long serialVersionUID = 1455784206L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProductMyAdField productMyAdField = new QProductMyAdField("productMyAdField");

    /**
     * Same node as this path seen through the parent's query type; the inherited fields below are
     * the very objects it holds.
     */
    public final QProductAdField _super;

    // inherited
    protected QAdCustomField customField;

    public final BooleanPath enable = createBoolean("enable");

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final BooleanPath manage;

    protected QProduct product;

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final BooleanPath view;

    /**
     * Root constructor: the variable name becomes the path root and INITS the init setting.
     */
    public QProductMyAdField(String variable) {
        this(ProductMyAdField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductMyAdField(Path<? extends ProductMyAdField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductMyAdField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductMyAdField(PathMetadata metadata, PathInits inits) {
        this(ProductMyAdField.class, metadata, inits);
    }

    public QProductMyAdField(Class<? extends ProductMyAdField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built over this path's metadata and inits so its paths sit under the same parent; the
        // four assignments after it depend on this order.
        this._super = new QProductAdField(type, metadata, inits);
        this.id = _super.id;
        this.manage = _super.manage;
        this.version = _super.version;
        this.view = _super.view;
    }

    /**
     * Created on first call as a child named customField under this path, then cached in the
     * protected field for every later call.
     */
    public QAdCustomField customField() {
        if (customField == null) {
            customField = new QAdCustomField(forProperty("customField"));
        }
        return customField;
    }

    /**
     * Same lazy scheme as customField: a null field means not yet built, not an absent
     * association.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
