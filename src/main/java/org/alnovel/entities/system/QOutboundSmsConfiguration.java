/*
 * Describes the OutboundSmsConfiguration value object for Querydsl as a BeanPath rather than an
 * entity path, so its fields are reached through the path of whatever holds it. Scalar settings
 * get their paths in field initializers. The script link is the only nested object. The
 * constructor builds it eagerly when the inits spec covers script; otherwise script() builds it on
 * demand.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QOutboundSmsConfiguration is a Querydsl query type for OutboundSmsConfiguration
 */
@SuppressWarnings("all")
public class QOutboundSmsConfiguration extends BeanPath<OutboundSmsConfiguration> {

	private static final long serialVersionUID = -57087744L;

	/**
	 * Spec handed down by the constructors that take none; it decides whether the constructor
	 * builds script.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QOutboundSmsConfiguration outboundSmsConfiguration = new QOutboundSmsConfiguration("outboundSmsConfiguration");

	/**
	 * Each create call registers a child property path, so under variable c this is c.asciiOnly.
	 */
	public final BooleanPath asciiOnly = createBoolean("asciiOnly");

	public final BooleanPath enabled = createBoolean("enabled");

	public final StringPath encoding = createString("encoding");

	public final StringPath gatewayUrl = createString("gatewayUrl");

	public final StringPath headers = createString("headers");

	/**
	 * Integer settings are wrapped in ext.java.lang.QInteger built from forProperty instead of a
	 * create call.
	 */
	public final ext.java.lang.QInteger maxMessagesPerMonth = new ext.java.lang.QInteger(forProperty("maxMessagesPerMonth"));

	public final ext.java.lang.QInteger maxMessagesToUnregistered = new ext.java.lang.QInteger(forProperty("maxMessagesToUnregistered"));

	public final StringPath password = createString("password");

	public final StringPath postBody = createString("postBody");

	public final EnumPath<org.alnovel.model.system.configurations.SmsRequestType> requestType = createEnum("requestType", org.alnovel.model.system.configurations.SmsRequestType.class);

	/**
	 * Set by the constructor only when inits covers script; otherwise null until script() fills
	 * it.
	 */
	protected QCustomScript script;

	public final StringPath scriptParameters = createString("scriptParameters");

	public final StringPath username = createString("username");

	public QOutboundSmsConfiguration(String variable) {
		this(OutboundSmsConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QOutboundSmsConfiguration(Path<? extends OutboundSmsConfiguration> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QOutboundSmsConfiguration(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QOutboundSmsConfiguration(PathMetadata metadata, PathInits inits) {
		this(OutboundSmsConfiguration.class, metadata, inits);
	}

	public QOutboundSmsConfiguration(Class<? extends OutboundSmsConfiguration> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// inits.get("script") passes the nested part of the spec down so QCustomScript expands its
		// own links to match; when script is not covered the field stays null here.
		this.script = inits.isInitialized("script") ? new QCustomScript(forProperty("script"), inits.get("script")) : null;
	}

	public QCustomScript script() {
		// Covers instances built with a spec that left script out; this path is then made without
		// any nested spec.
		if (script == null) {
			script = new QCustomScript(forProperty("script"));
		}
		return script;
	}

}
