/*
 * Describes OrderExtensionPoint for Querydsl queries with the same layout as the operator
 * extension point type, differing only in the event enum held by events. Construction always
 * reaches the three-argument constructor. It wraps the path in a QExtensionPointWithGroup over
 * identical metadata and reuses that object's paths for every inherited property. The network and
 * script paths are left null until their accessors are called, and each is built once and then
 * cached.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QOrderExtensionPoint is a Querydsl query type for OrderExtensionPoint
 */
@SuppressWarnings("all")
public class QOrderExtensionPoint extends com.querydsl.core.types.dsl.EntityPathBase<OrderExtensionPoint> {

	private static final long serialVersionUID = 1579874764L;

	/**
	 * Spec used when a caller supplies none, as in the String constructor behind the static
	 * instance below.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Shared root instance named orderExtensionPoint, so for example
	 * orderExtensionPoint.enabled.isTrue() filters on this entity's enabled column.
	 */
	public static final QOrderExtensionPoint orderExtensionPoint = new QOrderExtensionPoint("orderExtensionPoint");

	/**
	 * Same path seen as its supertype; the inherited fields below point at its paths.
	 */
	public final QExtensionPointWithGroup _super;

	//inherited
	public final com.querydsl.core.types.dsl.BooleanPath enabled;

	/**
	 * Typed to OrderExtensionPointEvent, unlike the operator variant; built before the constructor
	 * body runs.
	 */
	public final com.querydsl.core.types.dsl.SetPath<org.alnovel.model.system.extensionpoints.OrderExtensionPointEvent, com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.system.extensionpoints.OrderExtensionPointEvent>> events = this
			.<org.alnovel.model.system.extensionpoints.OrderExtensionPointEvent, com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.system.extensionpoints.OrderExtensionPointEvent>>createSet(
					"events",
					org.alnovel.model.system.extensionpoints.OrderExtensionPointEvent.class,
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
	 * Null until network() runs; no constructor assigns it whatever inits says.
	 */
	protected org.alnovel.entities.system.QNetwork network;

	protected org.alnovel.entities.system.QCustomScript script;

	//inherited
	public final com.querydsl.core.types.dsl.StringPath scriptParameters;

	//inherited
	public final ext.java.lang.QInteger version;

	public QOrderExtensionPoint(String variable) {
		this(OrderExtensionPoint.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QOrderExtensionPoint(Path<? extends OrderExtensionPoint> path) {
		// Takes type and metadata from an existing path; getFor narrows INITS unless that metadata
		// is a root variable.
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QOrderExtensionPoint(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QOrderExtensionPoint(PathMetadata metadata, PathInits inits) {
		this(OrderExtensionPoint.class, metadata, inits);
	}

	public QOrderExtensionPoint(Class<? extends OrderExtensionPoint> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Built before the copies because they read from it; a copy placed before this line would
		// read a null _super.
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
		// First call creates a child path named network under this one; later calls reuse it.
		if (network == null) {
			network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
		}
		return network;
	}

	public org.alnovel.entities.system.QCustomScript script() {
		// Lazily created in the same way as network(), without an inits spec.
		if (script == null) {
			script = new org.alnovel.entities.system.QCustomScript(forProperty("script"));
		}
		return script;
	}

}
