/*
 * Describes a MyProductPasswordAction entity as a Querydsl path. It adds the atRegistration flag
 * to the change, enable, reset, unblock, id and version paths, which it takes from a
 * QProductPasswordAction built over the same metadata. The passwordType and product associations
 * are not created in the constructor; passwordType() and product() build each one on its first
 * call and keep it.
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
 * QMyProductPasswordAction is a Querydsl query type for MyProductPasswordAction
 */
public class QMyProductPasswordAction extends EntityPathBase<MyProductPasswordAction> {

    private static final long serialVersionUID = -1042898174L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QMyProductPasswordAction myProductPasswordAction = new QMyProductPasswordAction("myProductPasswordAction");

    /**
     * Parent-type view of the same path; every field marked inherited in this class reads its
     * value from it.
     */
    public final QProductPasswordAction _super;

    public final BooleanPath atRegistration = createBoolean("atRegistration");

    //inherited
    public final BooleanPath change;

    //inherited
    public final BooleanPath enable;

    //inherited
    public final NumberPath<Long> id;

    protected QPasswordType passwordType;

    protected QProduct product;

    //inherited
    public final BooleanPath reset;

    //inherited
    public final BooleanPath unblock;

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * Root path for a named variable, using INITS as its init depth.
     */
    public QMyProductPasswordAction(String variable) {
        this(MyProductPasswordAction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QMyProductPasswordAction(Path<? extends MyProductPasswordAction> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMyProductPasswordAction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMyProductPasswordAction(PathMetadata metadata, PathInits inits) {
        this(MyProductPasswordAction.class, metadata, inits);
    }

    public QMyProductPasswordAction(Class<? extends MyProductPasswordAction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built before the inherited assignments below, which would otherwise read from a null
        // _super and fail.
        this._super = new QProductPasswordAction(type, metadata, inits);
        this.change = _super.change;
        this.enable = _super.enable;
        this.id = _super.id;
        this.reset = _super.reset;
        this.unblock = _super.unblock;
        this.version = _super.version;
    }

    /**
     * Builds the passwordType path lazily from forProperty, so repeated calls return one cached
     * instance.
     */
    public QPasswordType passwordType() {
        if (passwordType == null) {
            passwordType = new QPasswordType(forProperty("passwordType"));
        }
        return passwordType;
    }

    /**
     * Same lazy pattern for product, typed as QProduct rather than a member-specific product path.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
