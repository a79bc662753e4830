/*
 * Maps the ProductUserAdField entity, a subtype of ProductAdField, to Querydsl paths. The
 * three-argument constructor, reached by every other one, builds a QProductAdField view over the
 * same metadata. It copies that view's id, manage, version and view paths. The customField and
 * product fields are left null by the constructor whatever the init rules say. Their accessors
 * create them on first call and cache them.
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
 * QProductUserAdField is a Querydsl query type for ProductUserAdField
 */
public class QProductUserAdField extends EntityPathBase<ProductUserAdField> {

    private static final long serialVersionUID = 503901519L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProductUserAdField productUserAdField = new QProductUserAdField("productUserAdField");

    /**
     * Parent-type view that shares this entity's metadata, so the copied paths resolve under this
     * entity's variable.
     */
    public final QProductAdField _super;

    protected QAdCustomField customField;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final BooleanPath manage;

    protected QProduct product;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final BooleanPath view;

    public QProductUserAdField(String variable) {
        this(ProductUserAdField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductUserAdField(Path<? extends ProductUserAdField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductUserAdField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductUserAdField(PathMetadata metadata, PathInits inits) {
        this(ProductUserAdField.class, metadata, inits);
    }

    public QProductUserAdField(Class<? extends ProductUserAdField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Created before the copies below, which read paths it has already built.
        this._super = new QProductAdField(type, metadata, inits);
        this.id = _super.id;
        this.manage = _super.manage;
        this.version = _super.version;
        this.view = _super.view;
    }

    /**
     * customField is typed as the marketplace QAdCustomField; it is built here on first call and
     * reused afterwards.
     */
    public QAdCustomField customField() {
        if (customField == null) {
            customField = new QAdCustomField(forProperty("customField"));
        }
        return customField;
    }

    /**
     * Same lazy build-and-cache step for product.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
