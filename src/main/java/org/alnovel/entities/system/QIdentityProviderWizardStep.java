/*
 * Querydsl query type for IdentityProviderWizardStep, used to build type-checked predicates and
 * projections over that entity. Callers start from the static root or create one under their own
 * alias. Every constructor ends in the three-argument one. That one builds a QCustomWizardStep
 * over the same type, metadata and inits and copies its paths into the fields marked inherited, so
 * a property reached through either object is the same expression. The contentScript and wizard
 * associations are never built by the constructor; each accessor creates its path on first call.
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
 * QIdentityProviderWizardStep is a Querydsl query type for
 * IdentityProviderWizardStep
 */
public class QIdentityProviderWizardStep
        extends EntityPathBase<IdentityProviderWizardStep> {

    /**
     * Fixed serialization version for this path object.
     */
    private static final long serialVersionUID = -1246099943L;

    /**
     * Default depth of eager association setup for roots made here; for non-root metadata,
     * PathInits.getFor picks the inits instead.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root under the alias identityProviderWizardStep; a query that needs the entity twice
     * must build a second instance with another alias.
     */
    public static final QIdentityProviderWizardStep identityProviderWizardStep =
            new QIdentityProviderWizardStep("identityProviderWizardStep");

    /**
     * Parent query type over the same metadata; the inherited fields below are taken from it.
     */
    public final QCustomWizardStep _super;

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

    /**
     * Declared here rather than copied from _super, so it is created directly under this path's
     * metadata.
     */
    public final EnumPath<CustomWizardStepNature> nature =
            createEnum("nature", CustomWizardStepNature.class);

    // inherited
    public final ext.java.lang.QInteger order;

    // inherited
    public final StringPath title;

    // inherited
    public final ext.java.lang.QInteger version;

    protected QCustomScript contentScript;

    protected QCustomWizard wizard;

    public QIdentityProviderWizardStep(String variable) {
        this(IdentityProviderWizardStep.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QIdentityProviderWizardStep(Path<? extends IdentityProviderWizardStep> path) {
        this(path.getType(), path.getMetadata(),
                PathInits.getFor(path.getMetadata(), INITS));
    }

    public QIdentityProviderWizardStep(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QIdentityProviderWizardStep(PathMetadata metadata, PathInits inits) {
        this(IdentityProviderWizardStep.class, metadata, inits);
    }

    public QIdentityProviderWizardStep(Class<? extends IdentityProviderWizardStep> type,
            PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built with this path's own type and metadata, so every copied path renders as a property
        // of this alias, not of a separate variable.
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
     * The first call creates the contentScript path under this alias, and later calls return that
     * same cached object.
     */
    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript =
                    new QCustomScript(
                            forProperty("contentScript"));
        }
        return contentScript;
    }

    /**
     * Same lazy create-and-cache rule as contentScript(), for the wizard property.
     */
    public QCustomWizard wizard() {
        if (wizard == null) {
            wizard = new QCustomWizard(forProperty("wizard"));
        }
        return wizard;
    }

}
