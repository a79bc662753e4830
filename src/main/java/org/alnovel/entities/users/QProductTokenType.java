/*
 * Maps the ProductTokenType entity to Querydsl paths: the activate, block, cancel, personalize and
 * unblock flags, the base id and version, and the product and tokenType associations. All
 * constructors end in the three-argument one. It calls the superclass and then eagerly builds each
 * association the init rules select, passing along the nested rules. Unselected associations are
 * built by their accessors on first use and cached in the field.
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
import org.alnovel.entities.access.QTokenPrincipalType;

/**
 * QProductTokenType is a Querydsl query type for ProductTokenType
 */
public class QProductTokenType extends EntityPathBase<ProductTokenType> {

    private static final long serialVersionUID = 125683350L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance aliased "productTokenType"; construct another with a different variable
     * to join the entity to itself.
     */
    public static final QProductTokenType productTokenType = new QProductTokenType("productTokenType");

    /**
     * Declared before id and version because their initializers read it, and Java runs field
     * initializers in order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Boolean activate flag; block, cancel, personalize and unblock are built the same way, each
     * named by its property.
     */
    public final BooleanPath activate = createBoolean("activate");

    public final BooleanPath block = createBoolean("block");

    public final BooleanPath cancel = createBoolean("cancel");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath personalize = createBoolean("personalize");

    protected QProduct product;

    protected QTokenPrincipalType tokenType;

    public final BooleanPath unblock = createBoolean("unblock");

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QProductTokenType(String variable) {
        this(ProductTokenType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductTokenType(Path<? extends ProductTokenType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductTokenType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductTokenType(PathMetadata metadata, PathInits inits) {
        this(ProductTokenType.class, metadata, inits);
    }

    /**
     * Field initializers have run by the time the body starts, so only the two associations depend
     * on inits here.
     */
    public QProductTokenType(Class<? extends ProductTokenType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.product = inits.isInitialized("product") ? new QProduct(forProperty("product"), inits.get("product")) : null;
        // QTokenPrincipalType comes from the access package; inits.get passes on the rules for its
        // own child paths.
        this.tokenType = inits.isInitialized("tokenType") ? new QTokenPrincipalType(forProperty("tokenType"), inits.get("tokenType")) : null;
    }

    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

    /**
     * Builds tokenType on first call when the init rules left it null, and returns the same path
     * on every later call.
     */
    public QTokenPrincipalType tokenType() {
        if (tokenType == null) {
            tokenType = new QTokenPrincipalType(forProperty("tokenType"));
        }
        return tokenType;
    }

}
