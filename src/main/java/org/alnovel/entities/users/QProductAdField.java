/*
 * Describes ProductAdField as Querydsl paths: manage and view flags on this path, id and version
 * from a QBaseEntity over the same path, and lazy child paths for customField and product.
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
import org.alnovel.entities.marketplace.QAdCustomField;

/**
 * QProductAdField is a Querydsl query type for ProductAdField
 */
@SuppressWarnings("all")
public class QProductAdField extends EntityPathBase<ProductAdField> {

    private static final long serialVersionUID = 462692829L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProductAdField productAdField = new QProductAdField("productAdField");

    /**
     * Base-entity view of this path; it must stay above id and version, which copy from it during
     * initialization.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Null until customField() is called.
     */
    protected QAdCustomField customField;

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * manage and view are independent boolean properties, each filtered on its own.
     */
    public final BooleanPath manage = createBoolean("manage");

    protected QProduct product;

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    public final BooleanPath view = createBoolean("view");

    /**
     * Root path using the variable name and INITS.
     */
    public QProductAdField(String variable) {
        this(ProductAdField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductAdField(Path<? extends ProductAdField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductAdField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductAdField(PathMetadata metadata, PathInits inits) {
        this(ProductAdField.class, metadata, inits);
    }

    /**
     * Final constructor; the field initializers have already run by the time this empty body
     * executes.
     */
    public QProductAdField(Class<? extends ProductAdField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * Builds the QAdCustomField child under the property customField once and then returns the
     * cached path.
     */
    public QAdCustomField customField() {
        if (customField == null) {
            customField = new QAdCustomField(forProperty("customField"));
        }
        return customField;
    }

    /**
     * Lazily creates and caches the product child path.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
