/*
 * Describes CustomOperationActionParameter for Querydsl, with id and version taken from the
 * QBaseEntity _super and three single-valued links: the owning action and two
 * QCustomOperationField paths, actionField and ownerField. These links follow the same rule as the
 * other query types here: they are built eagerly only within the init depth and are otherwise
 * created by their accessors.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QBaseEntity;

/**
 * QCustomOperationActionParameter is a Querydsl query type for CustomOperationActionParameter
 */
public class QCustomOperationActionParameter extends EntityPathBase<CustomOperationActionParameter> {

	private static final long serialVersionUID = 536131024;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QCustomOperationActionParameter customOperationActionParameter = new QCustomOperationActionParameter("customOperationActionParameter");

	public final QBaseEntity _super = new QBaseEntity(this);

	protected QCustomOperationAction action;

	/**
	 * actionField and ownerField are separate property paths of the same type, so a condition on
	 * one never constrains the other.
	 */
	protected QCustomOperationField actionField;

	public final NumberPath<Long> id = _super.id;

	protected QCustomOperationField ownerField;

	public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

	public QCustomOperationActionParameter(String variable) {
		this(CustomOperationActionParameter.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QCustomOperationActionParameter(Path<? extends CustomOperationActionParameter> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QCustomOperationActionParameter(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QCustomOperationActionParameter(PathMetadata metadata, PathInits inits) {
		this(CustomOperationActionParameter.class, metadata, inits);
	}

	/**
	 * Shared target of all constructors. From a root with DIRECT2, action is built, and inside it
	 * actionOperation and ownerOperation are built too, while their own links are left null.
	 */
	public QCustomOperationActionParameter(Class<? extends CustomOperationActionParameter> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		this.action = inits.isInitialized("action") ? new QCustomOperationAction(forProperty("action"), inits.get("action")) : null;
		this.actionField = inits.isInitialized("actionField") ? new QCustomOperationField(forProperty("actionField"), inits.get("actionField")) : null;
		this.ownerField = inits.isInitialized("ownerField") ? new QCustomOperationField(forProperty("ownerField"), inits.get("ownerField")) : null;
	}

	/**
	 * Lazy accessor: builds the path with default inits on first call when the constructor did
	 * not, then keeps it.
	 */
	public QCustomOperationAction action() {
		if (action == null) {
			action = new QCustomOperationAction(forProperty("action"));
		}
		return action;
	}

	public QCustomOperationField actionField() {
		if (actionField == null) {
			actionField = new QCustomOperationField(forProperty("actionField"));
		}
		return actionField;
	}

	public QCustomOperationField ownerField() {
		if (ownerField == null) {
			ownerField = new QCustomOperationField(forProperty("ownerField"));
		}
		return ownerField;
	}

}
