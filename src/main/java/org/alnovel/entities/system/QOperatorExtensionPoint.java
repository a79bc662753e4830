/*
 * Describes OperatorExtensionPoint for type-safe Querydsl queries: each public field is a path
 * expression, such as operatorExtensionPoint.name, that a query can filter or sort on. Every
 * constructor ends in the three-argument one. That constructor builds a QExtensionPointWithGroup
 * over the same type and metadata and copies its paths, so inherited properties resolve to the
 * same expressions. The network and script paths are not built there; network() and script()
 * create them on first call and keep them.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QOperatorExtensionPoint is a Querydsl query type for OperatorExtensionPoint
 */
@SuppressWarnings("all")
public class QOperatorExtensionPoint extends com.querydsl.core.types.dsl.EntityPathBase<OperatorExtensionPoint> {

	private static final long serialVersionUID = -1320095512L;

	/**
	 * Default init spec for constructors that take none; the String constructor, and so the shared
	 * static instance, use it.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Shared root instance whose variable name is operatorExtensionPoint, so its paths print as
	 * operatorExtensionPoint.enabled, operatorExtensionPoint.events and so on.
	 */
	public static final QOperatorExtensionPoint operatorExtensionPoint = new QOperatorExtensionPoint("operatorExtensionPoint");

	/**
	 * Supertype view of this same path; every field marked inherited is read from it instead of
	 * being created here.
	 */
	public final QExtensionPointWithGroup _super;

	//inherited
	public final com.querydsl.core.types.dsl.BooleanPath enabled;

	/**
	 * Created in the field initializer, which runs after super(...) and before the constructor
	 * body, so it exists before _super is built.
	 */
	public final com.querydsl.core.types.dsl.SetPath<org.alnovel.model.system.extensionpoints.OperatorExtensionPointEvent, com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.system.extensionpoints.OperatorExtensionPointEvent>> events = this
			.<org.alnovel.model.system.extensionpoints.OperatorExtensionPointEvent, com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.system.extensionpoints.OperatorExtensionPointEvent>>createSet(
					"events",
					org.alnovel.model.system.extensionpoints.OperatorExtensionPointEvent.class,
					com.querydsl.core.types.dsl.EnumPath.class,
					PathInits.DIRECT2);

	//inherited
	public final com.querydsl.core.types.dsl.SetPath<org.alnovel.entities.users.BasicGroup, org.alnovel.entities.users.QBasicGroup> groups;

	//inherited
	public final com.querydsl.core.types.dsl.NumberPath<Long> id;

	//inherited
	public final com.querydsl.core.types.dsl.StringPath name;

	//inherited
	public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.system.extensionpoints.ExtensionPointNature> nature;

	/**
	 * Stays null until network() is first called, because the constructor never assigns it.
	 */
	protected org.alnovel.entities.system.QNetwork network;

	protected org.alnovel.entities.system.QCustomScript script;

	//inherited
	public final com.querydsl.core.types.dsl.StringPath scriptParameters;

	//inherited
	public final ext.java.lang.QInteger version;

	public QOperatorExtensionPoint(String variable) {
		this(OperatorExtensionPoint.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QOperatorExtensionPoint(Path<? extends OperatorExtensionPoint> path) {
		// PathInits.getFor picks the spec from where the metadata sits, so INITS applies in full
		// only when the path is a root variable.
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QOperatorExtensionPoint(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QOperatorExtensionPoint(PathMetadata metadata, PathInits inits) {
		this(OperatorExtensionPoint.class, metadata, inits);
	}

	public QOperatorExtensionPoint(Class<? extends OperatorExtensionPoint> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Must come before the copies below, which read its fields; since it shares type and
		// metadata, for variable op both id and _super.id stand for op.id.
		this._super = new QExtensionPointWithGroup(type, metadata, inits);
		this.enabled = _super.enabled;
		this.groups = _super.groups;
		this.id = _super.id;
		this.name = _super.name;
		this.nature = _super.nature;
		this.scriptParameters = _super.scriptParameters;
		this.version = _super.version;
	}

	public org.alnovel.entities.system.QNetwork network() {
		// Built from this path's metadata on first use, so for variable op it stands for
		// op.network; later calls return the cached object.
		if (network == null) {
			network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
		}
		return network;
	}

	public org.alnovel.entities.system.QCustomScript script() {
		// Same lazy pattern as network(); no inits spec is passed, so QCustomScript uses its
		// one-argument defaults.
		if (script == null) {
			script = new org.alnovel.entities.system.QCustomScript(forProperty("script"));
		}
		return script;
	}

}
