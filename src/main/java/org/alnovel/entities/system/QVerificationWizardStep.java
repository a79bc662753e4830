/*
 * Provides the QueryDSL path for VerificationWizardStep entities, used to express queries over
 * these wizard steps. It wraps a QCustomWizardStep built on the same type, metadata and inits and
 * reuses that path's objects for the inherited simple properties. The content script and wizard
 * references are instead created lazily by their accessors.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.lang.QInteger;

public class QVerificationWizardStep extends EntityPathBase<VerificationWizardStep> {

    private static final long serialVersionUID = 291107301L;
    private static final PathInits INITS = PathInits.DIRECT2;
    /**
     * Static root path aliased verificationWizardStep.
     */
    public static final QVerificationWizardStep verificationWizardStep = new QVerificationWizardStep("verificationWizardStep");
    public final QCustomWizardStep _super;
    /**
     * Stays null until contentScript() is called; the constructor never assigns it, regardless of
     * the inits.
     */
    protected QCustomScript contentScript;
    public final StringPath contentScriptParameters;
    public final StringPath description;
    public final NumberPath<Long> id;
    public final StringPath informationText;
    public final StringPath internalName;
    public final StringPath name;
    public final QInteger order;
    public final StringPath title;
    public final QInteger version;
    protected QCustomWizard wizard;

    public QVerificationWizardStep(String variable) {
        this(VerificationWizardStep.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVerificationWizardStep(Path<? extends VerificationWizardStep> path) {
        this(path.getType(), path.getMetadata(),
                PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVerificationWizardStep(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVerificationWizardStep(PathMetadata metadata, PathInits inits) {
        this(VerificationWizardStep.class, metadata, inits);
    }

    /**
     * Delegation target for the other constructors; the parent path must exist before its property
     * paths can be copied.
     */
    public QVerificationWizardStep(Class<? extends VerificationWizardStep> type, PathMetadata metadata,
                                   PathInits inits) {
        super(type, metadata, inits);
        this._super = new QCustomWizardStep(type, metadata, inits);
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
     * Builds the contentScript child path once and returns the cached instance afterwards.
     */
    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

    /**
     * Builds the wizard path from this path's metadata on first use; later calls share that
     * object.
     */
    public QCustomWizard wizard() {
        if (wizard == null) {
            wizard = new QCustomWizard(forProperty("wizard"));
        }
        return wizard;
    }
}
