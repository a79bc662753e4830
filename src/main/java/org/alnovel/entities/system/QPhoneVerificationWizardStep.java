/*
 * Describes the PhoneVerificationWizardStep entity to Querydsl as typed paths. Most paths come
 * from a QVerificationWizardStep built in the main constructor on the same type, metadata and
 * inits, and are copied into fields here. Only nature is created in this class. The related
 * contentScript and wizard paths are made lazily by their accessors and cached on first call.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QPhoneVerificationWizardStep is a Querydsl query type for PhoneVerificationWizardStep
 */
public class QPhoneVerificationWizardStep extends EntityPathBase<PhoneVerificationWizardStep> {

    private static final long serialVersionUID = -1592527955;

    /**
     * Used as is by the String constructor; for other entry points, getFor picks the inits from
     * the metadata.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default instance with this variable name as its root.
     */
    public static final QPhoneVerificationWizardStep phoneVerificationWizardStep = new QPhoneVerificationWizardStep("phoneVerificationWizardStep");

    public final QVerificationWizardStep _super;

    // inherited
    public final StringPath contentScriptParameters;

    public final StringPath description;

    //inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath informationText;

    public final StringPath internalName;

    public final StringPath name;

    /**
     * Its initializer runs right after super(...) returns, so the enum path already exists when
     * the constructor body copies the other paths.
     */
    public final EnumPath<org.alnovel.model.system.wizardsteps.CustomWizardStepNature> nature = createEnum("nature", org.alnovel.model.system.wizardsteps.CustomWizardStepNature.class);

    // inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final StringPath title;

    //inherited
    public final ext.java.lang.QInteger version;

    public QPhoneVerificationWizardStep(String variable) {
        this(PhoneVerificationWizardStep.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPhoneVerificationWizardStep(Path<? extends PhoneVerificationWizardStep> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPhoneVerificationWizardStep(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPhoneVerificationWizardStep(PathMetadata metadata, PathInits inits) {
        this(PhoneVerificationWizardStep.class, metadata, inits);
    }

    public QPhoneVerificationWizardStep(Class<? extends PhoneVerificationWizardStep> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built first so that every copied field below can read from it; order, title and the
        // others then share its path instances.
        this._super = new QVerificationWizardStep(type, metadata, inits);
        this.contentScriptParameters = _super.contentScriptParameters;
        this.description = _super.description;
        this.id = _super.id;
        this.informationText = _super.informationText;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.title = _super.title;
        this.version = _super.version;
    }

    /**
     * Remains null until contentScript() first runs.
     */
    protected QCustomScript contentScript;

    /**
     * On first call, makes the contentScript child path from this path's metadata and keeps it for
     * later calls.
     */
    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

    /**
     * Filled only by wizard(); the constructor leaves it null.
     */
    protected QCustomWizard wizard;

    /**
     * Returns the cached wizard path, creating it on the first call.
     */
    public QCustomWizard wizard() {
        if (wizard == null) {
            wizard = new QCustomWizard(forProperty("wizard"));
        }
        return wizard;
    }

}
