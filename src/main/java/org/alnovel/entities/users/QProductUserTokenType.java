/*
 * Builds Querydsl paths for ProductUserTokenType. Seven paths (activate, block, cancel, id,
 * personalize, unblock, version) are copied from a QProductTokenType built over the same metadata.
 * changeDates, create, initialize and view are created here as this type's own boolean properties.
 * The product and tokenType associations start null and are built lazily by their accessors.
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
 * QProductUserTokenType is a Querydsl query type for ProductUserTokenType
 */
public class QProductUserTokenType extends EntityPathBase<ProductUserTokenType> {

    private static final long serialVersionUID = -701794933L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance; its alias productUserTokenType prefixes every path it yields.
     */
    public static final QProductUserTokenType productUserTokenType = new QProductUserTokenType("productUserTokenType");

    public final QProductTokenType _super;

    //inherited
    public final BooleanPath activate;

    //inherited
    public final BooleanPath block;

    //inherited
    public final BooleanPath cancel;

    /**
     * createBoolean registers a boolean path named changeDates under this object's metadata, so it
     * renders as productUserTokenType.changeDates.
     */
    public final BooleanPath changeDates = createBoolean("changeDates");

    public final BooleanPath create = createBoolean("create");

    //inherited
    public final NumberPath<Long> id;

    public final BooleanPath initialize = createBoolean("initialize");

    //inherited
    public final BooleanPath personalize;

    protected QProduct product;

    protected QTokenPrincipalType tokenType;

    //inherited
    public final BooleanPath unblock;

    //inherited
    public final ext.java.lang.QInteger version;

    public final BooleanPath view = createBoolean("view");

    public QProductUserTokenType(String variable) {
        this(ProductUserTokenType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductUserTokenType(Path<? extends ProductUserTokenType> path) {
        // Copies type and metadata from an existing path, letting PathInits.getFor pick inits for
        // that metadata starting from INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductUserTokenType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductUserTokenType(PathMetadata metadata, PathInits inits) {
        this(ProductUserTokenType.class, metadata, inits);
    }

    public QProductUserTokenType(Class<? extends ProductUserTokenType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built before the seven copies below, which read its fields; create and view are absent
        // from the copies because this class creates them itself.
        this._super = new QProductTokenType(type, metadata, inits);
        this.activate = _super.activate;
        this.block = _super.block;
        this.cancel = _super.cancel;
        this.id = _super.id;
        this.personalize = _super.personalize;
        this.unblock = _super.unblock;
        this.version = _super.version;
    }

    public QProduct product() {
        if (product == null) {
            // Not set by the constructor, so it is created here with default inits on first call
            // and returned unchanged afterwards.
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

    public QTokenPrincipalType tokenType() {
        if (tokenType == null) {
            // Created under the property name tokenType and cached, so a second call returns the
            // same QTokenPrincipalType.
            tokenType = new QTokenPrincipalType(forProperty("tokenType"));
        }
        return tokenType;
    }

}
