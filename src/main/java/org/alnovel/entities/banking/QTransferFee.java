/*
 * Describes TransferFee for Querydsl as a configuration entity. Its paths cover the fee amount and
 * decimal amount range, charge and configuration modes, payer and receiver subjects with optional
 * users, and source and target group sets. They also cover an optional custom script with its
 * parameters and the original and generated transfer types. name, description, internalName, id
 * and version come from a QConfigurationEntity built over this path and are copied into final
 * fields inside the full constructor. The remaining single associations are built there when the
 * PathInits marks them, otherwise lazily by their accessors.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.math.QBigDecimal;

import org.alnovel.entities.QConfigurationEntity;
import org.alnovel.entities.system.QCustomScript;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.QBasicGroup;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.utils.QDecimalRange;
import org.alnovel.model.banking.transferfees.TransferFeeChargeMode;
import org.alnovel.model.banking.transferfees.TransferFeeConfigurationMode;
import org.alnovel.model.banking.transferfees.TransferFeeSubject;

/**
 * QTransferFee is a Querydsl query type for TransferFee
 */
@SuppressWarnings("all")
public class QTransferFee extends EntityPathBase<TransferFee> {

	private static final long serialVersionUID = -590198137L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QTransferFee transferFee = new QTransferFee("transferFee");

	/**
	 * Initialized before the constructor body runs, because the constructor copies name,
	 * description, internalName, id and version from it.
	 */
	public final QConfigurationEntity _super = new QConfigurationEntity(this);

	public final QBigDecimal amount = new QBigDecimal(forProperty("amount"));

	/**
	 * amountRange is created without inits in both the constructor and amountRange(), unlike the
	 * other associations.
	 */
	protected QDecimalRange amountRange;

	public final EnumPath<TransferFeeChargeMode> chargeMode = createEnum("chargeMode", TransferFeeChargeMode.class);

	public final EnumPath<TransferFeeConfigurationMode> configurationMode = createEnum("configurationMode", TransferFeeConfigurationMode.class);

	protected QCustomScript customScript;

	public final StringPath customScriptParameters = createString("customScriptParameters");

	public final BooleanPath deductAmount = createBoolean("deductAmount");

	//inherited
	public final StringPath description;

	public final BooleanPath enabled = createBoolean("enabled");

	/**
	 * Kept apart from toGroups, though both use the same BasicGroup element type and DIRECT2
	 * inits.
	 */
	public final SetPath<BasicGroup, QBasicGroup> fromGroups = this.<BasicGroup, QBasicGroup>createSet("fromGroups", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

	protected QGeneratedTransferType generatedTransferType;

	//inherited
	public final NumberPath<Long> id;

	//inherited
	public final StringPath internalName;

	//inherited
	public final StringPath name;

	protected QTransferType originalTransferType;

	public final BooleanPath otherCurrency = createBoolean("otherCurrency");

	/**
	 * payer and receiver share the TransferFeeSubject enum, while payerUser and receiverUser are
	 * separate QUser associations.
	 */
	public final EnumPath<TransferFeeSubject> payer = createEnum("payer", TransferFeeSubject.class);

	protected QUser payerUser;

	public final EnumPath<TransferFeeSubject> receiver = createEnum("receiver", TransferFeeSubject.class);

	protected QUser receiverUser;

	public final SetPath<BasicGroup, QBasicGroup> toGroups = this.<BasicGroup, QBasicGroup>createSet("toGroups", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

	//inherited
	public final ext.java.lang.QInteger version;

	public QTransferFee(String variable) {
		this(TransferFee.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QTransferFee(Path<? extends TransferFee> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QTransferFee(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QTransferFee(PathMetadata metadata, PathInits inits) {
		this(TransferFee.class, metadata, inits);
	}

	/**
	 * Field initializers, including _super and the collection paths, have already run when this
	 * body starts, so _super can be read here. Each association built up front gets inits.get with
	 * its own name.
	 */
	public QTransferFee(Class<? extends TransferFee> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		this.amountRange = inits.isInitialized("amountRange") ? new QDecimalRange(forProperty("amountRange")) : null;
		this.customScript = inits.isInitialized("customScript") ? new QCustomScript(forProperty("customScript"), inits.get("customScript")) : null;
		this.description = _super.description;
		this.generatedTransferType = inits.isInitialized("generatedTransferType") ? new QGeneratedTransferType(forProperty("generatedTransferType"), inits.get("generatedTransferType")) : null;
		this.id = _super.id;
		this.internalName = _super.internalName;
		this.name = _super.name;
		this.originalTransferType = inits.isInitialized("originalTransferType") ? new QTransferType(forProperty("originalTransferType"), inits.get("originalTransferType")) : null;
		this.payerUser = inits.isInitialized("payerUser") ? new QUser(forProperty("payerUser"), inits.get("payerUser")) : null;
		this.receiverUser = inits.isInitialized("receiverUser") ? new QUser(forProperty("receiverUser"), inits.get("receiverUser")) : null;
		// version is wrapped in a new QInteger rather than shared, unlike name, id and the other
		// inherited paths copied above.
		this.version = new ext.java.lang.QInteger(_super.version);
	}

	public QDecimalRange amountRange() {
		if (amountRange == null) {
			amountRange = new QDecimalRange(forProperty("amountRange"));
		}
		return amountRange;
	}

	public QCustomScript customScript() {
		if (customScript == null) {
			customScript = new QCustomScript(forProperty("customScript"));
		}
		return customScript;
	}

	/**
	 * generatedTransferType and originalTransferType use different path classes,
	 * QGeneratedTransferType and QTransferType, and each is cached on its first call.
	 */
	public QGeneratedTransferType generatedTransferType() {
		if (generatedTransferType == null) {
			generatedTransferType = new QGeneratedTransferType(forProperty("generatedTransferType"));
		}
		return generatedTransferType;
	}

	public QTransferType originalTransferType() {
		if (originalTransferType == null) {
			originalTransferType = new QTransferType(forProperty("originalTransferType"));
		}
		return originalTransferType;
	}

	/**
	 * payerUser and receiverUser each cache their own QUser, so a query using both navigates two
	 * separate user paths.
	 */
	public QUser payerUser() {
		if (payerUser == null) {
			payerUser = new QUser(forProperty("payerUser"));
		}
		return payerUser;
	}

	public QUser receiverUser() {
		if (receiverUser == null) {
			receiverUser = new QUser(forProperty("receiverUser"));
		}
		return receiverUser;
	}

}
