/*
 * Describes the AdminProductNotification entity as a Querydsl path, so queries can filter and
 * project its columns through typed expressions. The columns it shares with other product
 * notifications are not created here. They are taken from a QAbstractProductNotification built
 * over the same metadata, so both objects expose the same path objects. Only the type column is
 * created directly, and the product association is built on demand through product().
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QAdminProductNotification is a Querydsl query type for AdminProductNotification
 */
public class QAdminProductNotification extends EntityPathBase<AdminProductNotification> {

    private static final long serialVersionUID = 1403974557L;

    /**
     * DIRECT2 is handed on to _super and to nested paths built from the root instance. This class
     * itself creates no association eagerly, because the constructor never builds product.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path bound to the variable name "adminProductNotification". A query that needs
     * this entity twice must create a second instance with a different variable name.
     */
    public static final QAdminProductNotification adminProductNotification = new QAdminProductNotification("adminProductNotification");

    public final QAbstractProductNotification _super;

    // inherited
    public final BooleanPath defaultMail;

    // inherited
    public final BooleanPath defaultSms;

    // inherited
    public final NumberPath<Long> id;

    //inherited
    public final ext.java.lang.QInteger version;

    public final EnumPath<org.alnovel.model.messaging.notifications.AdminNotificationType> type = createEnum("type", org.alnovel.model.messaging.notifications.AdminNotificationType.class);

    protected QProduct product;

    public QAdminProductNotification(String variable) {
        this(AdminProductNotification.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdminProductNotification(Path<? extends AdminProductNotification> path) {
        // For an existing path, the inits are derived from that path's metadata, with INITS as the
        // root setting.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdminProductNotification(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdminProductNotification(PathMetadata metadata, PathInits inits) {
        this(AdminProductNotification.class, metadata, inits);
    }

    /**
     * Only this constructor assigns the final inherited fields, so every other constructor must
     * chain here through this(...).
     */
    public QAdminProductNotification(Class<? extends AdminProductNotification> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The parent view must exist before the four assignments below, because they read its
        // fields. Giving it the same type, metadata and inits makes, for example, id here the very
        // object _super.id returns.
        this._super = new QAbstractProductNotification(type, metadata, inits);
        this.defaultMail = _super.defaultMail;
        this.defaultSms = _super.defaultSms;
        this.id = _super.id;
        this.version = _super.version;
    }

    public QProduct product() {
        // product is never set by the constructor. The first call builds the path from the
        // "product" property and caches it, and later calls return that same instance.
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
