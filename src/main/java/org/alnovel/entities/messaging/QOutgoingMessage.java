/*
 * Query paths for OutgoingMessage. A QMessage built over the same metadata provides the inherited
 * message paths, which are copied into final fields; destination and the two recipient sets are
 * declared here. Of the four single-valued relations, only sentBy can be built in the constructor,
 * and only when the inits initialize it. category, network and owner, and sentBy in the other
 * case, are created on the first call of their accessors and then cached.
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
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QGroup;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;

/**
 * QOutgoingMessage is a Querydsl query type for OutgoingMessage
 */
public class QOutgoingMessage extends EntityPathBase<OutgoingMessage> {

    private static final long serialVersionUID = 176444869L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOutgoingMessage outgoingMessage = new QOutgoingMessage("outgoingMessage");

    /**
     * Assigned in the constructor from this path's type, metadata and inits, so inherited
     * properties render under this variable, for example outgoingMessage.subject.
     */
    public final QMessage _super;

    //inherited
    public final StringPath body;

    protected QMessageCategory category;

    //inherited
    public final NumberPath<Long> conversationId;

    //inherited
    public final ext.java.util.QDate date;

    public final EnumPath<org.alnovel.model.messaging.messages.MessageDestination> destination = createEnum("destination", org.alnovel.model.messaging.messages.MessageDestination.class);

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final EnumPath<org.alnovel.model.messaging.messages.MessageOwner> messageOwner;

    //inherited
    public final EnumPath<org.alnovel.model.messaging.messages.MessageNature> nature;

    protected QNetwork network;

    protected QUser owner;

    //inherited
    public final BooleanPath read;

    //inherited
    public final ext.java.util.QDate removedAt;

    //inherited
    public final BooleanPath replied;

    protected QUser sentBy;

    //inherited
    public final StringPath subject;

    /**
     * Element paths use DIRECT2 whatever inits this path has; toGroups.any() gives a QGroup for
     * conditions on any one recipient group.
     */
    public final SetPath<Group, QGroup> toGroups = this.<Group, QGroup>createSet("toGroups", Group.class, QGroup.class, PathInits.DIRECT2);

    /**
     * Same as toGroups, for individual recipient users with QUser elements.
     */
    public final SetPath<User, QUser> toUsers = this.<User, QUser>createSet("toUsers", User.class, QUser.class, PathInits.DIRECT2);

    public QOutgoingMessage(String variable) {
        this(OutgoingMessage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOutgoingMessage(Path<? extends OutgoingMessage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOutgoingMessage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOutgoingMessage(PathMetadata metadata, PathInits inits) {
        this(OutgoingMessage.class, metadata, inits);
    }

    /**
     * _super is built first because every inherited field reads from it. sentBy takes the inits
     * slice for its property, so the nested QUser is initialized one level less deeply; category,
     * network and owner are never set here.
     */
    public QOutgoingMessage(Class<? extends OutgoingMessage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QMessage(type, metadata, inits);
        this.body = _super.body;
        this.conversationId = _super.conversationId;
        this.date = _super.date;
        this.id = _super.id;
        this.messageOwner = _super.messageOwner;
        this.nature = _super.nature;
        this.read = _super.read;
        this.removedAt = _super.removedAt;
        this.replied = _super.replied;
        this.sentBy = inits.isInitialized("sentBy") ? new QUser(forProperty("sentBy"), inits.get("sentBy")) : null;
        this.subject = _super.subject;
    }

    /**
     * Builds the category path with default inits on the first call, then returns the cached one.
     */
    public QMessageCategory category() {
        if (category == null) {
            category = new QMessageCategory(forProperty("category"));
        }
        return category;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * owner and sentBy are both QUser paths but name different properties: outgoingMessage.owner
     * versus outgoingMessage.sentBy.
     */
    public QUser owner() {
        if (owner == null) {
            owner = new QUser(forProperty("owner"));
        }
        return owner;
    }

    /**
     * Returns the path built in the constructor if the inits initialized sentBy; otherwise it
     * creates one with default inits and caches it.
     */
    public QUser sentBy() {
        if (sentBy == null) {
            sentBy = new QUser(forProperty("sentBy"));
        }
        return sentBy;
    }

}
