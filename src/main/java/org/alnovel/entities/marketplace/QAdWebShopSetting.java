/*
 * Describes the AdWebShopSetting entity's properties as typed Querydsl paths for building
 * type-checked queries. Simple properties are created directly from this path's metadata. The
 * orderNumber and owner associations are built in the constructor only when the PathInits allow
 * it, and otherwise on the first call of their accessor methods. The id and version paths come
 * from a QBaseEntity view over the same path, so they resolve to the same properties.
 */
package org.alnovel.entities.marketplace;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.utils.QNumberGeneration;

/**
 * QAdWebShopSetting is a Querydsl query type for AdWebShopSetting
 */
public class QAdWebShopSetting extends EntityPathBase<AdWebShopSetting> {

    private static final long serialVersionUID = -1456764776L;

    /**
     * DIRECT2 makes nested entity paths up to two levels deep at construction; deeper ones stay
     * null until their accessor is called.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAdWebShopSetting adWebShopSetting = new QAdWebShopSetting("adWebShopSetting");

    /**
     * Must stay declared before id and version, because field initializers run in textual order
     * and both of them read _super.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QNumberGeneration orderNumber;

    protected QUser owner;

    public final BooleanPath productNumberGenerated = createBoolean("productNumberGenerated");

    public final StringPath productNumberMask = createString("productNumberMask");

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QAdWebShopSetting(String variable) {
        this(AdWebShopSetting.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdWebShopSetting(Path<? extends AdWebShopSetting> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdWebShopSetting(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdWebShopSetting(PathMetadata metadata, PathInits inits) {
        this(AdWebShopSetting.class, metadata, inits);
    }

    public QAdWebShopSetting(Class<? extends AdWebShopSetting> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // owner receives the child inits from inits.get, so its own nested paths follow the same
        // depth limit; orderNumber is built without child inits.
        this.orderNumber = inits.isInitialized("orderNumber") ? new QNumberGeneration(forProperty("orderNumber")) : null;
        this.owner = inits.isInitialized("owner") ? new QUser(forProperty("owner"), inits.get("owner")) : null;
    }

    public QNumberGeneration orderNumber() {
        if (orderNumber == null) {
            orderNumber = new QNumberGeneration(forProperty("orderNumber"));
        }
        return orderNumber;
    }

    public QUser owner() {
        if (owner == null) {
            owner = new QUser(forProperty("owner"));
        }
        return owner;
    }

}
