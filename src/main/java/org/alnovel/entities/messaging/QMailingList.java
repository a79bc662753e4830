/*
 * Querydsl path type for MailingList. Simple properties such as body, subject, creationDate, type
 * and id are created with the instance. toGroups and toUsers are set paths over BasicGroup and
 * User, used for collection predicates. The network and sentBy links are built lazily by their
 * accessors. Every constructor ends in the one that hands type, metadata and inits to
 * EntityPathBase.
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.QBasicGroup;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;
import org.alnovel.model.messaging.mailinglists.MailingListType;

/**
 * QMailingList is a Querydsl query type for MailingList
 */
@SuppressWarnings("all")
public class QMailingList extends EntityPathBase<MailingList> {

    private static final long serialVersionUID = -1345825229L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QMailingList mailingList = new QMailingList("mailingList");

    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    public final StringPath body = createString("body");

    public final ext.java.util.QDate creationDate = new ext.java.util.QDate(forProperty("creationDate"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Both this link and sentBy stay null until network() or sentBy() is first called.
     */
    protected QNetwork network;

    protected QUser sentBy;

    public final StringPath subject = createString("subject");

    /**
     * Collection path whose elements are built with DIRECT2 inits, usable in predicates such as
     * toGroups.contains(group).
     */
    public final SetPath<BasicGroup, QBasicGroup> toGroups = this.<BasicGroup, QBasicGroup>createSet("toGroups", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    public final SetPath<User, QUser> toUsers = this.<User, QUser>createSet("toUsers", User.class, QUser.class, PathInits.DIRECT2);

    /**
     * Enum path, so predicates compare this property against MailingListType constants.
     */
    public final EnumPath<MailingListType> type = createEnum("type", MailingListType.class);

    public QMailingList(String variable) {
        this(MailingList.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QMailingList(Path<? extends MailingList> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMailingList(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMailingList(PathMetadata metadata, PathInits inits) {
        this(MailingList.class, metadata, inits);
    }

    public QMailingList(Class<? extends MailingList> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * Builds the path on first use and caches it, so later calls return the same object. sentBy()
     * below works the same way.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QUser sentBy() {
        if (sentBy == null) {
            sentBy = new QUser(forProperty("sentBy"));
        }
        return sentBy;
    }

}
