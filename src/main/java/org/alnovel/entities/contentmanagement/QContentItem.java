/*
 * Querydsl query type through which typed queries name the properties of ContentItem. It creates
 * internalName and visibility itself and takes id, name, order and version from a QOrderableEntity
 * bound to this path. Its constructor builds the configuration path when the given PathInits asks
 * for it, and configuration() builds it on demand otherwise.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QContentItem is a Querydsl query type for ContentItem
 */
public class QContentItem extends EntityPathBase<ContentItem> {

    private static final long serialVersionUID = -193232530L;

    /**
     * PathInits.getFor returns this for root variables, asking nested paths to be prepared two
     * levels deep.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root variable; its name is the alias that rendered queries use.
     */
    public static final QContentItem contentItem = new QContentItem("contentItem");

    /**
     * Runs after super(...), so this already carries metadata. It must stay above id, name, order
     * and version, whose initializers read it; below them it would still be null.
     */
    public final org.alnovel.entities.QOrderableEntity _super = new org.alnovel.entities.QOrderableEntity(this);

    protected org.alnovel.entities.system.QConfiguration configuration;

    // inherited
    public final com.querydsl.core.types.dsl.NumberPath<Long> id = _super.id;

    public final com.querydsl.core.types.dsl.StringPath internalName = createString("internalName");

    // inherited
    public final com.querydsl.core.types.dsl.StringPath name = _super.name;

    // inherited
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    // inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility> visibility = createEnum("visibility", org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility.class);

    public QContentItem(String variable) {
        this((Class) ContentItem.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QContentItem(Path<? extends ContentItem> path) {
        this((Class) path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QContentItem(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QContentItem(PathMetadata metadata, PathInits inits) {
        this((Class) ContentItem.class, metadata, inits);
    }

    public QContentItem(Class<? extends ContentItem> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built here only when inits marks configuration; otherwise the field stays null until
        // configuration() creates it.
        this.configuration = inits.isInitialized("configuration") ? new org.alnovel.entities.system.QConfiguration(forProperty("configuration"), inits.get("configuration")) : null;
    }

    /**
     * First call builds and caches the path if the constructor did not, and later calls return the
     * stored object.
     */
    public org.alnovel.entities.system.QConfiguration configuration() {
        if (configuration == null) {
            configuration = new org.alnovel.entities.system.QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

}
