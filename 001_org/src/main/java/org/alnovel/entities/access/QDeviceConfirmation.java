/*
 * Exposes DeviceConfirmation's properties as typed Querydsl paths for building queries. The simple
 * columns are path fields created with each instance. The id and version come from a QBaseEntity
 * built over the same path. The three associations are built on demand by their accessor methods.
 * Every path is a child of this instance's metadata, so it resolves under whatever variable or
 * parent path this instance was created with.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.model.access.devices.DeviceConfirmationType;

/**
 * QDeviceConfirmation is a Querydsl query type for DeviceConfirmation
 */
@SuppressWarnings("all")
public class QDeviceConfirmation extends EntityPathBase<DeviceConfirmation> {

    private static final long serialVersionUID = 630420795L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default instance with the query variable deviceConfirmation. A second alias, as in a
     * self join, needs its own instance made through the String constructor.
     */
    public static final QDeviceConfirmation deviceConfirmation = new QDeviceConfirmation("deviceConfirmation");

    /**
     * Built over this same path, so the inherited id and version paths below resolve against this
     * entity and not a separate variable.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath approved = createBoolean("approved");

    protected QBasicUser creatorUser;

    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath qrContent = createString("qrContent");

    protected QTrustedDevice trustedDevice;

    public final EnumPath<DeviceConfirmationType> type = createEnum("type", DeviceConfirmationType.class);

    protected QBasicUser user;

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    public QDeviceConfirmation(String variable) {
        this(DeviceConfirmation.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDeviceConfirmation(Path<? extends DeviceConfirmation> path) {
        // Takes the type and metadata from an existing path and derives the inits that apply at
        // that metadata from INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDeviceConfirmation(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDeviceConfirmation(PathMetadata metadata, PathInits inits) {
        this(DeviceConfirmation.class, metadata, inits);
    }

    public QDeviceConfirmation(Class<? extends DeviceConfirmation> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    public QBasicUser creatorUser() {
        if (creatorUser == null) {
            // Created on the first call and kept in the field, so later calls return the same
            // path. The property name must match the mapped field of DeviceConfirmation.
            creatorUser = new QBasicUser(forProperty("creatorUser"));
        }
        return creatorUser;
    }

    public QTrustedDevice trustedDevice() {
        if (trustedDevice == null) {
            trustedDevice = new QTrustedDevice(forProperty("trustedDevice"));
        }
        return trustedDevice;
    }

    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
