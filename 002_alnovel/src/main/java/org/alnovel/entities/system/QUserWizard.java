/*
 * Exposes the queryable properties of a user wizard as Querydsl paths. Most paths are copied from
 * a QDirectWizard created over the same metadata and kept in _super, while profileSection and
 * userMenu are declared by this type itself. Network and script paths are built on first access
 * and cached. The userWizard constant is the default root for queries.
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
import org.alnovel.model.utils.ProfileManagementSection;
import org.alnovel.model.utils.UserMainMenu;

/**
 * QUserWizard is a Querydsl query type for UserWizard
 */
public class QUserWizard extends EntityPathBase<UserWizard> {

    private static final long serialVersionUID = 1597485097L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default query root whose variable name is "userWizard"; create another instance with a
     * different name to alias the entity twice in one query.
     */
    public static final QUserWizard userWizard = new QUserWizard("userWizard");

    /**
     * Parent-type view sharing this path's metadata; the inherited public paths are the very
     * objects held by it.
     */
    public final QDirectWizard _super;

    //inherited
    public final SetPath<Channel, QChannel> channels;

    //inherited
    public final ListPath<CustomWizardField, QCustomWizardField> customFields;

    //inherited
    public final StringPath description;

    //inherited
    public final StringPath icon;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath label;

    //inherited
    public final StringPath name;

    //inherited
    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    /**
     * Declared here rather than copied from _super. Field initializers run after super(...) and
     * before the rest of the constructor body, so createEnum can already resolve against this
     * path.
     */
    public final EnumPath<ProfileManagementSection> profileSection = this.<ProfileManagementSection>createEnum("profileSection", ProfileManagementSection.class);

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

    /**
     * Second property specific to this type; a query such as userWizard.userMenu.eq(value) filters
     * on this enum property.
     */
    public final EnumPath<UserMainMenu> userMenu = this.<UserMainMenu>createEnum("userMenu", UserMainMenu.class);

    //inherited
    public final ext.java.lang.QInteger version;

    public QUserWizard(String variable) {
        this(UserWizard.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserWizard(Path<? extends UserWizard> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserWizard(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserWizard(PathMetadata metadata, PathInits inits) {
        this(UserWizard.class, metadata, inits);
    }

    /**
     * All other constructors delegate here; profileSection and userMenu are already set when this
     * body runs, so only the inherited paths are assigned.
     */
    public QUserWizard(Class<? extends UserWizard> type, PathMetadata metadata, PathInits inits) {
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
     * Lazily creates and caches the network path: the first call builds it from
     * forProperty("network") and later calls return that instance.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Same lazy pattern for script: null until first requested, then reused.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
