/*
 * Provides typed query paths for a custom wizard. These cover its ordered lists of custom fields
 * and steps, its result type, its progress flag and its script settings. Fields shared with the
 * orderable configuration parent are read from _super in the constructor. This works because
 * _super is set up by its field initializer first. The network and script references are built at
 * construction only when the inits ask for them. Otherwise they are built on the first call to
 * their accessors, which cache the result.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QCustomWizard is a Querydsl query type for CustomWizard
 */
public class QCustomWizard extends com.querydsl.core.types.dsl.EntityPathBase<CustomWizard> {

    private static final long serialVersionUID = -380304753L;

    private static final com.querydsl.core.types.dsl.PathInits INITS = com.querydsl.core.types.dsl.PathInits.DIRECT2;

    public static final QCustomWizard customWizard = new QCustomWizard("customWizard");

    /**
     * This initializer runs before the constructor body, so the body can copy the parent's paths
     * from it.
     */
    public final org.alnovel.entities.QConfigurationOrderableEntity _super = new org.alnovel.entities.QConfigurationOrderableEntity(this);

    /**
     * customFields and steps are lists, so their paths allow positional access through get(index).
     */
    public final com.querydsl.core.types.dsl.ListPath<CustomWizardField, QCustomWizardField> customFields = this.<CustomWizardField, QCustomWizardField>createList("customFields", CustomWizardField.class, QCustomWizardField.class, PathInits.DIRECT2);

    //inherited
    public final com.querydsl.core.types.dsl.StringPath description;

    //inherited
    public final com.querydsl.core.types.dsl.NumberPath<Long> id;

    //inherited
    public final com.querydsl.core.types.dsl.StringPath internalName;

    //inherited
    public final com.querydsl.core.types.dsl.StringPath name;

    /**
     * Null until the constructor builds it eagerly or network() builds it lazily.
     */
    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.system.wizards.CustomWizardResultType> resultType = createEnum("resultType", org.alnovel.model.system.wizards.CustomWizardResultType.class);

    protected QCustomScript script;

    public final com.querydsl.core.types.dsl.StringPath scriptParameters = createString("scriptParameters");

    public final com.querydsl.core.types.dsl.BooleanPath showProgress = createBoolean("showProgress");

    public final com.querydsl.core.types.dsl.ListPath<CustomWizardStep, QCustomWizardStep> steps = this.<CustomWizardStep, QCustomWizardStep>createList("steps", CustomWizardStep.class, QCustomWizardStep.class, PathInits.DIRECT2);

    public final com.querydsl.core.types.dsl.StringPath svgIcon = createString("svgIcon");

    //inherited
    public final ext.java.lang.QInteger version;

    public QCustomWizard(String variable) {
        this(CustomWizard.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomWizard(com.querydsl.core.types.Path<? extends CustomWizard> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomWizard(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomWizard(PathMetadata metadata, PathInits inits) {
        this(CustomWizard.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. The inherited paths are aliased from _super, and network
     * and script are built only as far as the inits allow.
     */
    public QCustomWizard(Class<? extends CustomWizard> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        // order and version get new QInteger wrappers around the parent's paths rather than the
        // same objects.
        this.order = new ext.java.lang.QInteger(_super.order);
        // Nested with inits.get("script"), so the script path's own references follow the narrowed
        // depth.
        this.script = inits.isInitialized("script") ? new QCustomScript(forProperty("script"), inits.get("script")) : null;
        this.version = new ext.java.lang.QInteger(_super.version);
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Builds and caches the script path when eager creation left it null.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
