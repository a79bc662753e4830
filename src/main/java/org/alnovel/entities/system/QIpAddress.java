/*
 * Querydsl path for the IpAddress entity: an address string, an optional block end date, a comment
 * and a status enum, plus the id inherited from the simple-entity superclass. With no association
 * fields it needs no PathInits, and each constructor passes straight to EntityPathBase.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QSimpleEntity;
import org.alnovel.model.system.ipaddresses.IpAddressStatus;

/**
 * QIpAddress is a Querydsl query type for IpAddress
 */
@SuppressWarnings("all")
public class QIpAddress extends EntityPathBase<IpAddress> {

    private static final long serialVersionUID = -1971398822L;

    public static final QIpAddress ipAddress = new QIpAddress("ipAddress");

    /**
     * Superclass path on the same metadata; the id field below is the same object as _super.id.
     */
    public final QSimpleEntity _super = new QSimpleEntity(this);

    public final StringPath address = createString("address");

    public final QDate blockedUntil = new QDate(forProperty("blockedUntil"));

    public final StringPath comment = createString("comment");

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Typed with IpAddressStatus, so comparisons on this path accept only constants of that enum.
     */
    public final EnumPath<IpAddressStatus> status = createEnum("status", IpAddressStatus.class);

    public QIpAddress(String variable) {
        super(IpAddress.class, PathMetadataFactory.forVariable(variable));
    }

    public QIpAddress(Path<? extends IpAddress> path) {
        super(path.getType(), path.getMetadata());
    }

    public QIpAddress(PathMetadata metadata) {
        super(IpAddress.class, metadata);
    }

}
