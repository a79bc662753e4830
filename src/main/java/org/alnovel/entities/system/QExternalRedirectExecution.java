/*
 * Builds typed Querydsl paths for ExternalRedirectExecution records, so queries can filter and
 * join on its columns and relations without property name strings. Scalar properties are final
 * fields created when the object is built. Each relation sits in a protected field. The five
 * constructors all end in the three-argument one, which builds a relation path only when the
 * PathInits it receives cover that property. Otherwise the matching accessor builds the path on
 * its first call and keeps it in the field.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

public class QExternalRedirectExecution extends
		EntityPathBase<ExternalRedirectExecution> {

	private static final long serialVersionUID = 2121373342L;

	/**
	 * Initialization depth given to root paths: two levels of relations are built when the path is
	 * built, and anything deeper is left for the accessors to create.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Shared default root whose variable name becomes the alias in rendered queries. A query that
	 * needs two aliases of this entity must create a second instance with another name.
	 */
	public static final QExternalRedirectExecution externalRedirectExecution = new QExternalRedirectExecution(
			"externalRedirectExecution");

	/**
	 * Path over the inherited QNetworkedEntity properties, built on this same path so its members
	 * refer to the same query variable. The id path below is taken from it rather than created
	 * again.
	 */
	public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(
			this);

	/**
	 * Relation fields are protected and can still be null after construction. Callers should use
	 * the accessor methods, which create a missing path on demand.
	 */
	protected org.alnovel.entities.access.QAccessClient accessClient;

	protected org.alnovel.entities.banking.QUserAccountType accountType;

	protected org.alnovel.entities.access.QChannel channel;

	public final StringPath context = createString("context");

	protected org.alnovel.entities.users.QUserCustomFieldValue customFieldValue;

	public final ext.java.util.QDate date = new ext.java.util.QDate(
			forProperty("date"));

	/**
	 * Same object as the inherited id path, so predicates built from either render identically.
	 */
	public final NumberPath<Long> id = _super.id;

	protected org.alnovel.entities.users.QBasicUser loggedUser;

	protected org.alnovel.entities.users.QMobilePhone mobilePhone;

	protected QCustomOperation operation;

	protected org.alnovel.entities.access.QPrincipalType principalType;

	public final StringPath remoteAddress = createString("remoteAddress");

	protected org.alnovel.entities.access.QToken token;

	protected org.alnovel.entities.access.QTrustedDevice trustedDevice;

	protected org.alnovel.entities.users.QUser user;

	public final StringPath verificationToken = createString("verificationToken");

	/**
	 * Creates a root path named by the given variable and passes INITS, so relations are built to
	 * the depth INITS allows.
	 */
	public QExternalRedirectExecution(String variable) {
		this(ExternalRedirectExecution.class,
				PathMetadataFactory.forVariable(variable), INITS);
	}

	/**
	 * Wraps an existing path and keeps its runtime type, so a subtype path stays typed.
	 * PathInits.getFor chooses the inits from the metadata and gives INITS to a root path.
	 */
	public QExternalRedirectExecution(
			Path<? extends ExternalRedirectExecution> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(
				path.getMetadata(), INITS));
	}

	public QExternalRedirectExecution(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QExternalRedirectExecution(PathMetadata metadata,
			PathInits inits) {
		this(ExternalRedirectExecution.class, metadata, inits);
	}

	/**
	 * Every other constructor ends here. After the superclass is set up, each relation is built
	 * with the nested inits for its property when inits covers it, and is otherwise left null for
	 * its accessor.
	 */
	public QExternalRedirectExecution(
			Class<? extends ExternalRedirectExecution> type,
			PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Example: for the default root, isInitialized("accessClient") is true and
		// inits.get("accessClient") is one level shallower. The QAccessClient therefore builds its
		// own direct relations and stops there, which bounds how deep construction goes.
		this.accessClient = inits.isInitialized("accessClient") ? new org.alnovel.entities.access.QAccessClient(
				forProperty("accessClient"), inits.get("accessClient"))
				: null;
		this.accountType = inits.isInitialized("accountType") ? new org.alnovel.entities.banking.QUserAccountType(
				forProperty("accountType"), inits.get("accountType"))
				: null;
		this.channel = inits.isInitialized("channel") ? new org.alnovel.entities.access.QChannel(
				forProperty("channel"), inits.get("channel"))
				: null;
		this.customFieldValue = inits.isInitialized("customFieldValue") ? new org.alnovel.entities.users.QUserCustomFieldValue(
				forProperty("customFieldValue"), inits.get("customFieldValue"))
				: null;
		this.loggedUser = inits.isInitialized("loggedUser") ? new org.alnovel.entities.users.QBasicUser(
				forProperty("loggedUser"), inits.get("loggedUser"))
				: null;
		this.mobilePhone = inits.isInitialized("mobilePhone") ? new org.alnovel.entities.users.QMobilePhone(
				forProperty("mobilePhone"), inits.get("mobilePhone"))
				: null;
		this.operation = inits.isInitialized("operation") ? new QCustomOperation(
				forProperty("operation"), inits.get("operation")) : null;
		this.principalType = inits.isInitialized("principalType") ? new org.alnovel.entities.access.QPrincipalType(
				forProperty("principalType"), inits.get("principalType"))
				: null;
		this.token = inits.isInitialized("token") ? new org.alnovel.entities.access.QToken(
				forProperty("token"), inits.get("token")) : null;
		this.trustedDevice = inits.isInitialized("trustedDevice") ? new org.alnovel.entities.access.QTrustedDevice(
				forProperty("trustedDevice"), inits.get("trustedDevice"))
				: null;
		this.user = inits.isInitialized("user") ? new org.alnovel.entities.users.QUser(
				forProperty("user"), inits.get("user")) : null;
	}

	/**
	 * Returns the relation path, creating it from this path's accessClient property on the first
	 * call when the constructor left it null. The result is cached, so later calls return the same
	 * object.
	 */
	public org.alnovel.entities.access.QAccessClient accessClient() {
		if (accessClient == null) {
			accessClient = new org.alnovel.entities.access.QAccessClient(
					forProperty("accessClient"));
		}
		return accessClient;
	}

	public org.alnovel.entities.banking.QUserAccountType accountType() {
		if (accountType == null) {
			accountType = new org.alnovel.entities.banking.QUserAccountType(
					forProperty("accountType"));
		}
		return accountType;
	}

	public org.alnovel.entities.access.QChannel channel() {
		if (channel == null) {
			channel = new org.alnovel.entities.access.QChannel(
					forProperty("channel"));
		}
		return channel;
	}

	public org.alnovel.entities.users.QUserCustomFieldValue customFieldValue() {
		if (customFieldValue == null) {
			customFieldValue = new org.alnovel.entities.users.QUserCustomFieldValue(
					forProperty("customFieldValue"));
		}
		return customFieldValue;
	}

	public org.alnovel.entities.users.QBasicUser loggedUser() {
		if (loggedUser == null) {
			loggedUser = new org.alnovel.entities.users.QBasicUser(
					forProperty("loggedUser"));
		}
		return loggedUser;
	}

	public org.alnovel.entities.users.QMobilePhone mobilePhone() {
		if (mobilePhone == null) {
			mobilePhone = new org.alnovel.entities.users.QMobilePhone(
					forProperty("mobilePhone"));
		}
		return mobilePhone;
	}

	public QCustomOperation operation() {
		if (operation == null) {
			operation = new QCustomOperation(forProperty("operation"));
		}
		return operation;
	}

	public org.alnovel.entities.access.QPrincipalType principalType() {
		if (principalType == null) {
			principalType = new org.alnovel.entities.access.QPrincipalType(
					forProperty("principalType"));
		}
		return principalType;
	}

	public org.alnovel.entities.access.QToken token() {
		if (token == null) {
			token = new org.alnovel.entities.access.QToken(forProperty("token"));
		}
		return token;
	}

	public org.alnovel.entities.access.QTrustedDevice trustedDevice() {
		if (trustedDevice == null) {
			trustedDevice = new org.alnovel.entities.access.QTrustedDevice(
					forProperty("trustedDevice"));
		}
		return trustedDevice;
	}

	/**
	 * The user relation is kept apart from loggedUser, which has its own type and its own cached
	 * path, so a join on one does not touch the other.
	 */
	public org.alnovel.entities.users.QUser user() {
		if (user == null) {
			user = new org.alnovel.entities.users.QUser(forProperty("user"));
		}
		return user;
	}

}
