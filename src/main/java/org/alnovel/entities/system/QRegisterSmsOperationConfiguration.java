/*
 * Query path model for register SMS operation configurations, for building QueryDSL expressions
 * over that entity, its user group and its channel configuration. Common properties come from an
 * inner QBuiltinSmsOperationConfiguration built on the same metadata. group is created eagerly
 * only when the inits ask for it, and channelConfiguration only on the first accessor call. Both
 * association accessors cache what they create, so callers should go through them rather than the
 * protected fields.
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
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.users.QUserGroup;

public class QRegisterSmsOperationConfiguration extends EntityPathBase<RegisterSmsOperationConfiguration> {

	private static final long serialVersionUID = -1020083790L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QRegisterSmsOperationConfiguration registerSmsOperationConfiguration = new QRegisterSmsOperationConfiguration("registerSmsOperationConfiguration");

	public final QBuiltinSmsOperationConfiguration _super;

	public final ListPath<String, StringPath> aliases;

	protected QSmsChannelConfiguration channelConfiguration;

	public final StringPath description;

	public final BooleanPath enabled;

	protected QUserGroup group;

	public final StringPath helpMessage;

	public final NumberPath<Long> id;

	public final StringPath internalName;

	public final StringPath name;

	public final ext.java.lang.QInteger version;

	public QRegisterSmsOperationConfiguration(String variable) {
		this(RegisterSmsOperationConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QRegisterSmsOperationConfiguration(Path<? extends RegisterSmsOperationConfiguration> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QRegisterSmsOperationConfiguration(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QRegisterSmsOperationConfiguration(PathMetadata metadata, PathInits inits) {
		this(RegisterSmsOperationConfiguration.class, metadata, inits);
	}

	public QRegisterSmsOperationConfiguration(Class<? extends RegisterSmsOperationConfiguration> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		this._super = new QBuiltinSmsOperationConfiguration(type, metadata, inits);
		this.aliases = _super.aliases;
		this.description = _super.description;
		this.enabled = _super.enabled;
		// When the inits mark group, it is built with its own child inits from inits.get, so a
		// DIRECT2 root also prepares the paths one level inside the group; otherwise the field
		// stays null until group() runs.
		this.group = inits.isInitialized("group") ? new QUserGroup(forProperty("group"), inits.get("group")) : null;
		this.helpMessage = _super.helpMessage;
		this.id = _super.id;
		this.internalName = _super.internalName;
		this.name = _super.name;
		this.version = _super.version;
	}

	/**
	 * Unlike group, this path is never built in the constructor, whatever the inits say.
	 */
	public QSmsChannelConfiguration channelConfiguration() {
		if (this.channelConfiguration == null) {
			this.channelConfiguration = new QSmsChannelConfiguration(forProperty("channelConfiguration"));
		}
		return this.channelConfiguration;
	}

	public QUserGroup group() {
		// Falls back to the single-argument constructor when the inits did not create the path;
		// the result is cached for later calls.
		if (this.group == null) {
			this.group = new QUserGroup(forProperty("group"));
		}
		return this.group;
	}

}
