/*
 * Describes CustomOperationAction for Querydsl: typed paths for order, primary, visibility and the
 * parameters set, plus id and version taken from the QBaseEntity _super. Its two links to
 * QCustomOperation, actionOperation and ownerOperation, are built in the constructor when the init
 * depth covers them and are otherwise created on the first call of their accessor.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.model.system.operations.CustomOperationActionVisibility;

/**
 * QCustomOperationAction is a Querydsl query type for CustomOperationAction
 */
public class QCustomOperationAction extends EntityPathBase<CustomOperationAction> {

	private static final long serialVersionUID = -1978523175;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QCustomOperationAction customOperationAction = new QCustomOperationAction("customOperationAction");

	/**
	 * Base-entity paths on the same metadata; id and version below reuse them.
	 */
	public final QBaseEntity _super = new QBaseEntity(this);

	/**
	 * May be null after construction; read it through actionOperation().
	 */
	protected QCustomOperation actionOperation;

	public final NumberPath<Long> id = _super.id;

	/**
	 * Unlike version, order is created here with forProperty rather than taken from _super.
	 */
	public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(forProperty("order"));

	protected QCustomOperation ownerOperation;

	public final SetPath<CustomOperationActionParameter, QCustomOperationActionParameter> parameters = this.<CustomOperationActionParameter, QCustomOperationActionParameter>createSet("parameters", CustomOperationActionParameter.class, QCustomOperationActionParameter.class, PathInits.DIRECT2);

	public final BooleanPath primary = createBoolean("primary");

	public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

	public final EnumPath<CustomOperationActionVisibility> visibility = createEnum("visibility", CustomOperationActionVisibility.class);

	public QCustomOperationAction(String variable) {
		this(CustomOperationAction.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QCustomOperationAction(Path<? extends CustomOperationAction> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QCustomOperationAction(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QCustomOperationAction(PathMetadata metadata, PathInits inits) {
		this(CustomOperationAction.class, metadata, inits);
	}

	/**
	 * Every constructor ends here. Each link gets inits.get of its own name, so a root built with
	 * DIRECT2 creates actionOperation and ownerOperation and one level inside each, while deeper
	 * links stay null until their accessors run.
	 */
	public QCustomOperationAction(Class<? extends CustomOperationAction> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		this.actionOperation = inits.isInitialized("actionOperation") ? new QCustomOperation(forProperty("actionOperation"), inits.get("actionOperation")) : null;
		this.ownerOperation = inits.isInitialized("ownerOperation") ? new QCustomOperation(forProperty("ownerOperation"), inits.get("ownerOperation")) : null;
	}

	/**
	 * Creates the path on first call when the constructor left it null, then returns the same
	 * instance on every later call.
	 */
	public QCustomOperation actionOperation() {
		if (actionOperation == null) {
			actionOperation = new QCustomOperation(forProperty("actionOperation"));
		}
		return actionOperation;
	}

	public QCustomOperation ownerOperation() {
		if (ownerOperation == null) {
			ownerOperation = new QCustomOperation(forProperty("ownerOperation"));
		}
		return ownerOperation;
	}

}
