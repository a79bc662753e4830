/*
 * Query path for UserProductNotification entities. It extends EntityPathBase and keeps a
 * QAbstractProductNotification view over the same metadata in _super. The channel flags and type
 * are created on this path. defaultMail, defaultSms, id and version are aliased from _super, and
 * product is built on first access.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SimplePath;

import org.alnovel.model.messaging.notifications.UserNotificationType;

/**
 * QUserProductNotification is a Querydsl query type for UserProductNotification
 */
public class QUserProductNotification extends EntityPathBase<UserProductNotification> {

    private static final long serialVersionUID = 954876797L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path with the variable "userProductNotification"; create another instance with
     * a different variable when a query needs two aliases.
     */
    public static final QUserProductNotification userProductNotification = new QUserProductNotification("userProductNotification");

    /**
     * View typed as QAbstractProductNotification sharing this path's metadata; defaultMail,
     * defaultSms, id and version are taken from it.
     */
    public final QAbstractProductNotification _super;

    /**
     * Created directly on this path during field initialization, after the superclass constructor
     * has set the metadata.
     */
    public final BooleanPath allowApp = createBoolean("allowApp");

    public final BooleanPath allowMail = createBoolean("allowMail");

    public final BooleanPath allowSms = createBoolean("allowSms");

    public final BooleanPath defaultApp = createBoolean("defaultApp");

    /**
     * Assigned from _super in the constructor, so it is the same object as _super.defaultMail.
     */
    public final BooleanPath defaultMail;

    public final BooleanPath defaultSms;

    public final BooleanPath enabled = createBoolean("enabled");

    public final NumberPath<Long> id;

    protected QProduct product;

    /**
     * A simple path rather than an EnumPath, so only generic comparisons such as eq are offered on
     * the notification type.
     */
    public final SimplePath<UserNotificationType> type = createSimple("type", UserNotificationType.class);

    public final ext.java.lang.QInteger version;

    public QUserProductNotification(String variable) {
        this(UserProductNotification.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserProductNotification(Path<? extends UserProductNotification> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserProductNotification(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserProductNotification(PathMetadata metadata, PathInits inits) {
        this(UserProductNotification.class, metadata, inits);
    }

    public QUserProductNotification(Class<? extends UserProductNotification> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built before the aliasing below; reading _super's fields any earlier would hit a null
        // _super.
        this._super = new QAbstractProductNotification(type, metadata, inits);
        this.defaultMail = _super.defaultMail;
        this.defaultSms = _super.defaultSms;
        this.id = _super.id;
        this.version = _super.version;
    }

    /**
     * Creates the product join path on the first call and caches it, so repeated calls return the
     * same QProduct.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
