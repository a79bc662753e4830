/*
 * Maps the messages table for QueryDSL SQL, with a shared instance aliased messages. Rows carry a
 * subclass column typed as MessageNature, two MessageOwner columns (message_owner and from_owner)
 * next to owner_user_id and from_user_id, read and replied flags, a date, subject and body text,
 * and network, category and conversation ids.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

import java.util.Date;

import org.alnovel.model.messaging.messages.MessageNature;
import org.alnovel.model.messaging.messages.MessageOwner;

public class SMessages extends RelationalPathBase<SMessages> {

    private static final long serialVersionUID = 1L;
    public static final SMessages messages = new SMessages("messages");
    public final NumberPath<Long> id = createNumber("id", Long.class);
    public final EnumPath<MessageNature> subclass = createEnum("subclass", MessageNature.class);
    public final DateTimePath<Date> date = createDateTime("date", Date.class);
    public final NumberPath<Long> networkId = createNumber("network_id", Long.class);
    public final NumberPath<Long> categoryId = createNumber("category_id", Long.class);
    public final EnumPath<MessageOwner> messageOwner = createEnum("message_owner", MessageOwner.class);
    /**
     * BooleanPath columns, so filters read as isRead.isFalse() or isReplied.isTrue() without
     * comparing to literals.
     */
    public final BooleanPath isRead = createBoolean("is_read");
    public final BooleanPath isReplied = createBoolean("is_replied");
    /**
     * Uses the same MessageOwner enum as message_owner but is a distinct column, so a filter on
     * one does not constrain the other.
     */
    public final EnumPath<MessageOwner> fromOwner = createEnum("from_owner", MessageOwner.class);
    public final NumberPath<Long> ownerUserId = createNumber("owner_user_id", Long.class);
    public final NumberPath<Long> fromUserId = createNumber("from_user_id", Long.class);
    public final StringPath subject = createString("subject");
    public final StringPath body = createString("body");
    public final NumberPath<Long> conversationId = createNumber("conversation_id", Long.class);

    public SMessages(Path<? extends SMessages> path) {
        this(path.getMetadata());
    }

    public SMessages(PathMetadata metadata) {
        super(SMessages.class, metadata, "", "messages");
    }

    public SMessages(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
