/*
 * Builds query paths for FormFieldsWizardStep. Its inherited properties come from a
 * QCustomWizardStep built over the same metadata and are copied into this object's fields so they
 * can be used directly. Its own flags and collections are created in field initializers. The
 * contentScript and wizard relations are created only by their accessors, because the constructor
 * never sets them.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

public class QFormFieldsWizardStep extends
		EntityPathBase<FormFieldsWizardStep> {

	private static final long serialVersionUID = -299778393L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QFormFieldsWizardStep formFieldsWizardStep = new QFormFieldsWizardStep(
			"formFieldsWizardStep");

	/**
	 * Path over the superclass properties, sharing this path's type, metadata and inits. It is
	 * created in the constructor body, so the fields copied from it must also be assigned there.
	 */
	public final QCustomWizardStep _super;

	protected QCustomScript contentScript;

	public final StringPath contentScriptParameters;

	public final StringPath description;

	public final BooleanPath externalRedirect = createBoolean("externalRedirect");

	/**
	 * Element paths of the fields list are built with PathInits.DIRECT2, the same depth a root
	 * path gets.
	 */
	public final ListPath<FormFieldsWizardStepField, QFormFieldsWizardStepField> fields = this
			.<FormFieldsWizardStepField, QFormFieldsWizardStepField> createList(
					"fields", FormFieldsWizardStepField.class,
					QFormFieldsWizardStepField.class, PathInits.DIRECT2);

	public final BooleanPath fieldVisibility = createBoolean("fieldVisibility");

	/**
	 * Like fields, this set's element paths use DIRECT2 inits.
	 */
	public final SetPath<org.alnovel.entities.users.BasicGroup, org.alnovel.entities.users.QBasicGroup> groups = this
			.<org.alnovel.entities.users.BasicGroup, org.alnovel.entities.users.QBasicGroup> createSet(
					"groups", org.alnovel.entities.users.BasicGroup.class,
					org.alnovel.entities.users.QBasicGroup.class,
					PathInits.DIRECT2);

	public final NumberPath<Long> id;

	public final StringPath informationText;

	public final StringPath internalName;

	public final StringPath name;

	public final ext.java.lang.QInteger order;

	public final StringPath title;

	public final ext.java.lang.QInteger version;

	protected QCustomWizard wizard;

	public QFormFieldsWizardStep(String variable) {
		this(FormFieldsWizardStep.class,
				PathMetadataFactory.forVariable(variable), INITS);
	}

	public QFormFieldsWizardStep(Path<? extends FormFieldsWizardStep> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(
				path.getMetadata(), INITS));
	}

	public QFormFieldsWizardStep(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QFormFieldsWizardStep(PathMetadata metadata, PathInits inits) {
		this(FormFieldsWizardStep.class, metadata, inits);
	}

	public QFormFieldsWizardStep(Class<? extends FormFieldsWizardStep> type,
			PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// This must run before the copies below, because each of them reads a member of _super.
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
	 * Created on the first call and cached afterwards. The constructor leaves this field null
	 * whatever inits it is given.
	 */
	public QCustomScript contentScript() {
		if (contentScript == null) {
			contentScript = new QCustomScript(forProperty("contentScript"));
		}
		return contentScript;
	}

	/**
	 * Same lazy creation as contentScript, here for the wizard relation.
	 */
	public QCustomWizard wizard() {
		if (wizard == null) {
			wizard = new QCustomWizard(forProperty("wizard"));
		}
		return wizard;
	}

}
