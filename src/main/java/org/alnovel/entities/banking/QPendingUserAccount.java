/*
 * Describes the pending user account as typed Querydsl paths, so queries can filter and sort on
 * its columns and join its account type and user. The plain columns are final fields built at
 * declaration, and id is borrowed from a QNetworkedEntity view over this same path. The two
 * references are built in the constructor when the init settings request them. Otherwise type() or
 * user() builds them on first call and keeps them.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.math.QBigDecimal;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.users.QUser;

/**
 * QPendingUserAccount is a Querydsl query type for PendingUserAccount
 */
public class QPendingUserAccount extends EntityPathBase<PendingUserAccount> {

	private static final long serialVersionUID = 1071716703L;

	/**
	 * DIRECT2 makes the static root instance build type and user at construction and pass each the
	 * settings for one level below it.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * The string passed in becomes the root variable, the alias this path carries in queries.
	 */
	public static final QPendingUserAccount pendingUserAccount = new QPendingUserAccount(
			"pendingUserAccount");

	/**
	 * Must stay declared before id: field initializers run in textual order, so id would otherwise
	 * read _super while it is still null.
	 */
	public final QNetworkedEntity _super = new QNetworkedEntity(this);

	public final BooleanPath active = createBoolean("active");

	public final QBigDecimal creditLimit = new QBigDecimal(
			forProperty("creditLimit"));

	// inherited
	public final NumberPath<Long> id = _super.id;

	public final StringPath number = createString("number");

	protected QUserAccountType type;

	public final QBigDecimal upperCreditLimit = new QBigDecimal(
			forProperty("upperCreditLimit"));

	public final BooleanPath upperCreditLimitFromProduct = createBoolean("upperCreditLimitFromProduct");

	protected QUser user;

	public QPendingUserAccount(String variable) {
		this(PendingUserAccount.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QPendingUserAccount(Path<? extends PendingUserAccount> path) {
		// Querydsl's PathInits.getFor picks between INITS and its default settings based on the
		// given metadata.
		this(path.getType(), path.getMetadata(), PathInits.getFor(
				path.getMetadata(), INITS));
	}

	public QPendingUserAccount(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QPendingUserAccount(PathMetadata metadata, PathInits inits) {
		this(PendingUserAccount.class, metadata, inits);
	}

	public QPendingUserAccount(Class<? extends PendingUserAccount> type,
			PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// inits.get hands the nested settings down one level shallower, so the depth limit carries
		// through; when the property is not requested the field stays null until type() fills it.
		this.type = inits.isInitialized("type") ? new QUserAccountType(
				forProperty("type"), inits.get("type")) : null;
		this.user = inits.isInitialized("user") ? new QUser(forProperty("user"),
				inits.get("user")) : null;
	}

	/**
	 * Builds the type path with default settings on first call if the constructor left it null,
	 * then returns the same object on every later call.
	 */
	public QUserAccountType type() {
		if (type == null) {
			type = new QUserAccountType(forProperty("type"));
		}
		return type;
	}

	public QUser user() {
		if (user == null) {
			user = new QUser(forProperty("user"));
		}
		return user;
	}

}
