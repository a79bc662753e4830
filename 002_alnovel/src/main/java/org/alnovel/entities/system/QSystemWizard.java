/*
 * Gives Querydsl typed paths for the system wizard entity, including the admin menu it is filed
 * under. Every constructor reaches the five-argument one. That constructor builds the parent
 * direct-wizard query type over the same metadata and copies its paths, including channels, icon
 * and label, into the inherited fields. The adminMenu path is declared by this type itself. The
 * network and script association paths are created on the first call to their accessors and then
 * cached.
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
import org.alnovel.model.utils.AdminMainMenu;

/**
 * QSystemWizard is a Querydsl query type for SystemWizard
 */
@SuppressWarnings("all")
public class QSystemWizard extends EntityPathBase<SystemWizard> {

    private static final long serialVersionUID = -1456053555L;

    /**
     * Default init settings, handed to the parent query type for its own association paths.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default instance whose variable name is the query alias. Use a separately named
     * instance for a second reference to the entity.
     */
    public static final QSystemWizard systemWizard = new QSystemWizard("systemWizard");

    /**
     * Parent query type over this path's metadata. The inherited fields below are its path
     * objects, so predicates from either side match.
     */
    public final QDirectWizard _super;

    /**
     * Declared by this type rather than the parent, and initialized between the superclass
     * constructor and the constructor body.
     */
    public final EnumPath<AdminMainMenu> adminMenu = createEnum("adminMenu", AdminMainMenu.class);

    // inherited
    public final SetPath<Channel, QChannel> channels;

    // inherited
    public final ListPath<CustomWizardField, QCustomWizardField> customFields;

    // inherited
    public final StringPath description;

    // inherited
    public final StringPath icon;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    // inherited
    public final StringPath label;

    // inherited
    public final StringPath name;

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

    public QSystemWizard(String variable) {
        this(SystemWizard.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Wraps an existing path and keeps its type and metadata. INITS is used for a root path;
     * otherwise PathInits.getFor decides.
     */
    public QSystemWizard(Path<? extends SystemWizard> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSystemWizard(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSystemWizard(PathMetadata metadata, PathInits inits) {
        this(SystemWizard.class, metadata, inits);
    }

    /**
     * The superclass must build this path first, since the parent query type and adminMenu both
     * depend on it. Every final inherited field must be assigned here for the class to compile.
     */
    public QSystemWizard(Class<? extends SystemWizard> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QDirectWizard(type, metadata, inits);
        this.channels = _super.channels;
        this.customFields = _super.customFields;
        this.description = _super.description;
        this.icon = _super.icon;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.label = _super.label;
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
     * On the first call, builds the network path as a child of this path, for example
     * systemWizard.network for the default instance. Later calls reuse it.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Same lazy creation and caching, for script.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
