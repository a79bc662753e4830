/*
 * Query paths for SystemAlert. A QAlert over this path's metadata supplies, through field
 * initializers, the inherited argument, id, removed and date paths; the type enum is declared
 * here. The network relation is built in the constructor when the inits initialize it, and
 * otherwise on the first network() call.
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.system.QNetwork;
import org.alnovel.model.messaging.alerts.SystemAlertType;

/**
 * QSystemAlert is a Querydsl query type for SystemAlert
 */
public class QSystemAlert extends EntityPathBase<SystemAlert> {

    private static final long serialVersionUID = 1727562807L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QSystemAlert systemAlert = new QSystemAlert("systemAlert");

    /**
     * Field initializers run in declaration order after the superclass constructor, so _super must
     * be declared before the fields that read it; it shares this path's metadata.
     */
    public final QAlert _super = new QAlert(this);

    //inherited
    public final StringPath arg0 = _super.arg0;

    //inherited
    public final StringPath arg1 = _super.arg1;

    //inherited
    public final StringPath arg2 = _super.arg2;

    //inherited
    public final StringPath arg3 = _super.arg3;

    //inherited
    public final StringPath arg4 = _super.arg4;

    //inherited
    public final QDate date = new QDate(_super.date);

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QNetwork network;

    //inherited
    public final BooleanPath removed = _super.removed;

    public final EnumPath<SystemAlertType> type = createEnum("type", SystemAlertType.class);

    public QSystemAlert(String variable) {
        this(SystemAlert.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSystemAlert(Path<? extends SystemAlert> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSystemAlert(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSystemAlert(PathMetadata metadata, PathInits inits) {
        this(SystemAlert.class, metadata, inits);
    }

    public QSystemAlert(Class<? extends SystemAlert> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Runs after all field initializers, so _super and the inherited fields already exist
        // here; network gets the inits slice for its own property.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * Returns the network path built in the constructor if there is one; otherwise it creates one
     * with default inits and caches it.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
