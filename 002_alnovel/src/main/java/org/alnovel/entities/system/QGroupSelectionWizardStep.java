/*
 * Querydsl query type for GroupSelectionWizardStep entities, exposing the common wizard-step paths
 * plus a nature enum path and a lazily built reference to the owning wizard. All constructors end
 * in the three-argument one, which creates a QCustomWizardStep over the same type, metadata and
 * inits and copies its paths, so common properties are the same objects in both types. Only nature
 * is created on this instance.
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
 * QGroupSelectionWizardStep is a Querydsl query type for GroupSelectionWizardStep
 */
public class QGroupSelectionWizardStep extends EntityPathBase<GroupSelectionWizardStep> {

    private static final long serialVersionUID = -1502886313L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QGroupSelectionWizardStep groupSelectionWizardStep = new QGroupSelectionWizardStep("groupSelectionWizardStep");

    /**
     * Parent query type sharing this path's metadata and the source of every field marked
     * inherited.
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
     * Created by a field initializer, which runs right after super(...) and before the constructor
     * body assigns _super.
     */
    public final EnumPath<CustomWizardStepNature> nature = createEnum("nature", CustomWizardStepNature.class);

    // inherited
    public final ext.java.lang.QInteger order;

    // inherited
    public final StringPath title;

    // inherited
    public final ext.java.lang.QInteger version;

    /**
     * The constructor leaves this null; it is set only inside wizard().
     */
    protected QCustomWizard wizard;

    public QGroupSelectionWizardStep(String variable) {
        this(GroupSelectionWizardStep.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Keeps the runtime type and metadata of the given path, with inits chosen by PathInits.getFor
     * and INITS as the root default.
     */
    public QGroupSelectionWizardStep(Path<? extends GroupSelectionWizardStep> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QGroupSelectionWizardStep(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QGroupSelectionWizardStep(PathMetadata metadata, PathInits inits) {
        this(GroupSelectionWizardStep.class, metadata, inits);
    }

    public QGroupSelectionWizardStep(Class<? extends GroupSelectionWizardStep> type, PathMetadata metadata, PathInits inits) {
        // Assign _super before the copies that read it; each inherited final field must be set
        // exactly once here.
        super(type, metadata, inits);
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
     * Builds the QCustomWizard path for property "wizard" once, then hands back the cached object.
     */
    public QCustomWizard wizard() {
        if (wizard == null) {
            wizard = new QCustomWizard(forProperty("wizard"));
        }
        return wizard;
    }

}
