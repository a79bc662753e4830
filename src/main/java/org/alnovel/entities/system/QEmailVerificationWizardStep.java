/*
 * Query paths for EmailVerificationWizardStep, which extends the verification wizard step. The
 * constructor builds a QVerificationWizardStep over the same type and metadata and copies its
 * paths into the fields marked inherited, so email.id and email._super.id are the same path
 * object. Only nature is declared here, through its own createEnum call. The constructor never
 * sets the contentScript and wizard relations; they are created on the first call of their
 * accessor methods.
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

import org.alnovel.model.system.wizardsteps.CustomWizardStepNature;

/**
 * QEmailVerificationWizardStep is a Querydsl query type for EmailVerificationWizardStep
 */
public class QEmailVerificationWizardStep extends EntityPathBase<EmailVerificationWizardStep> {

    private static final long serialVersionUID = 344329051L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QEmailVerificationWizardStep emailVerificationWizardStep = new QEmailVerificationWizardStep("emailVerificationWizardStep");

    /**
     * Parent view over the same metadata and the source of every field marked inherited; use it
     * where a query needs the parent type's paths.
     */
    public final QVerificationWizardStep _super;

    protected QCustomScript contentScript;

    // inherited
    public final StringPath contentScriptParameters;

    // inherited
    public final StringPath description;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath informationText;

    // inherited
    public final StringPath internalName;

    // inherited
    public final StringPath name;

    public final EnumPath<CustomWizardStepNature> nature = createEnum("nature", CustomWizardStepNature.class);

    // inherited
    public final ext.java.lang.QInteger order;

    // inherited
    public final StringPath title;

    // inherited
    public final ext.java.lang.QInteger version;

    protected QCustomWizard wizard;

    public QEmailVerificationWizardStep(String variable) {
        this(EmailVerificationWizardStep.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QEmailVerificationWizardStep(Path<? extends EmailVerificationWizardStep> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QEmailVerificationWizardStep(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QEmailVerificationWizardStep(PathMetadata metadata, PathInits inits) {
        this(EmailVerificationWizardStep.class, metadata, inits);
    }

    public QEmailVerificationWizardStep(Class<? extends EmailVerificationWizardStep> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // _super must be built before the copy steps below, which read its fields, and because it
        // shares metadata with this object its paths address the same query variable.
        this._super = new QVerificationWizardStep(type, metadata, inits);
        this.contentScriptParameters = _super.contentScriptParameters;
        this.description = _super.description;
        this.id = _super.id;
        this.informationText = _super.informationText;
        this.internalName = _super.internalName;
        this.name = _super.name;
        // order and version are QInteger paths taken over from the parent, not new ones.
        this.order = _super.order;
        this.title = _super.title;
        this.version = _super.version;
    }

    /**
     * Lazily creates the contentScript path; since the constructor never sets the field, the first
     * call always builds it and later calls reuse it.
     */
    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

    /**
     * Same lazy pattern for the owning wizard relation.
     */
    public QCustomWizard wizard() {
        if (wizard == null) {
            wizard = new QCustomWizard(forProperty("wizard"));
        }
        return wizard;
    }

}
