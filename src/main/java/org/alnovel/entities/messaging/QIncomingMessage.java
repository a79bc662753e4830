/*
 * Querydsl query type for IncomingMessage, extending the Message paths with fromOwner and
 * fromUser. The constructor builds _super as a QMessage over the same metadata and inits, then
 * copies the inherited scalar paths from it into final fields. Of the association fields declared
 * here, only fromUser is built eagerly, and only when the inits request it. category, network and
 * owner are left null by the constructor and are created only through their accessors, separately
 * from any paths _super may already hold.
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
import org.alnovel.entities.users.QUser;
import org.alnovel.model.messaging.messages.MessageNature;
import org.alnovel.model.messaging.messages.MessageOwner;

/**
 * QIncomingMessage is a Querydsl query type for IncomingMessage
 */
public class QIncomingMessage extends EntityPathBase<IncomingMessage> {

    private static final long serialVersionUID = -10507317L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QIncomingMessage incomingMessage = new QIncomingMessage("incomingMessage");

    /**
     * Assigned in the constructor rather than at its declaration, because it needs the
     * constructor's type, metadata and inits.
     */
    public final QMessage _super;

    //inherited
    public final StringPath body;

    protected QMessageCategory category;

    //inherited
    public final NumberPath<Long> conversationId;

    //inherited
    public final QDate date;

    /**
     * A separate enum path of the same MessageOwner type as messageOwner, but bound to the
     * fromOwner property.
     */
    public final EnumPath<MessageOwner> fromOwner = createEnum("fromOwner", MessageOwner.class);

    /**
     * The only association in this class that the constructor may initialize from the PathInits.
     */
    protected QUser fromUser;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final EnumPath<MessageOwner> messageOwner;

    //inherited
    public final EnumPath<MessageNature> nature;

    protected QNetwork network;

    /**
     * owner, category and network repeat the QMessage fields of the same names; reading any of
     * them directly gives null until its accessor has run.
     */
    protected QUser owner;

    //inherited
    public final BooleanPath read;

    //inherited
    public final QDate removedAt;

    //inherited
    public final BooleanPath replied;

    //inherited
    public final StringPath subject;

    public QIncomingMessage(String variable) {
        this(IncomingMessage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QIncomingMessage(Path<? extends IncomingMessage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QIncomingMessage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QIncomingMessage(PathMetadata metadata, PathInits inits) {
        this(IncomingMessage.class, metadata, inits);
    }

    public QIncomingMessage(Class<? extends IncomingMessage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Every inherited assignment below reads from _super, so this line must come first.
        this._super = new QMessage(type, metadata, inits);
        this.body = _super.body;
        this.conversationId = _super.conversationId;
        this.date = _super.date;
        // fromUser is declared in this class, so it is checked against the inits here instead of
        // being copied from _super.
        this.fromUser = inits.isInitialized("fromUser") ? new QUser(forProperty("fromUser"), inits.get("fromUser")) : null;
        this.id = _super.id;
        this.messageOwner = _super.messageOwner;
        this.nature = _super.nature;
        this.read = _super.read;
        this.removedAt = _super.removedAt;
        this.replied = _super.replied;
        this.subject = _super.subject;
    }

    public QMessageCategory category() {
        if (category == null) {
            category = new QMessageCategory(forProperty("category"));
        }
        return category;
    }

    public QUser fromUser() {
        if (fromUser == null) {
            fromUser = new QUser(forProperty("fromUser"));
        }
        return fromUser;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Creates owner under this path on first call; _super.owner() would return a different
     * instance for the same property.
     */
    public QUser owner() {
        if (owner == null) {
            owner = new QUser(forProperty("owner"));
        }
        return owner;
    }

}
