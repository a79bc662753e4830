/*
 * Gives Querydsl typed paths for the menu item wizard entity, so queries can name its properties
 * without strings. Every constructor reaches the five-argument one. That constructor builds the
 * parent query type over the same metadata and copies its paths into the inherited fields, so both
 * objects hold the same path instances. The nature path is built by this type itself. The network
 * and script association paths start null and are created on the first call to their accessors,
 * then cached on this instance.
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
import org.alnovel.model.system.wizards.CustomWizardNature;
import org.alnovel.model.system.wizards.CustomWizardResultType;

/**
 * QMenuItemWizard is a Querydsl query type for MenuItemWizard
 */
@SuppressWarnings("all")
public class QMenuItemWizard extends EntityPathBase<MenuItemWizard> {

    private static final long serialVersionUID = 1386278576L;

    /**
     * Default init settings, passed on to the parent query type, which uses them to decide which
     * of its association paths to build eagerly.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default instance whose variable name becomes the query alias. Create another instance
     * with a different name to use the entity twice in one query.
     */
    public static final QMenuItemWizard menuItemWizard = new QMenuItemWizard("menuItemWizard");

    /**
     * Parent query type built over this path's own metadata, so a predicate built from either
     * object refers to the same property.
     */
    public final QWizardWithChannels _super;

    // inherited
    public final SetPath<Channel, QChannel> channels;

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
     * Runs after the superclass constructor and before the constructor body, so this path belongs
     * to this type and is not copied from the parent.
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

    public QMenuItemWizard(String variable) {
        this(MenuItemWizard.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Wraps an existing path and keeps its type and metadata. INITS applies when that metadata is
     * a root; for a nested path, PathInits.getFor chooses the settings.
     */
    public QMenuItemWizard(Path<? extends MenuItemWizard> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMenuItemWizard(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMenuItemWizard(PathMetadata metadata, PathInits inits) {
        this(MenuItemWizard.class, metadata, inits);
    }

    /**
     * The superclass must build this path before the parent query type is created over the same
     * metadata. Every final inherited field must be assigned here, or the class does not compile.
     */
    public QMenuItemWizard(Class<? extends MenuItemWizard> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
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
     * Creates the network path as a child of this path on the first call, for example
     * menuItemWizard.network for the default instance. Later calls return that same cached object.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Same lazy creation and caching as network(), for the script association.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
