/*
 * Exposes the queryable properties of a wizard that carries channels as Querydsl paths. The
 * channels set is declared by this type. The remaining scalar and list paths come from a
 * QCustomWizard built over the same metadata and held in _super. Network and script association
 * paths are created on first access and cached, and wizardWithChannels serves as the default query
 * root.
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
 * QWizardWithChannels is a Querydsl query type for WizardWithChannels
 */
public class QWizardWithChannels extends EntityPathBase<WizardWithChannels> {

    private static final long serialVersionUID = 1173878740L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QWizardWithChannels wizardWithChannels = new QWizardWithChannels("wizardWithChannels");

    /**
     * Parent-type view over the same metadata; the inherited public paths are read from it in the
     * constructor.
     */
    public final QCustomWizard _super;

    /**
     * Element paths are QChannel instances created with DIRECT2 inits, so a query can navigate
     * from an element, for example channels.any(), into the channel's own properties.
     */
    public final SetPath<Channel, QChannel> channels = this.<Channel, QChannel>createSet("channels", Channel.class, QChannel.class, PathInits.DIRECT2);

    //inherited
    public final ListPath<CustomWizardField, QCustomWizardField> customFields;

    //inherited
    public final StringPath description;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    //inherited
    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final EnumPath<CustomWizardResultType> resultType;

    //inherited
    protected QCustomScript script;

    //inherited
    public final StringPath scriptParameters;

    //inherited
    public final BooleanPath showProgress;

    //inherited
    public final ListPath<CustomWizardStep, QCustomWizardStep> steps;

    //inherited
    public final StringPath svgIcon;

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * Creates a root with a custom variable name, useful for aliasing this entity a second time in
     * one query.
     */
    public QWizardWithChannels(String variable) {
        this(WizardWithChannels.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Wraps an existing path, reusing its type and metadata and deriving nested inits from INITS
     * for that position.
     */
    public QWizardWithChannels(Path<? extends WizardWithChannels> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QWizardWithChannels(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QWizardWithChannels(PathMetadata metadata, PathInits inits) {
        this(WizardWithChannels.class, metadata, inits);
    }

    /**
     * All other constructors end here; channels is already initialized by its field initializer,
     * so only the inherited paths are copied from _super.
     */
    public QWizardWithChannels(Class<? extends WizardWithChannels> type, PathMetadata metadata, PathInits inits) {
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
     * Builds the network path on the first call and returns the cached instance afterwards.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Same lazy creation and caching for the script path.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
