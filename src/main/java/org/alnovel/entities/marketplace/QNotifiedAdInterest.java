/*
 * Describes the NotifiedAdInterest entity for Querydsl queries, exposing its id and its ad
 * association, which is typed as a QBasicAd. The ad path is created in the constructor when the
 * PathInits allow it, and otherwise on the first call to ad(), which caches it.
 */
package org.alnovel.entities.marketplace;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QSimpleEntity;

/**
 * QNotifiedAdInterest is a Querydsl query type for NotifiedAdInterest
 */
public class QNotifiedAdInterest extends EntityPathBase<NotifiedAdInterest> {

    private static final long serialVersionUID = 1656255348L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QNotifiedAdInterest notifiedAdInterest = new QNotifiedAdInterest("notifiedAdInterest");

    /**
     * Declared before id because id is initialized from it, and field initializers run in textual
     * order.
     */
    public final QSimpleEntity _super = new QSimpleEntity(this);

    protected QBasicAd ad;

    //inherited
    public final NumberPath<Long> id = _super.id;

    public QNotifiedAdInterest(String variable) {
        this(NotifiedAdInterest.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QNotifiedAdInterest(Path<? extends NotifiedAdInterest> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QNotifiedAdInterest(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QNotifiedAdInterest(PathMetadata metadata, PathInits inits) {
        this(NotifiedAdInterest.class, metadata, inits);
    }

    public QNotifiedAdInterest(Class<? extends NotifiedAdInterest> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // From a root built with DIRECT2, the ad path is created here and receives
        // inits.get("ad"), so the QBasicAd builds its own associations one level deeper before the
        // depth limit stops them.
        this.ad = inits.isInitialized("ad") ? new QBasicAd(forProperty("ad"), inits.get("ad")) : null;
    }

    public QBasicAd ad() {
        if (ad == null) {
            ad = new QBasicAd(forProperty("ad"));
        }
        return ad;
    }

}
