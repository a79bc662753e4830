/*
 * Querydsl query type for MessageCategory, with paths for its descriptive and ordering properties,
 * its network and four sets of product links. Description, id, internal name, name, order and
 * version come from the _super QConfigurationOrderableEntity instance. Each collection is a
 * SetPath whose element paths use QAdminProduct or QMemberProduct with DIRECT2 inits, so queries
 * can join or test membership on them. network is built in the constructor if the inits ask for
 * it, and otherwise on the first call to network().
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationOrderableEntity;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.QAdminProduct;
import org.alnovel.entities.users.QMemberProduct;

/**
 * QMessageCategory is a Querydsl query type for MessageCategory
 */
public class QMessageCategory extends EntityPathBase<MessageCategory> {

    private static final long serialVersionUID = 40209647L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QMessageCategory messageCategory = new QMessageCategory("messageCategory");

    /**
     * Must precede description, id, internalName, name, order and version, which all read from
     * _super while they are being initialized.
     */
    public final QConfigurationOrderableEntity _super = new QConfigurationOrderableEntity(this);

    /**
     * createSet records the property name along with the element class and its query type. The
     * three admin sets differ only in the property name they map.
     */
    public final SetPath<AdminProduct, QAdminProduct> adminProductsManage = this.<AdminProduct, QAdminProduct>createSet("adminProductsManage", AdminProduct.class, QAdminProduct.class, PathInits.DIRECT2);

    public final SetPath<AdminProduct, QAdminProduct> adminProductsSend = this.<AdminProduct, QAdminProduct>createSet("adminProductsSend", AdminProduct.class, QAdminProduct.class, PathInits.DIRECT2);

    public final SetPath<AdminProduct, QAdminProduct> adminProductsView = this.<AdminProduct, QAdminProduct>createSet("adminProductsView", AdminProduct.class, QAdminProduct.class, PathInits.DIRECT2);

    //inherited
    public final StringPath description = _super.description;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final StringPath name = _super.name;

    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    /**
     * Its element paths use QMemberProduct, unlike the three AdminProduct sets above.
     */
    public final SetPath<MemberProduct, QMemberProduct> sendToSystemOnProducts = this.<MemberProduct, QMemberProduct>createSet("sendToSystemOnProducts", MemberProduct.class, QMemberProduct.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QMessageCategory(String variable) {
        this(MessageCategory.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QMessageCategory(Path<? extends MessageCategory> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMessageCategory(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMessageCategory(PathMetadata metadata, PathInits inits) {
        this(MessageCategory.class, metadata, inits);
    }

    public QMessageCategory(Class<? extends MessageCategory> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // network is the only association checked against the inits here; the four sets are field
        // initializers and need no inits check.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * Creates the network path on first call when the constructor left it null, then returns the
     * cached instance on later calls.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
