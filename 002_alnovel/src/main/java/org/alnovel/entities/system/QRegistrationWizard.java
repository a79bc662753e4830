/*
 * Gives Querydsl typed paths for the registration wizard entity. Each constructor reaches the
 * five-argument one. That constructor builds the parent custom-wizard query type over the same
 * metadata and copies its paths into the inherited fields, so both objects hold identical path
 * instances. The nature path is created by this type itself. The network and script association
 * paths are created lazily by their accessors and then cached.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.model.system.wizards.CustomWizardNature;
import org.alnovel.model.system.wizards.CustomWizardResultType;

/**
 * QRegistrationWizard is a Querydsl query type for RegistrationWizard
 */
@SuppressWarnings("all")
public class QRegistrationWizard extends EntityPathBase<RegistrationWizard> {

    private static final long serialVersionUID = -886046825L;

    /**
     * Default init settings, passed to the parent query type for its own association paths.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default instance; its variable name becomes the query alias. Another instance with a
     * different name is needed to join the entity to itself.
     */
    public static final QRegistrationWizard registrationWizard = new QRegistrationWizard("registrationWizard");

    /**
     * Parent query type over this path's metadata. Unlike the channel-aware wizard types, it
     * exposes no channels path.
     */
    public final QCustomWizard _super;

    // inherited
    public final ListPath<CustomWizardField, QCustomWizardField> customFields;

    // inherited
    public final StringPath description;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    // inherited
    public final StringPath name;

    /**
     * Initialized after the superclass constructor and before the constructor body, so it is this
     * type's own path, not the parent's.
     */
    public final EnumPath<CustomWizardNature> nature = createEnum("nature", CustomWizardNature.class);

    protected QNetwork network;

    // inherited
    public final ext.java.lang.QInteger order;

    // inherited
    public final EnumPath<CustomWizardResultType> resultType;

    protected QCustomScript script;

    // inherited
    public final StringPath scriptParameters;

    // inherited
    public final BooleanPath showProgress;

    // inherited
    public final ListPath<CustomWizardStep, QCustomWizardStep> steps;

    // inherited
    public final StringPath svgIcon;

    // inherited
    public final ext.java.lang.QInteger version;

    public QRegistrationWizard(String variable) {
        this(RegistrationWizard.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes type and metadata from an existing path. INITS applies only to a root;
     * PathInits.getFor handles nested metadata.
     */
    public QRegistrationWizard(Path<? extends RegistrationWizard> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRegistrationWizard(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRegistrationWizard(PathMetadata metadata, PathInits inits) {
        this(RegistrationWizard.class, metadata, inits);
    }

    /**
     * The superclass must build this path before the parent query type is created from the same
     * metadata. All final inherited fields need assignment here for the class to compile.
     */
    public QRegistrationWizard(Class<? extends RegistrationWizard> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QCustomWizard(type, metadata, inits);
        this.customFields = _super.customFields;
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.resultType = _super.resultType;
        this.scriptParameters = _super.scriptParameters;
        this.showProgress = _super.showProgress;
        this.steps = _super.steps;
        this.svgIcon = _super.svgIcon;
        this.version = _super.version;
    }

    /**
     * Creates the network child path on the first call, for example registrationWizard.network for
     * the default instance, and returns the cached one afterwards.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Same lazy creation and caching as network(), for script.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
