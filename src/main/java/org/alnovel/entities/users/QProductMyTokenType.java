/*
 * Lets queries address the properties of ProductMyTokenType through typed Querydsl paths. Through
 * the full constructor, a QProductTokenType is created over identical metadata, and its activate,
 * block, cancel, id, personalize, unblock and version paths are copied. The enable path is the
 * only one created here. The product and tokenType paths are instantiated on demand and held
 * afterward in protected fields.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.access.QTokenPrincipalType;

/**
 * QProductMyTokenType is a Querydsl query type for ProductMyTokenType
 */
@SuppressWarnings("all")
public class QProductMyTokenType extends EntityPathBase<ProductMyTokenType> {

    private static final long serialVersionUID = -770566774L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProductMyTokenType productMyTokenType = new QProductMyTokenType("productMyTokenType");

    /**
     * Parent-type view of this node; the paths copied from it are the same objects, not
     * duplicates.
     */
    public final QProductTokenType _super;

    // inherited
    public final BooleanPath activate;

    // inherited
    public final BooleanPath block;

    // inherited
    public final BooleanPath cancel;

    /**
     * Created locally under the property name enable.
     */
    public final BooleanPath enable = createBoolean("enable");

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final BooleanPath personalize;

    protected QProduct product;

    // inherited
    protected QTokenPrincipalType tokenType;

    // inherited
    public final BooleanPath unblock;

    // inherited
    public final ext.java.lang.QInteger version;

    public QProductMyTokenType(String variable) {
        // Root alias constructor, used by the static productMyTokenType instance.
        this(ProductMyTokenType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductMyTokenType(Path<? extends ProductMyTokenType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductMyTokenType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductMyTokenType(PathMetadata metadata, PathInits inits) {
        this(ProductMyTokenType.class, metadata, inits);
    }

    public QProductMyTokenType(Class<? extends ProductMyTokenType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Uses this path's own type, metadata and inits, so its paths resolve under the same
        // parent; the assignments that follow read from it and must stay after it.
        this._super = new QProductTokenType(type, metadata, inits);
        this.activate = _super.activate;
        this.block = _super.block;
        this.cancel = _super.cancel;
        this.id = _super.id;
        this.personalize = _super.personalize;
        this.unblock = _super.unblock;
        this.version = _super.version;
    }

    /**
     * Builds the product child path on first call and caches it.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

    /**
     * Marked inherited, but created here as the child tokenType of this path when first requested,
     * not copied from _super.
     */
    public QTokenPrincipalType tokenType() {
        if (tokenType == null) {
            tokenType = new QTokenPrincipalType(forProperty("tokenType"));
        }
        return tokenType;
    }

}
