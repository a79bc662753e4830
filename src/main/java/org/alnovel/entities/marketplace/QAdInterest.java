/*
 * Defines query paths for AdInterest entities. Each entity carries an ad type, a category, a price
 * range, five keyword columns and two user links. Id and name are shared with the QNamedEntity
 * view in _super. Category, owner, priceRange and user are built by the full constructor when the
 * PathInits select them, each with its own nested inits. Otherwise each one is created and cached
 * on the first call to its accessor.
 */
package org.alnovel.entities.marketplace;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNamedEntity;
import org.alnovel.entities.users.QUser;

/**
 * QAdInterest is a Querydsl query type for AdInterest
 */
public class QAdInterest extends EntityPathBase<AdInterest> {

    private static final long serialVersionUID = -928466244L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAdInterest adInterest = new QAdInterest("adInterest");

    public final QNamedEntity _super = new QNamedEntity(this);

    public final EnumPath<org.alnovel.model.marketplace.advertisements.AdType> adType = createEnum("adType", org.alnovel.model.marketplace.advertisements.AdType.class);

    protected QAdCategory category;

    public final NumberPath<Long> id = _super.id;

    /**
     * The keywords are five separate string properties, keyword0 through keyword4. Matching a term
     * against all of them needs one predicate per path, for example
     * keyword0.eq(k).or(keyword1.eq(k)) and so on up to keyword4.
     */
    public final StringPath keyword0 = createString("keyword0");

    public final StringPath keyword1 = createString("keyword1");

    public final StringPath keyword2 = createString("keyword2");

    public final StringPath keyword3 = createString("keyword3");

    public final StringPath keyword4 = createString("keyword4");

    public final StringPath name = _super.name;

    /**
     * owner and user are distinct properties of the same QUser type. Each gets its own path under
     * its own property name, so a query can join or filter them independently.
     */
    protected QUser owner;

    protected org.alnovel.entities.utils.QCurrencyAmountRange priceRange;

    protected QUser user;

    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QAdInterest(String variable) {
        this(AdInterest.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdInterest(Path<? extends AdInterest> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdInterest(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdInterest(PathMetadata metadata, PathInits inits) {
        this(AdInterest.class, metadata, inits);
    }

    /**
     * Like category, owner and user, priceRange receives its nested inits here, so its own child
     * paths follow the same init spec.
     */
    public QAdInterest(Class<? extends AdInterest> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.category = inits.isInitialized("category") ? new QAdCategory(forProperty("category"), inits.get("category")) : null;
        this.owner = inits.isInitialized("owner") ? new QUser(forProperty("owner"), inits.get("owner")) : null;
        this.priceRange = inits.isInitialized("priceRange") ? new org.alnovel.entities.utils.QCurrencyAmountRange(forProperty("priceRange"), inits.get("priceRange")) : null;
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
    }

    public QAdCategory category() {
        if (category == null) {
            category = new QAdCategory(forProperty("category"));
        }
        return category;
    }

    public QUser owner() {
        if (owner == null) {
            owner = new QUser(forProperty("owner"));
        }
        return owner;
    }

    public org.alnovel.entities.utils.QCurrencyAmountRange priceRange() {
        if (priceRange == null) {
            priceRange = new org.alnovel.entities.utils.QCurrencyAmountRange(forProperty("priceRange"));
        }
        return priceRange;
    }

    /**
     * Follows the same pattern as the other accessors: it builds the path from forProperty("user")
     * on the first call, stores it in the field and returns it.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
