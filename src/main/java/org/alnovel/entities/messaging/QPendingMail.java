/*
 * Querydsl path type for PendingMail. Body, date, sender and recipient names and addresses,
 * subject, unsubscribe key and the inherited id are public paths built with the instance, and
 * configuration is a link built lazily. Queries select rows through the static pendingMail
 * variable, or through a new instance given another alias.
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.system.QConfiguration;

/**
 * QPendingMail is a Querydsl query type for PendingMail
 */
@SuppressWarnings("all")
public class QPendingMail extends EntityPathBase<PendingMail> {

    private static final long serialVersionUID = -1892887012L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPendingMail pendingMail = new QPendingMail("pendingMail");

    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    public final StringPath body = createString("body");

    /**
     * Kept null until configuration() builds it, so code must go through that accessor to reach
     * configuration properties.
     */
    protected QConfiguration configuration;

    /**
     * Date path of the ext QDate type, matching the java.util.Date held by the entity.
     */
    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    public final StringPath fromEmail = createString("fromEmail");

    public final StringPath fromName = createString("fromName");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath keyForEmailUnsubscribe = createString("keyForEmailUnsubscribe");

    public final StringPath subject = createString("subject");

    public final StringPath toEmail = createString("toEmail");

    public final StringPath toName = createString("toName");

    public QPendingMail(String variable) {
        this(PendingMail.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPendingMail(Path<? extends PendingMail> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPendingMail(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPendingMail(PathMetadata metadata, PathInits inits) {
        this(PendingMail.class, metadata, inits);
    }

    public QPendingMail(Class<? extends PendingMail> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * Creates the configuration path on the first call and caches it for later calls.
     */
    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

}
