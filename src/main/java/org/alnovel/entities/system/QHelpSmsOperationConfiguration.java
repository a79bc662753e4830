/*
 * Builds query paths for HelpSmsOperationConfiguration. Its inherited properties, including
 * aliases and helpMessage, come from a QCustomizableSmsOperationConfiguration built over the same
 * metadata and are copied into final fields. The nature property is declared here. The
 * channelConfiguration relation is created only by its accessor.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature;

public class QHelpSmsOperationConfiguration extends
		EntityPathBase<HelpSmsOperationConfiguration> {

	private static final long serialVersionUID = -286966444L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QHelpSmsOperationConfiguration helpSmsOperationConfiguration = new QHelpSmsOperationConfiguration(
			"helpSmsOperationConfiguration");

	/**
	 * Path over the superclass properties, sharing this path's type, metadata and inits. It is
	 * created in the constructor before any field is copied from it.
	 */
	public final QCustomizableSmsOperationConfiguration _super;

	/**
	 * List of alias strings, where each element path is a plain StringPath.
	 */
	public final ListPath<String, StringPath> aliases;

	protected QSmsChannelConfiguration channelConfiguration;

	public final StringPath description;

	public final BooleanPath enabled;

	public final StringPath helpMessage;

	public final NumberPath<Long> id;

	public final StringPath internalName;

	public final BooleanPath isLogPlainSms;

	public final StringPath name;

	/**
	 * Declared on this class, so it is created in the initializer, which runs before the
	 * constructor body copies the inherited fields.
	 */
	public final EnumPath<SmsOperationConfigurationNature> nature = createEnum(
			"nature", SmsOperationConfigurationNature.class);

	public final ext.java.lang.QInteger version;

	public QHelpSmsOperationConfiguration(String variable) {
		this(HelpSmsOperationConfiguration.class,
				PathMetadataFactory.forVariable(variable), INITS);
	}

	public QHelpSmsOperationConfiguration(
			Path<? extends HelpSmsOperationConfiguration> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(
				path.getMetadata(), INITS));
	}

	public QHelpSmsOperationConfiguration(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QHelpSmsOperationConfiguration(PathMetadata metadata,
			PathInits inits) {
		this(HelpSmsOperationConfiguration.class, metadata, inits);
	}

	public QHelpSmsOperationConfiguration(
			Class<? extends HelpSmsOperationConfiguration> type,
			PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Created with the same type, metadata and inits, then read by every copy below, so it
		// must be assigned first.
		this._super = new QCustomizableSmsOperationConfiguration(type,
				metadata, inits);
		this.aliases = _super.aliases;
		this.description = _super.description;
		this.enabled = _super.enabled;
		this.helpMessage = _super.helpMessage;
		this.id = _super.id;
		this.internalName = _super.internalName;
		this.isLogPlainSms = _super.isLogPlainSms;
		this.name = _super.name;
		this.version = _super.version;
	}

	/**
	 * Built from the channelConfiguration property on the first call and kept in the field. The
	 * constructor never sets it, so the field stays null until this method runs.
	 */
	public QSmsChannelConfiguration channelConfiguration() {
		if (channelConfiguration == null) {
			channelConfiguration = new QSmsChannelConfiguration(
					forProperty("channelConfiguration"));
		}
		return channelConfiguration;
	}

}
