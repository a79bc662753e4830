/*
 * Query path model for registration wizards, giving type-safe paths for QueryDSL queries on the
 * wizard's fields, steps and mailing actions and on its related network, script and time interval.
 * Most properties are copied from an inner QCustomWizard built over the same type, metadata and
 * inits, so they render exactly as the parent wizard model would. Only
 * incompleteRegistrationNotifyInterval may be created eagerly in the constructor. network and
 * script are built on the first call to their accessors and then cached.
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

import org.alnovel.entities.users.AppMailingBulkAction;
import org.alnovel.entities.users.QAppMailingBulkAction;
import org.alnovel.entities.utils.QTimeInterval;
import org.alnovel.model.system.wizards.CustomWizardNature;
import org.alnovel.model.system.wizards.CustomWizardResultType;

public class QRegistrationWizard extends EntityPathBase<RegistrationWizard> {

    private static final long serialVersionUID = -886046825L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QRegistrationWizard registrationWizard = new QRegistrationWizard("registrationWizard");

    public final QCustomWizard _super;

    /**
     * Set path over the wizard's mailing bulk actions; any() on it lets queries filter on members
     * of the collection.
     */
    public final SetPath<AppMailingBulkAction, QAppMailingBulkAction> appMailingBulkActions;

    /**
     * customFields and steps are list paths taken from _super, so index access with get(n) builds
     * the same expression as on the parent model.
     */
    public final ListPath<CustomWizardField, QCustomWizardField> customFields;

    public final StringPath description;

    public final NumberPath<Long> id;

    protected QTimeInterval incompleteRegistrationNotifyInterval;

    public final StringPath internalName;

    public final StringPath name;

    /**
     * Created here rather than copied from _super, unlike resultType, so this class holds its own
     * enum path for nature.
     */
    public final EnumPath<CustomWizardNature> nature = createEnum("nature", CustomWizardNature.class);

    protected QNetwork network;

    public final ext.java.lang.QInteger order;

    public final BooleanPath requireConfirmationCredential;

    public final EnumPath<CustomWizardResultType> resultType;

    protected QCustomScript script;

    public final StringPath scriptParameters;

    public final BooleanPath showProgress;

    public final ListPath<CustomWizardStep, QCustomWizardStep> steps;

    public final StringPath svgIcon;

    public final ext.java.lang.QInteger version;

    public QRegistrationWizard(String variable) {
        this(RegistrationWizard.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QRegistrationWizard(Path<? extends RegistrationWizard> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRegistrationWizard(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRegistrationWizard(PathMetadata metadata, PathInits inits) {
        this(RegistrationWizard.class, metadata, inits);
    }

    public QRegistrationWizard(Class<? extends RegistrationWizard> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must be assigned before the copies below, which read its fields; moving it later would
        // make those reads throw a NullPointerException.
        this._super = new QCustomWizard(type, metadata, inits);
        this.appMailingBulkActions = _super.appMailingBulkActions;
        this.customFields = _super.customFields;
        this.description = _super.description;
        this.id = _super.id;
        // Built from forProperty alone, without passing child inits; it stays null unless the
        // inits mark this property, and the accessor then fills it in.
        this.incompleteRegistrationNotifyInterval = inits.isInitialized("incompleteRegistrationNotifyInterval") ? new QTimeInterval(forProperty("incompleteRegistrationNotifyInterval")) : null;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.requireConfirmationCredential = _super.requireConfirmationCredential;
        this.resultType = _super.resultType;
        this.scriptParameters = _super.scriptParameters;
        this.showProgress = _super.showProgress;
        this.steps = _super.steps;
        this.svgIcon = _super.svgIcon;
        this.version = _super.version;
    }

    public QTimeInterval incompleteRegistrationNotifyInterval() {
        if (this.incompleteRegistrationNotifyInterval == null) {
            this.incompleteRegistrationNotifyInterval = new QTimeInterval(forProperty("incompleteRegistrationNotifyInterval"));
        }
        return this.incompleteRegistrationNotifyInterval;
    }

    /**
     * network and script have no constructor branch, so they exist only after the first accessor
     * call, which caches them in the protected field.
     */
    public QNetwork network() {
        if (this.network == null) {
            this.network = new QNetwork(forProperty("network"));
        }
        return this.network;
    }

    public QCustomScript script() {
        if (this.script == null) {
            this.script = new QCustomScript(forProperty("script"));
        }
        return this.script;
    }

}
