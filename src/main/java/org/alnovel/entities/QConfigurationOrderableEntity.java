/*
 * Typed query path for ConfigurationOrderableEntity; it adds an order property of its own. It
 * exposes description, id, internalName, name and version, copied from the configuration-entity
 * parent path. Because that parent is built on this object, each copied field resolves against one
 * alias instead of a second root.
 */
package org.alnovel.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

public class QConfigurationOrderableEntity extends EntityPathBase<ConfigurationOrderableEntity> {

    private static final long serialVersionUID = -252582495L;

    public static final QConfigurationOrderableEntity configurationOrderableEntity = new QConfigurationOrderableEntity("configurationOrderableEntity");

    /**
     * Built on this, so the configuration path takes its type and metadata from this root, and the
     * inherited fields below are reached through it.
     */
    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    //inherited
    public final StringPath description = _super.description;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final StringPath name = _super.name;

    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(forProperty("order"));

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    /**
     * The variable names the root alias; configurationOrderableEntity is the default held in the
     * static field.
     */
    public QConfigurationOrderableEntity(String variable) {
        super(ConfigurationOrderableEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QConfigurationOrderableEntity(Path<? extends ConfigurationOrderableEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QConfigurationOrderableEntity(PathMetadata metadata) {
        super(ConfigurationOrderableEntity.class, metadata);
    }

}
