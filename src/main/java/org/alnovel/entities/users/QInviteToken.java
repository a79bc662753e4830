/*
 * Describes InviteToken as a Querydsl path: token, email and date are declared here, only id comes
 * from a QNetworkedEntity view, and the broker, by and network joins are built either during
 * construction or on first access. Each join field is set eagerly only when the init spec marks
 * its property, and the matching accessor fills it in otherwise.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.system.QNetwork;

/**
 * QInviteToken is a Querydsl query type for InviteToken
 */
public class QInviteToken extends EntityPathBase<InviteToken> {

    private static final long serialVersionUID = -1678251202L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QInviteToken inviteToken = new QInviteToken("inviteToken");

    /**
     * Created from this, so its id path uses this object's metadata; it exists before the
     * constructor body reads _super.id.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    protected QUser broker;

    protected QBasicUser by;

    public final QDate date;

    public final StringPath email = createString("email");

    //inherited
    public final NumberPath<Long> id;

    protected QNetwork network;

    public final StringPath token = createString("token");

    public QInviteToken(String variable) {
        this(InviteToken.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QInviteToken(Path<? extends InviteToken> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QInviteToken(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QInviteToken(PathMetadata metadata, PathInits inits) {
        this(InviteToken.class, metadata, inits);
    }

    public QInviteToken(Class<? extends InviteToken> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each eager join gets the nested spec for its own property; an unmarked property leaves
        // the field null for the accessor to fill.
        this.broker = inits.isInitialized("broker") ? new QUser(forProperty("broker"), inits.get("broker")) : null;
        this.by = inits.isInitialized("by") ? new QBasicUser(forProperty("by"), inits.get("by")) : null;
        // Built from forProperty directly rather than through a create helper, giving a
        // date-specific path type.
        this.date = new QDate(forProperty("date"));
        this.id = _super.id;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    public QUser broker() {
        // Fallback path without a nested init spec; created once and then cached.
        if (broker == null) {
            broker = new QUser(forProperty("broker"));
        }
        return broker;
    }

    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
