/*
 * Defines query paths for AdHistoryLog entities, rooted at a variable or at a parent property. Id
 * comes from the QNetworkedEntity view held in _super. The ad and publicationPeriod paths are
 * built by the full constructor when the PathInits select them, and otherwise on the first call to
 * ad() or publicationPeriod().
 */
package org.alnovel.entities.marketplace;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QAdHistoryLog is a Querydsl query type for AdHistoryLog
 */
public class QAdHistoryLog extends EntityPathBase<AdHistoryLog> {

    private static final long serialVersionUID = 352093474L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAdHistoryLog adHistoryLog = new QAdHistoryLog("adHistoryLog");

    /**
     * Declared before id, so _super is already assigned when id copies _super.id. This makes id
     * and _super.id the same path object.
     */
    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    protected QBasicAd ad;

    public final ext.java.util.QDate endDate = new ext.java.util.QDate(forProperty("endDate"));

    public final BooleanPath hidden = createBoolean("hidden");

    public final NumberPath<Long> id = _super.id;

    protected org.alnovel.entities.utils.QDatePeriod publicationPeriod;

    public final BooleanPath removedFromOwner = createBoolean("removedFromOwner");

    public final ext.java.util.QDate startDate = new ext.java.util.QDate(forProperty("startDate"));

    public QAdHistoryLog(String variable) {
        this(AdHistoryLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdHistoryLog(Path<? extends AdHistoryLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdHistoryLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdHistoryLog(PathMetadata metadata, PathInits inits) {
        this(AdHistoryLog.class, metadata, inits);
    }

    /**
     * The ad path receives inits.get("ad"), so its own children follow the nested init spec. The
     * date period path is built without inits.
     */
    public QAdHistoryLog(Class<? extends AdHistoryLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.ad = inits.isInitialized("ad") ? new QBasicAd(forProperty("ad"), inits.get("ad")) : null;
        this.publicationPeriod = inits.isInitialized("publicationPeriod") ? new org.alnovel.entities.utils.QDatePeriod(forProperty("publicationPeriod")) : null;
    }

    /**
     * Used when the constructor left ad null. It creates the path and caches it on first use, and
     * later calls return the same object.
     */
    public QBasicAd ad() {
        if (ad == null) {
            ad = new QBasicAd(forProperty("ad"));
        }
        return ad;
    }

    public org.alnovel.entities.utils.QDatePeriod publicationPeriod() {
        if (publicationPeriod == null) {
            publicationPeriod = new org.alnovel.entities.utils.QDatePeriod(forProperty("publicationPeriod"));
        }
        return publicationPeriod;
    }

}
