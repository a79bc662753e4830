/*
 * Describes CustomOperation for Querydsl queries: each public field is a typed path (string,
 * boolean, enum, integer, set or list) used to build predicates and projections over the matching
 * entity property. The inherited configuration paths (id, name, internalName, description, order
 * and version) are taken from the _super instance, so both refer to the same property. The four
 * single-valued associations are held in protected fields. The constructor fills them only as deep
 * as the PathInits allow; otherwise their same-named accessor creates them on first call. All
 * constructors funnel into the three-argument one, which applies that init rule.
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
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationOrderableEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.AppMailingBulkAction;
import org.alnovel.entities.users.MemberProductCustomOperation;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QAdminProduct;
import org.alnovel.entities.users.QAppMailingBulkAction;
import org.alnovel.entities.users.QMemberProductCustomOperation;
import org.alnovel.entities.users.QProduct;
import org.alnovel.entities.users.QRecordType;
import org.alnovel.entities.users.QUserManagementProduct;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.model.system.operations.CustomOperationResultType;
import org.alnovel.model.system.operations.CustomOperationScope;
import org.alnovel.model.system.operations.CustomOperationShowForm;
import org.alnovel.model.utils.AdminMainMenu;
import org.alnovel.model.utils.FrontendMenu;
import org.alnovel.model.utils.Location;
import org.alnovel.model.utils.ProfileManagementSection;
import org.alnovel.model.utils.UserMainMenu;

/**
 * QCustomOperation is a Querydsl query type for CustomOperation
 */
public class QCustomOperation extends EntityPathBase<CustomOperation> {

	private static final long serialVersionUID = 368203203;

	/**
	 * Default init depth for root instances; DIRECT2 builds direct associations and their own
	 * direct associations eagerly, and stopping there is what keeps the self-reference through
	 * rowOperation from recursing without end.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Shared root instance bound to the variable customOperation; build a separate instance with
	 * another variable name when the same entity appears twice in one query, such as joining an
	 * operation to its rowOperation.
	 */
	public static final QCustomOperation customOperation = new QCustomOperation("customOperation");

	/**
	 * Path view of the inherited configuration properties, built on this same metadata; the id,
	 * name, internalName, description, order and version fields below point at its paths instead
	 * of creating new ones.
	 */
	public final QConfigurationOrderableEntity _super = new QConfigurationOrderableEntity(this);

	/**
	 * Collection paths carry both the element class and its query class, so any() and similar
	 * calls yield a typed QCustomOperationAction created with DIRECT2 inits.
	 */
	public final SetPath<CustomOperationAction, QCustomOperationAction> actions = this.<CustomOperationAction, QCustomOperationAction>createSet("actions", CustomOperationAction.class, QCustomOperationAction.class, PathInits.DIRECT2);

	public final EnumPath<AdminMainMenu> adminMenu = createEnum("adminMenu", AdminMainMenu.class);

	public final SetPath<AdminProduct, QAdminProduct> adminProducts = this.<AdminProduct, QAdminProduct>createSet("adminProducts", AdminProduct.class, QAdminProduct.class, PathInits.DIRECT2);

	public final BooleanPath allowExport = createBoolean("allowExport");

	public final BooleanPath allowPrint = createBoolean("allowPrint");

	public final SetPath<AppMailingBulkAction, QAppMailingBulkAction> appMailingBulkActions = this.<AppMailingBulkAction, QAppMailingBulkAction>createSet("appMailingBulkActions", AppMailingBulkAction.class, QAppMailingBulkAction.class, PathInits.DIRECT2);

	public final SetPath<Channel, QChannel> channels = this.<Channel, QChannel>createSet("channels", Channel.class, QChannel.class, PathInits.DIRECT2);

	/**
	 * Integer properties use ext.java.lang.QInteger wrapped around the property path rather than a
	 * plain NumberPath.
	 */
	public final ext.java.lang.QInteger closeAfterSeconds = new ext.java.lang.QInteger(forProperty("closeAfterSeconds"));

	public final StringPath confirmationText = createString("confirmationText");

	/**
	 * May still be null after construction, so read it through contentScript(), which creates it
	 * when the init depth left it unset.
	 */
	protected QCustomScript contentScript;

	public final StringPath contentScriptParameters = createString("contentScriptParameters");

	public final StringPath customSubmitLabel = createString("customSubmitLabel");

	public final StringPath description = _super.description;

	public final BooleanPath enabledForActiveUsers = createBoolean("enabledForActiveUsers");

	public final BooleanPath enabledForPendingUsers = createBoolean("enabledForPendingUsers");

	/**
	 * A ListPath rather than a SetPath, so a single form parameter can be addressed by position
	 * with get(index) in a query.
	 */
	public final ListPath<CustomOperationField, QCustomOperationField> formParameters = this.<CustomOperationField, QCustomOperationField>createList("formParameters", CustomOperationField.class, QCustomOperationField.class, PathInits.DIRECT2);

	public final EnumPath<FrontendMenu> frontendMenu = createEnum("frontendMenu", FrontendMenu.class);

	public final BooleanPath hasFileUpload = createBoolean("hasFileUpload");

	public final StringPath icon = createString("icon");

	public final NumberPath<Long> id = _super.id;

	public final StringPath informationText = createString("informationText");

	public final StringPath internalName = _super.internalName;

	public final StringPath label = createString("label");

	public final SetPath<MemberProductCustomOperation, QMemberProductCustomOperation> memberProducts = this.<MemberProductCustomOperation, QMemberProductCustomOperation>createSet("memberProducts", MemberProductCustomOperation.class, QMemberProductCustomOperation.class, PathInits.DIRECT2);

	public final StringPath name = _super.name;

	protected QNetwork network;

	public final BooleanPath openRowInNewWindow = createBoolean("openRowInNewWindow");

	/**
	 * Wraps the inherited order path from _super, so this field and _super.order name the same
	 * property.
	 */
	public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

	public final SetPath<Product, QProduct> productsRunTransfer = this.<Product, QProduct>createSet("productsRunTransfer", Product.class, QProduct.class, PathInits.DIRECT2);

	public final EnumPath<ProfileManagementSection> profileSection = createEnum("profileSection", ProfileManagementSection.class);

	public final SetPath<RecordType, QRecordType> recordTypes = this.<RecordType, QRecordType>createSet("recordTypes", RecordType.class, QRecordType.class, PathInits.DIRECT2);

	public final BooleanPath requireConfirmationCredential = createBoolean("requireConfirmationCredential");

	public final StringPath resultInformationText = createString("resultInformationText");

	public final EnumPath<CustomOperationResultType> resultType = createEnum("resultType", CustomOperationResultType.class);

	public final EnumPath<Location> rowLocation = createEnum("rowLocation", Location.class);

	/**
	 * Self-typed association: each nested QCustomOperation built by the constructor receives
	 * narrower inits, so the eager chain ends at the depth set by INITS and deeper levels come
	 * only from rowOperation().
	 */
	protected QCustomOperation rowOperation;

	public final StringPath rowParameters = createString("rowParameters");

	public final StringPath rowUrl = createString("rowUrl");

	public final EnumPath<CustomOperationScope> scope = createEnum("scope", CustomOperationScope.class);

	protected QCustomScript script;

	public final StringPath scriptParameters = createString("scriptParameters");

	public final BooleanPath searchAutomatically = createBoolean("searchAutomatically");

	public final EnumPath<CustomOperationShowForm> showForm = createEnum("showForm", CustomOperationShowForm.class);

	public final BooleanPath submitWithQrCodeScan = createBoolean("submitWithQrCodeScan");

	public final StringPath svgIcon = createString("svgIcon");

	public final SetPath<TransferType, QTransferType> transferTypes = this.<TransferType, QTransferType>createSet("transferTypes", TransferType.class, QTransferType.class, PathInits.DIRECT2);

	public final SetPath<CustomOperationAction, QCustomOperationAction> usedAsActions = this.<CustomOperationAction, QCustomOperationAction>createSet("usedAsActions", CustomOperationAction.class, QCustomOperationAction.class, PathInits.DIRECT2);

	public final SetPath<UserManagementProduct, QUserManagementProduct> userManagementProducts = this.<UserManagementProduct, QUserManagementProduct>createSet("userManagementProducts", UserManagementProduct.class, QUserManagementProduct.class, PathInits.DIRECT2);

	public final EnumPath<UserMainMenu> userMenu = createEnum("userMenu", UserMainMenu.class);

	public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

	/**
	 * Root constructor: the variable name becomes the query alias, and INITS sets the full eager
	 * depth.
	 */
	public QCustomOperation(String variable) {
		this(CustomOperation.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	/**
	 * Keeps the given path's runtime type and metadata, so a subtype path stays typed; the init
	 * depth comes from PathInits.getFor applied to that metadata and INITS.
	 */
	public QCustomOperation(Path<? extends CustomOperation> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	/**
	 * Uses CustomOperation as the type and derives the inits from the metadata in the same way.
	 */
	public QCustomOperation(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QCustomOperation(PathMetadata metadata, PathInits inits) {
		this(CustomOperation.class, metadata, inits);
	}

	/**
	 * Target of every other constructor. For each association, isInitialized decides whether to
	 * build it now, passing inits.get(name) down so the child sees one level less; a false answer
	 * leaves the field null for the lazy accessor. Example from the root with DIRECT2:
	 * rowOperation is built, its own rowOperation is built from the next level, and the
	 * rowOperation below that is null.
	 */
	public QCustomOperation(Class<? extends CustomOperation> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		this.contentScript = inits.isInitialized("contentScript") ? new QCustomScript(forProperty("contentScript"), inits.get("contentScript")) : null;
		this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
		this.rowOperation = inits.isInitialized("rowOperation") ? new QCustomOperation(forProperty("rowOperation"), inits.get("rowOperation")) : null;
		this.script = inits.isInitialized("script") ? new QCustomScript(forProperty("script"), inits.get("script")) : null;
	}

	/**
	 * Lazy accessor: returns the instance built in the constructor if there is one, otherwise
	 * creates it on first call with the default inits for its metadata and keeps it for later
	 * calls.
	 */
	public QCustomScript contentScript() {
		if (contentScript == null) {
			contentScript = new QCustomScript(forProperty("contentScript"));
		}
		return contentScript;
	}

	public QNetwork network() {
		if (network == null) {
			network = new QNetwork(forProperty("network"));
		}
		return network;
	}

	/**
	 * Same lazy rule; each call on a level whose field is still null adds one more nested path, so
	 * chains like rowOperation().rowOperation() reach any depth.
	 */
	public QCustomOperation rowOperation() {
		if (rowOperation == null) {
			rowOperation = new QCustomOperation(forProperty("rowOperation"));
		}
		return rowOperation;
	}

	public QCustomScript script() {
		if (script == null) {
			script = new QCustomScript(forProperty("script"));
		}
		return script;
	}

}
