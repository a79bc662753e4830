/*
 * Querydsl query type for IdentityProviderWizardStep entities, offering the shared wizard-step
 * paths, a nature enum path and a lazily created path to the owning wizard. Every constructor ends
 * in the three-argument form, which builds a QCustomWizardStep over the same type, metadata and
 * inits and copies its step paths into the inherited fields. The nature path is the only one this
 * class creates itself.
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
 * QIdentityProviderWizardStep is a Querydsl query type for IdentityProviderWizardStep
 */
public class QIdentityProviderWizardStep extends EntityPathBase<IdentityProviderWizardStep> {

    private static final long serialVersionUID = -1246099943L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QIdentityProviderWizardStep identityProviderWizardStep = new QIdentityProviderWizardStep("identityProviderWizardStep");

    /**
     * Parent step query type over the same metadata; the inherited fields below hold its path
     * objects, not copies.
     */
    public final QCustomWizardStep _super;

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
     * Made on this instance during field initialization, before _super exists, so it does not
     * depend on the parent type.
     */
    public final EnumPath<CustomWizardStepNature> nature = createEnum("nature", CustomWizardStepNature.class);

    // inherited
    public final ext.java.lang.QInteger order;

    // inherited
    public final StringPath title;

    // inherited
    public final ext.java.lang.QInteger version;

    /**
     * Never assigned by a constructor; wizard() creates it when first called.
     */
    protected QCustomWizard wizard;

    public QIdentityProviderWizardStep(String variable) {
        this(IdentityProviderWizardStep.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes type and metadata from the given path, so subtype paths keep their class; inits come
     * from PathInits.getFor with INITS as the root default.
     */
    public QIdentityProviderWizardStep(Path<? extends IdentityProviderWizardStep> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QIdentityProviderWizardStep(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QIdentityProviderWizardStep(PathMetadata metadata, PathInits inits) {
        this(IdentityProviderWizardStep.class, metadata, inits);
    }

    public QIdentityProviderWizardStep(Class<? extends IdentityProviderWizardStep> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must come before the assignments below, since each reads a path from _super.
        this._super = new QCustomWizardStep(type, metadata, inits);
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
     * Lazily creates the path for property "wizard" and caches it; with identityProviderWizardStep
     * it renders as identityProviderWizardStep.wizard.
     */
    public QCustomWizard wizard() {
        if (wizard == null) {
            wizard = new QCustomWizard(forProperty("wizard"));
        }
        return wizard;
    }

}
