/*
 * Querydsl query type for DirectWizard entities, holding the typed paths that queries use to
 * filter on wizard properties and to navigate to the related network and script. All constructors
 * end in the three-argument one, which builds a QWizardWithChannels over the same type, metadata
 * and inits and copies its paths, so parent-level properties are the same objects in both types.
 * Only icon and label are created on this instance. The network and script paths start null and
 * are built on the first call to their accessors, then reused.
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
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.QChannel;
import org.alnovel.model.system.wizards.CustomWizardResultType;

/**
 * QDirectWizard is a Querydsl query type for DirectWizard
 */
public class QDirectWizard extends EntityPathBase<DirectWizard> {

    private static final long serialVersionUID = -440411897L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance with variable "directWizard", so paths derived from it render as
     * directWizard.label and so on.
     */
    public static final QDirectWizard directWizard = new QDirectWizard("directWizard");

    /**
     * Parent query type over the same metadata; every field marked inherited holds the path object
     * taken from it in the constructor.
     */
    public final QWizardWithChannels _super;

    // inherited
    public final SetPath<Channel, QChannel> channels;

    // inherited
    public final ListPath<CustomWizardField, QCustomWizardField> customFields;

    //inherited
    public final StringPath description;

    public final StringPath icon = createString("icon");

    //inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    public final StringPath label = createString("label");

    //inherited
    public final StringPath name;

    /**
     * The constructor never assigns this field, so the inits it receives have no effect on it and
     * it stays null until network() runs.
     */
    protected QNetwork network;

    //inherited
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

    /**
     * Copied from _super in the constructor like the inherited fields, not created on this
     * instance.
     */
    public final StringPath svgIcon;

    //inherited
    public final ext.java.lang.QInteger version;

    public QDirectWizard(String variable) {
        this(DirectWizard.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDirectWizard(Path<? extends DirectWizard> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDirectWizard(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDirectWizard(PathMetadata metadata, PathInits inits) {
        this(DirectWizard.class, metadata, inits);
    }

    public QDirectWizard(Class<? extends DirectWizard> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // _super must be assigned before the copies below, which read its fields; each blank final
        // field must get exactly one assignment here or the class will not compile.
        this._super = new QWizardWithChannels(type, metadata, inits);
        this.channels = _super.channels;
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
     * Builds the path for property "network" on the first call and caches it, so a second
     * directWizard.network() returns the same object.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
