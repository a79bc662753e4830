/*
 * Query type for one step of a custom wizard, adding its own title and information text paths to
 * the description, id, internal name, name, order and version it inherits from an orderable
 * configuration entity. Its single reference, to the owning wizard, is built in the constructor
 * when the inits select it and otherwise by wizard() on first call.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCustomWizardStep is a Querydsl query type for CustomWizardStep
 */
public class QCustomWizardStep extends EntityPathBase<CustomWizardStep> {

    private static final long serialVersionUID = 1527422459L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomWizardStep customWizardStep = new QCustomWizardStep("customWizardStep");

    /**
     * Must stay above the inherited fields, since their initializers read _super and run in
     * declaration order.
     */
    public final org.alnovel.entities.QConfigurationOrderableEntity _super = new org.alnovel.entities.QConfigurationOrderableEntity(this);

    //inherited
    public final StringPath description = _super.description;

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath informationText = createString("informationText");

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final StringPath name = _super.name;

    //inherited
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    public final StringPath title = createString("title");

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    protected QCustomWizard wizard;

    public QCustomWizardStep(String variable) {
        this(CustomWizardStep.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomWizardStep(Path<? extends CustomWizardStep> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomWizardStep(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomWizardStep(PathMetadata metadata, PathInits inits) {
        this(CustomWizardStep.class, metadata, inits);
    }

    public QCustomWizardStep(Class<? extends CustomWizardStep> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Under INITS, inits.get("wizard") passes the one remaining level of depth on to the
        // wizard path; with default inits the field stays null.
        this.wizard = inits.isInitialized("wizard") ? new QCustomWizard(forProperty("wizard"), inits.get("wizard")) : null;
    }

    /**
     * Returns the path built by the constructor when present; otherwise it builds one for this
     * child property with default inits, since getFor gives INITS only to roots, and keeps it for
     * later calls.
     */
    public QCustomWizard wizard() {
        if (wizard == null) {
            wizard = new QCustomWizard(forProperty("wizard"));
        }
        return wizard;
    }

}
