/*
 * Query path for UserProductPasswordAction entities. The constructor builds a
 * QProductPasswordAction view over the same metadata and takes every scalar property path from it
 * by reference: change, enable, id, reset, unblock and version. The associations passwordType and
 * product are left unset until their accessors first run, and are then cached.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.access.QPasswordType;

/**
 * QUserProductPasswordAction is a Querydsl query type for UserProductPasswordAction
 */
public class QUserProductPasswordAction extends EntityPathBase<UserProductPasswordAction> {

    private static final long serialVersionUID = 960225987L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path with the variable "userProductPasswordAction".
     */
    public static final QUserProductPasswordAction userProductPasswordAction = new QUserProductPasswordAction("userProductPasswordAction");

    /**
     * Typed view as QProductPasswordAction over the same metadata, used as the single source of
     * this path's flag, id and version fields.
     */
    public final QProductPasswordAction _super;

    public final BooleanPath change;

    public final BooleanPath enable;

    public final NumberPath<Long> id;

    /**
     * Both association fields stay null after construction and are filled in by their accessors.
     */
    protected QPasswordType passwordType;

    protected QProduct product;

    public final BooleanPath reset;

    public final BooleanPath unblock;

    public final ext.java.lang.QInteger version;

    public QUserProductPasswordAction(String variable) {
        this(UserProductPasswordAction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserProductPasswordAction(Path<? extends UserProductPasswordAction> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserProductPasswordAction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserProductPasswordAction(PathMetadata metadata, PathInits inits) {
        this(UserProductPasswordAction.class, metadata, inits);
    }

    public QUserProductPasswordAction(Class<? extends UserProductPasswordAction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must precede the assignments below, which all read from _super; this constructor creates
        // no properties of its own.
        this._super = new QProductPasswordAction(type, metadata, inits);
        // Aliased, not recreated: p.change and p._super.change are one object.
        this.change = _super.change;
        this.enable = _super.enable;
        this.id = _super.id;
        this.reset = _super.reset;
        this.unblock = _super.unblock;
        this.version = _super.version;
    }

    /**
     * The first call builds a QPasswordType for the property "passwordType" under this path, and
     * later calls reuse it.
     */
    public QPasswordType passwordType() {
        if (passwordType == null) {
            passwordType = new QPasswordType(forProperty("passwordType"));
        }
        return passwordType;
    }

    /**
     * Same lazy pattern for the product association, rendered as <variable>.product.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
