/*
 * Builds query paths for GroupSelectionWizardStep, with the same layout as the form-fields step
 * paths. Inherited step properties come from a QCustomWizardStep built over the same metadata and
 * are copied into final fields. Only nature is declared on this class. The contentScript and
 * wizard relations are left null by the constructor and are built by their accessors on the first
 * call.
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

public class QGroupSelectionWizardStep extends
		EntityPathBase<GroupSelectionWizardStep> {

	private static final long serialVersionUID = -1502886313L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QGroupSelectionWizardStep groupSelectionWizardStep = new QGroupSelectionWizardStep(
			"groupSelectionWizardStep");

	public final QCustomWizardStep _super;

	protected QCustomScript contentScript;

	public final StringPath contentScriptParameters;

	public final StringPath description;

	public final NumberPath<Long> id;

	public final StringPath informationText;

	public final StringPath internalName;

	public final StringPath name;

	/**
	 * The one property created on this class itself, as an enum path over CustomWizardStepNature.
	 */
	public final EnumPath<CustomWizardStepNature> nature = createEnum(
			"nature", CustomWizardStepNature.class);

	public final ext.java.lang.QInteger order;

	public final StringPath title;

	public final ext.java.lang.QInteger version;

	protected QCustomWizard wizard;

	public QGroupSelectionWizardStep(String variable) {
		this(GroupSelectionWizardStep.class,
				PathMetadataFactory.forVariable(variable), INITS);
	}

	public QGroupSelectionWizardStep(
			Path<? extends GroupSelectionWizardStep> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(
				path.getMetadata(), INITS));
	}

	public QGroupSelectionWizardStep(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QGroupSelectionWizardStep(PathMetadata metadata, PathInits inits) {
		this(GroupSelectionWizardStep.class, metadata, inits);
	}

	public QGroupSelectionWizardStep(
			Class<? extends GroupSelectionWizardStep> type,
			PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Built first so the copies that follow read initialized members. Passing the same inits
		// keeps both paths at the same depth.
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
	 * Cached after the first call, so repeated calls return a single path object for the
	 * contentScript property.
	 */
	public QCustomScript contentScript() {
		if (contentScript == null) {
			contentScript = new QCustomScript(forProperty("contentScript"));
		}
		return contentScript;
	}

	/**
	 * The wizard relation uses the same lazy creation. The constructor never sets it.
	 */
	public QCustomWizard wizard() {
		if (wizard == null) {
			wizard = new QCustomWizard(forProperty("wizard"));
		}
		return wizard;
	}

}
