/*
 * Describes the PaymentPrincipalsConfiguration value object for Querydsl as a BeanPath, so its
 * properties are reached through the path of whatever embeds it. Flags, the default identification
 * method and the set of principal types get their paths in field initializers. The single-valued
 * defaultPrincipalType link is built by the constructor when the inits spec covers it. Otherwise
 * it is built by defaultPrincipalType() on first call.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;

import org.alnovel.entities.access.QPrincipalType;

/**
 * QPaymentPrincipalsConfiguration is a Querydsl query type for PaymentPrincipalsConfiguration
 */
@SuppressWarnings("all")
public class QPaymentPrincipalsConfiguration extends BeanPath<PaymentPrincipalsConfiguration> {

	private static final long serialVersionUID = 521932190L;

	/**
	 * Spec used by constructors without one; it decides whether defaultPrincipalType is built up
	 * front.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Shared root instance named paymentPrincipalsConfiguration.
	 */
	public static final QPaymentPrincipalsConfiguration paymentPrincipalsConfiguration = new QPaymentPrincipalsConfiguration("paymentPrincipalsConfiguration");

	public final BooleanPath autocomplete = createBoolean("autocomplete");

	public final BooleanPath contacts = createBoolean("contacts");

	/**
	 * Enum-typed path, so conditions compare it to IdentificationMethod constants.
	 */
	public final EnumPath<org.alnovel.model.access.channels.IdentificationMethod> defaultIdMethod = createEnum("defaultIdMethod", org.alnovel.model.access.channels.IdentificationMethod.class);

	/**
	 * Either set by the constructor or left null for defaultPrincipalType() to fill later.
	 */
	protected QPrincipalType defaultPrincipalType;

	/**
	 * Set of PrincipalType paths whose elements are typed as QPrincipalType with DIRECT2, so an
	 * element path can itself expand nested links.
	 */
	public final SetPath<org.alnovel.entities.access.PrincipalType, org.alnovel.entities.access.QPrincipalType> principalTypes = this.<org.alnovel.entities.access.PrincipalType, org.alnovel.entities.access.QPrincipalType>createSet("principalTypes",
			org.alnovel.entities.access.PrincipalType.class, org.alnovel.entities.access.QPrincipalType.class, PathInits.DIRECT2);

	public final BooleanPath scanQrCode = createBoolean("scanQrCode");

	public QPaymentPrincipalsConfiguration(String variable) {
		this(PaymentPrincipalsConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QPaymentPrincipalsConfiguration(Path<? extends PaymentPrincipalsConfiguration> path) {
		// getFor picks the spec by where the metadata sits; INITS applies in full only to a root
		// variable.
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QPaymentPrincipalsConfiguration(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QPaymentPrincipalsConfiguration(PathMetadata metadata, PathInits inits) {
		this(PaymentPrincipalsConfiguration.class, metadata, inits);
	}

	public QPaymentPrincipalsConfiguration(Class<? extends PaymentPrincipalsConfiguration> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Passes the nested part of inits so the QPrincipalType built here expands its own links
		// to match; when the spec leaves this property out the field is null.
		this.defaultPrincipalType = inits.isInitialized("defaultPrincipalType") ? new org.alnovel.entities.access.QPrincipalType(forProperty("defaultPrincipalType"), inits.get("defaultPrincipalType")) : null;
	}

	public org.alnovel.entities.access.QPrincipalType defaultPrincipalType() {
		// Needed when the constructor skipped this link; the path is then built without any nested
		// spec.
		if (defaultPrincipalType == null) {
			defaultPrincipalType = new org.alnovel.entities.access.QPrincipalType(forProperty("defaultPrincipalType"));
		}
		return defaultPrincipalType;
	}

}
