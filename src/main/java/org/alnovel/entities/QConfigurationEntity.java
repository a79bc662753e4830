/*
 * Typed query path for ConfigurationEntity. Its own properties are description and internalName.
 * The id, name and version come from the named-entity parent path built on the same root.
 */
package org.alnovel.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

public class QConfigurationEntity extends EntityPathBase<ConfigurationEntity> {

    private static final long serialVersionUID = 2021722413L;

    public static final QConfigurationEntity configurationEntity = new QConfigurationEntity("configurationEntity");

    public final QNamedEntity _super = new QNamedEntity(this);

    public final StringPath description = createString("description");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath internalName = createString("internalName");

    //inherited
    public final StringPath name = _super.name;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    /**
     * Root constructor: the variable becomes the alias the query uses, for example
     * configurationEntity for the static instance, and the path type is fixed to
     * ConfigurationEntity.
     */
    public QConfigurationEntity(String variable) {
        super(ConfigurationEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Used when a subtype path passes itself as its _super, so type and metadata come from that
     * subtype path rather than from this class.
     */
    public QConfigurationEntity(Path<? extends ConfigurationEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QConfigurationEntity(PathMetadata metadata) {
        super(ConfigurationEntity.class, metadata);
    }

}
