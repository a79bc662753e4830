/*
 * Querydsl query type through which typed queries name the properties of DataTranslation. It
 * creates entityId, propertyName, type and value itself and takes id and version from a
 * QBaseEntity bound to this path. The language association is built by the constructor when the
 * given PathInits asks for it, or otherwise on first call to language().
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QDataTranslation is a Querydsl query type for DataTranslation
 */
public class QDataTranslation extends EntityPathBase<DataTranslation> {

    private static final long serialVersionUID = 713321961L;

    /**
     * PathInits.getFor returns this for root variables, asking nested paths to be prepared two
     * levels deep.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root variable; "dataTranslation" becomes the alias in rendered queries.
     */
    public static final QDataTranslation dataTranslation = new QDataTranslation("dataTranslation");

    /**
     * Must stay declared above id and version, whose initializers read it, and runs after
     * super(...), so this already has metadata.
     */
    public final org.alnovel.entities.QBaseEntity _super = new org.alnovel.entities.QBaseEntity(this);

    /**
     * A plain Long column path, so queries compare it as a number and not through an association.
     */
    public final com.querydsl.core.types.dsl.NumberPath<Long> entityId = createNumber("entityId", Long.class);

    // inherited
    public final com.querydsl.core.types.dsl.NumberPath<Long> id = _super.id;

    protected org.alnovel.entities.system.QLanguage language;

    public final com.querydsl.core.types.dsl.StringPath propertyName = createString("propertyName");

    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.contentmanagement.translations.DataTranslationType> type = createEnum("type", org.alnovel.model.contentmanagement.translations.DataTranslationType.class);

    public final com.querydsl.core.types.dsl.StringPath value = createString("value");

    // inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QDataTranslation(String variable) {
        this((Class) DataTranslation.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDataTranslation(Path<? extends DataTranslation> path) {
        this((Class) path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDataTranslation(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDataTranslation(PathMetadata metadata, PathInits inits) {
        this((Class) DataTranslation.class, metadata, inits);
    }

    public QDataTranslation(Class<? extends DataTranslation> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The nested inits.get result decides how deep the language path is prepared. When inits
        // does not mark language, the field stays null here.
        this.language = inits.isInitialized("language") ? new org.alnovel.entities.system.QLanguage(forProperty("language"), inits.get("language")) : null;
    }

    /**
     * Builds and caches the path on the first call if the constructor left it null, then returns
     * that same object.
     */
    public org.alnovel.entities.system.QLanguage language() {
        if (language == null) {
            language = new org.alnovel.entities.system.QLanguage(forProperty("language"));
        }
        return language;
    }

}
