/*
 * Describes the UserChannel entity, which links a user to a channel with an enabled flag, as
 * Querydsl paths. The enabled flag is built with the object. The id and version are borrowed from
 * the base entity paths in _super. The channel and user associations are created lazily by their
 * accessors and cached in protected fields. All constructors route to the one that calls
 * EntityPathBase.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.entities.access.QChannel;

/**
 * QUserChannel is a Querydsl query type for UserChannel
 */
@SuppressWarnings("all")
public class QUserChannel extends EntityPathBase<UserChannel> {

    private static final long serialVersionUID = -1981123852L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias named userChannel.
     */
    public static final QUserChannel userChannel = new QUserChannel("userChannel");

    /**
     * Base entity paths share this object as parent, so the copied id and version belong to this
     * alias.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    protected QChannel channel;

    public final BooleanPath enabled = createBoolean("enabled");

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QUser user;

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    public QUserChannel(String variable) {
        this(UserChannel.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserChannel(Path<? extends UserChannel> path) {
        // Keeps the type and metadata of the given path and derives the inits from that metadata.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserChannel(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserChannel(PathMetadata metadata, PathInits inits) {
        this(UserChannel.class, metadata, inits);
    }

    public QUserChannel(Class<? extends UserChannel> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    public QChannel channel() {
        if (channel == null) {
            // On first use builds the channel path from this path's channel property, then returns
            // the stored instance.
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    public QUser user() {
        if (user == null) {
            // Lazy user path, created once and reused on later calls.
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
