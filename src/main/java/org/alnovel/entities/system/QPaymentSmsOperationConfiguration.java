/*
 * Describes PaymentSmsOperationConfiguration for Querydsl queries. Shared SMS operation properties
 * such as aliases, name, enabled and usePassword come from a
 * QWithPasswordSmsOperationConfiguration built over the same type and metadata. This class adds
 * two links of its own. paymentType is built in the constructor when the inits spec covers it,
 * otherwise by paymentType() on demand. channelConfiguration is only ever built lazily by its
 * accessor.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QPaymentSmsOperationConfiguration is a Querydsl query type for PaymentSmsOperationConfiguration
 */
@SuppressWarnings("all")
public class QPaymentSmsOperationConfiguration extends com.querydsl.core.types.dsl.EntityPathBase<PaymentSmsOperationConfiguration> {

	private static final long serialVersionUID = -934652171L;

	/**
	 * Default spec for constructors without one; it controls whether paymentType is created up
	 * front.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Shared root instance named paymentSmsOperationConfiguration.
	 */
	public static final QPaymentSmsOperationConfiguration paymentSmsOperationConfiguration = new QPaymentSmsOperationConfiguration("paymentSmsOperationConfiguration");

	/**
	 * Supertype view of this same path; each field marked inherited is taken from it.
	 */
	public final QWithPasswordSmsOperationConfiguration _super;

	// inherited
	public final com.querydsl.core.types.dsl.ListPath<String, com.querydsl.core.types.dsl.StringPath> aliases;

	//inherited
	public final com.querydsl.core.types.dsl.StringPath description;

	//inherited
	public final com.querydsl.core.types.dsl.BooleanPath enabled;

	//inherited
	public final com.querydsl.core.types.dsl.StringPath helpMessage;

	//inherited
	public final com.querydsl.core.types.dsl.NumberPath<Long> id;

	//inherited
	public final com.querydsl.core.types.dsl.StringPath internalName;

	//inherited
	public final com.querydsl.core.types.dsl.StringPath name;

	/**
	 * Never set by the constructor; stays null until channelConfiguration() is called.
	 */
	protected QSmsChannelConfiguration channelConfiguration;

	/**
	 * Set eagerly when inits covers paymentType, otherwise filled by paymentType().
	 */
	protected org.alnovel.entities.banking.QPaymentTransferType paymentType;

	//inherited
	public final com.querydsl.core.types.dsl.BooleanPath usePassword;

	//inherited
	public final ext.java.lang.QInteger version;

	public QPaymentSmsOperationConfiguration(String variable) {
		this(PaymentSmsOperationConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QPaymentSmsOperationConfiguration(Path<? extends PaymentSmsOperationConfiguration> path) {
		// getFor narrows INITS unless the given path is a root variable, so nested uses expand
		// fewer links.
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QPaymentSmsOperationConfiguration(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QPaymentSmsOperationConfiguration(PathMetadata metadata, PathInits inits) {
		this(PaymentSmsOperationConfiguration.class, metadata, inits);
	}

	public QPaymentSmsOperationConfiguration(Class<? extends PaymentSmsOperationConfiguration> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Built before the copies below because they all read its fields.
		this._super = new QWithPasswordSmsOperationConfiguration(type, metadata, inits);
		this.aliases = _super.aliases;
		this.description = _super.description;
		this.enabled = _super.enabled;
		this.helpMessage = _super.helpMessage;
		this.id = _super.id;
		this.internalName = _super.internalName;
		this.name = _super.name;
		// Uses this class's own inits, not _super, and passes the paymentType part down so the
		// nested QPaymentTransferType expands its links to match.
		this.paymentType = inits.isInitialized("paymentType") ? new org.alnovel.entities.banking.QPaymentTransferType(forProperty("paymentType"), inits.get("paymentType")) : null;
		this.usePassword = _super.usePassword;
		this.version = _super.version;
	}

	public QSmsChannelConfiguration channelConfiguration() {
		// Created on first call with no inits spec; for variable c it stands for
		// c.channelConfiguration.
		if (channelConfiguration == null) {
			channelConfiguration = new QSmsChannelConfiguration(forProperty("channelConfiguration"));
		}
		return channelConfiguration;
	}

	public org.alnovel.entities.banking.QPaymentTransferType paymentType() {
		// Covers the case where the constructor left paymentType null because inits did not
		// include it.
		if (paymentType == null) {
			paymentType = new org.alnovel.entities.banking.QPaymentTransferType(forProperty("paymentType"));
		}
		return paymentType;
	}

}
