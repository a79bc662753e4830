/*
 * Holds the QueryDSL query paths for CustomWizardStep. The common properties come from a
 * QConfigurationOrderableEntity built over this path, and this class adds its own title,
 * informationText and contentScriptParameters string paths. The contentScript and wizard
 * associations are built in the constructor only when the inits mark them. Otherwise their
 * accessors create them on first call and keep them.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationOrderableEntity;

public class QCustomWizardStep extends EntityPathBase<CustomWizardStep> {

	private static final long serialVersionUID = 1527422459L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomWizardStep customWizardStep = new QCustomWizardStep("customWizardStep");

    /**
     * A field initializer built from `this`. It is therefore ready when the constructor body
     * copies description, id, name and the rest from it.
     */
    public final QConfigurationOrderableEntity _super = new QConfigurationOrderableEntity(this);

    /**
     * Null unless inits marks "contentScript" as initialized. Use contentScript() rather than
     * reading this field directly.
     */
    protected QCustomScript contentScript;

    public final StringPath contentScriptParameters = createString("contentScriptParameters");

    //inherited
    public final StringPath description;

    //inherited
    public final NumberPath<Long> id;

    public final StringPath informationText = createString("informationText");

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    //inherited
    public final ext.java.lang.QInteger order;

    public final StringPath title = createString("title");

    //inherited
    public final ext.java.lang.QInteger version;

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

    /**
     * All constructors end here. order and version are wrapped in ext.java.lang.QInteger, while
     * description, id, internalName and name are the same objects as in _super.
     */
    public QCustomWizardStep(Class<? extends CustomWizardStep> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = new ext.java.lang.QInteger(_super.order);
        this.version = new ext.java.lang.QInteger(_super.version);
        // Both associations receive the nested inits for their own name, so how deep they go is
        // decided by the caller's PathInits.
        this.contentScript = inits.isInitialized("contentScript") ? new QCustomScript(forProperty("contentScript"), inits.get("contentScript")) : null;
        this.wizard = inits.isInitialized("wizard") ? new QCustomWizard(forProperty("wizard"), inits.get("wizard")) : null;
    }

    /**
     * Builds and caches the path on first call when the constructor skipped it, so repeated calls
     * return the same path object.
     */
    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

    public QCustomWizard wizard() {
        if (wizard == null) {
            wizard = new QCustomWizard(forProperty("wizard"));
        }
        return wizard;
    }

}
