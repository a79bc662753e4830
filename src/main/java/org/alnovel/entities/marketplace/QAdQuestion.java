/*
 * Defines query paths for AdQuestion entities: question and answer text with their dates, plus
 * links to the ad and to the owning user. Id and version come from the QBaseEntity view in _super.
 * The two relation paths are made by the full constructor when the PathInits select them, or by
 * ad() and owner() on first use.
 */
package org.alnovel.entities.marketplace;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.users.QUser;

/**
 * QAdQuestion is a Querydsl query type for AdQuestion
 */
public class QAdQuestion extends EntityPathBase<AdQuestion> {

    private static final long serialVersionUID = 1630228344L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAdQuestion adQuestion = new QAdQuestion("adQuestion");

    public final org.alnovel.entities.QBaseEntity _super = new org.alnovel.entities.QBaseEntity(this);

    protected QBasicAd ad;

    public final StringPath answer = createString("answer");

    public final ext.java.util.QDate answerDate = new ext.java.util.QDate(forProperty("answerDate"));

    public final NumberPath<Long> id = _super.id;

    protected QUser owner;

    public final StringPath question = createString("question");

    public final ext.java.util.QDate questionDate = new ext.java.util.QDate(forProperty("questionDate"));

    /**
     * Built from _super.version rather than from a new property name, so it refers to the
     * inherited version property.
     */
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QAdQuestion(String variable) {
        this(AdQuestion.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdQuestion(Path<? extends AdQuestion> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdQuestion(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdQuestion(PathMetadata metadata, PathInits inits) {
        this(AdQuestion.class, metadata, inits);
    }

    /**
     * ad and owner each get inits.get for their own name. How far the nested QBasicAd and QUser
     * build their children is therefore set by the spec passed in here.
     */
    public QAdQuestion(Class<? extends AdQuestion> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.ad = inits.isInitialized("ad") ? new QBasicAd(forProperty("ad"), inits.get("ad")) : null;
        this.owner = inits.isInitialized("owner") ? new QUser(forProperty("owner"), inits.get("owner")) : null;
    }

    public QBasicAd ad() {
        if (ad == null) {
            ad = new QBasicAd(forProperty("ad"));
        }
        return ad;
    }

    /**
     * Called when the constructor left owner null. The new path is cached, so later calls return
     * the same object.
     */
    public QUser owner() {
        if (owner == null) {
            owner = new QUser(forProperty("owner"));
        }
        return owner;
    }

}
