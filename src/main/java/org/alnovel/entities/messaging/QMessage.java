/*
 * Querydsl query type for Message and the base that QIncomingMessage builds on. It gives typed
 * paths to body, subject, conversation id, dates, ownership, nature and the read and replied
 * flags. id comes from the _super QNetworkedEntity instance. category, network and owner are built
 * in the constructor when the PathInits request them, each with the nested inits stored under its
 * name. Otherwise each is created on the first call to its accessor and then reused.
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

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.QUser;
import org.alnovel.model.messaging.messages.MessageNature;
import org.alnovel.model.messaging.messages.MessageOwner;

/**
 * QMessage is a Querydsl query type for Message
 */
public class QMessage extends EntityPathBase<Message> {

    private static final long serialVersionUID = 1815465169L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance with variable name message; a self-join needs a second instance with
     * another name.
     */
    public static final QMessage message = new QMessage("message");

    /**
     * Kept above id, since id's initializer reads _super.id and initializers run in order.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    public final StringPath body = createString("body");

    protected QMessageCategory category;

    public final NumberPath<Long> conversationId = createNumber("conversationId", Long.class);

    public final QDate date = new QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final EnumPath<MessageOwner> messageOwner = createEnum("messageOwner", MessageOwner.class);

    public final EnumPath<MessageNature> nature = createEnum("nature", MessageNature.class);

    protected QNetwork network;

    protected QUser owner;

    public final BooleanPath read = createBoolean("read");

    /**
     * A second date path, separate from date; both use the ext.java.util.QDate type.
     */
    public final QDate removedAt = new QDate(forProperty("removedAt"));

    public final BooleanPath replied = createBoolean("replied");

    public final StringPath subject = createString("subject");

    public QMessage(String variable) {
        this(Message.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QMessage(Path<? extends Message> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMessage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMessage(PathMetadata metadata, PathInits inits) {
        this(Message.class, metadata, inits);
    }

    /**
     * QIncomingMessage passes its own type, metadata and inits here to build its _super, so the
     * eager choices made in this constructor also shape the paths that subtype reuses.
     */
    public QMessage(Class<? extends Message> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.category = inits.isInitialized("category") ? new QMessageCategory(forProperty("category"), inits.get("category")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.owner = inits.isInitialized("owner") ? new QUser(forProperty("owner"), inits.get("owner")) : null;
    }

    /**
     * Returns the path built in the constructor if the inits produced one; otherwise it creates
     * one from forProperty("category") once and caches it.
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

    public QUser owner() {
        if (owner == null) {
            owner = new QUser(forProperty("owner"));
        }
        return owner;
    }

}
