/*
 * JPA entity mapped to the custom_operations table that holds the configuration of a custom
 * operation: its texts, icon, menu placement, result handling, a required script with its
 * parameters, and its links to record types, transfer types, channels, actions and products.
 * Nullable Boolean columns are read through is* accessors that map null to false, and written
 * through setters that take primitive booleans. Row parameters are kept as one comma-joined
 * string, and getRowAction derives the result row's behaviour from resultType, rowUrl, rowLocation
 * and rowOperation. Deleting an operation cascades to its form fields, owned actions, actions that
 * invoke it, member product links and bulk mailing actions.
 */
package org.alnovel.entities.system;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationOrderableEntity;
import org.alnovel.entities.HasSvgIcon;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.contentmanagement.HasContentScript;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.AppMailingBulkAction;
import org.alnovel.entities.users.MemberProductCustomOperation;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.operations.CustomOperationResultPageRowAction;
import org.alnovel.model.system.operations.CustomOperationResultType;
import org.alnovel.model.system.operations.CustomOperationScope;
import org.alnovel.model.system.operations.CustomOperationShowForm;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.utils.AdminMainMenu;
import org.alnovel.model.utils.FrontendMenu;
import org.alnovel.model.utils.Location;
import org.alnovel.model.utils.ProfileManagementSection;
import org.alnovel.model.utils.UserMainMenu;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;

@Entity
@Cacheable
@Table(name = "custom_operations")
public class CustomOperation extends ConfigurationOrderableEntity implements HasSvgIcon, DefinesNetwork, HasContentScript {

	/**
	 * Fixed serialization version for this entity class.
	 */
	static final long serialVersionUID = 3101603074103292625L;

	// Basic
	@Basic
	@Lob
	@Column(name = "information_text")
	private String informationText;
	@Basic
	@Lob
	@Column(name = "confirmation_text")
	private String confirmationText;
	@Basic
	@Column(name = "label")
	private String label;
	@Basic
	@Column(name = "svg_icon")
	private String svgIcon;
	@Basic
	@Column(name = "custom_submit_label")
	private String customSubmitLabel;
	@Basic
	@Column(name = "icon")
	private String icon;
	@Basic
	@Lob
	@Column(name = "result_information_text")
	private String resultInformationText;
	@Basic
	@Column(name = "row_url")
	private String rowUrl;
	@Basic
	@Column(name = "row_parameters")
	private String rowParameters;
	@Basic
	@Lob
	@Column(name = "script_parameters")
	private String scriptParameters;
	@Basic
	@Lob
	@Column(name = "content_script_parameters")
	private String contentScriptParameters;
	/**
	 * The Boolean columns from here on may hold null, for example in rows written without these
	 * values; every is* accessor below treats null as false.
	 */
	@Basic
	@Column(name = "submit_with_qr_code_scan")
	private Boolean submitWithQrCodeScan;
	@Basic
	@Column(name = "enabled_active_users")
	private Boolean enabledForActiveUsers;
	@Basic
	@Column(name = "enabled_pending_users")
	private Boolean enabledForPendingUsers;
	@Basic
	@Column(name = "open_row_in_new_window")
	private Boolean openRowInNewWindow;
	@Basic
	@Column(name = "has_file_upload")
	private Boolean hasFileUpload;
	@Basic
	@Column(name = "allow_print")
	private Boolean allowPrint;
	@Basic
	@Column(name = "allow_export")
	private Boolean allowExport;
	@Basic
	@Column(name = "require_confirmation_credential")
	private Boolean requireConfirmationCredential;
	@Basic
	@Column(name = "search_automatically")
	private Boolean searchAutomatically;
	/**
	 * Nullable, and no range is enforced here; a null value is returned as null by the getter.
	 */
	@Basic
	@Column(name = "close_after_seconds")
	private Integer closeAfterSeconds;

	// Enumerated
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "show_form")
	private CustomOperationShowForm showForm;
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "frontend_menu")
	private FrontendMenu frontendMenu;
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "admin_menu")
	private AdminMainMenu adminMenu;
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "user_menu")
	private UserMainMenu userMenu;
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "profile_section")
	private ProfileManagementSection profileSection;
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "result_type")
	private CustomOperationResultType resultType;
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "row_location")
	private Location rowLocation;
	/**
	 * Scope is stored by enum constant name, so renaming a CustomOperationScope constant breaks
	 * rows that are already stored.
	 */
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "scope")
	@ReadOnlyFromDTO(onInsert = false)
	private CustomOperationScope scope;

	// Other entities
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "network_id")
	private Network network;
	/**
	 * The join column is not nullable, so persisting an operation without a script fails at the
	 * database.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "script_id", nullable = false)
	private CustomScript script;
	/**
	 * Optional second script whose parameters live in contentScriptParameters; exposed through the
	 * HasContentScript overrides below.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "content_script_id")
	private CustomScript contentScript;
	/**
	 * Self-reference to another operation that a result row can run; it is only used when rowUrl
	 * and rowLocation are both null (see getRowAction).
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "row_operation_id")
	private CustomOperation rowOperation;

	// Collections
	@OrderBy("order ASC")
	@OneToMany(mappedBy = "customOperation", cascade = CascadeType.REMOVE)
	private List<CustomOperationField> formParameters = new ArrayList<CustomOperationField>();
	/**
	 * Owning side of the record type link; this is also the first mapping after formParameters,
	 * which is ordered by each field's order value and deleted together with this operation.
	 */
	@ManyToMany
	@JoinTable(name = "custom_operations_record_types", joinColumns = @JoinColumn(name = "custom_operation_id"), inverseJoinColumns = @JoinColumn(name = "record_type_id"))
	private Set<RecordType> recordTypes = new HashSet<RecordType>();
	@ManyToMany
	@JoinTable(name = "custom_operations_transfer_types", joinColumns = @JoinColumn(name = "custom_operation_id"), inverseJoinColumns = @JoinColumn(name = "transfer_type_id"))
	private Set<TransferType> transferTypes = new HashSet<TransferType>();
	/**
	 * The only input to isEnabled: an operation with no channels counts as disabled, whatever its
	 * enabledFor flags say.
	 */
	@ManyToMany
	@JoinTable(name = "custom_operations_channels", joinColumns = @JoinColumn(name = "custom_operation_id"), inverseJoinColumns = @JoinColumn(name = "channel_id"))
	private Set<Channel> channels = new HashSet<Channel>();

	/**
	 * Actions owned by this operation through their ownerOperation; they are removed when this
	 * operation is removed.
	 */
	@OneToMany(mappedBy = "ownerOperation", cascade = CascadeType.REMOVE)
	private Set<CustomOperationAction> actions = new HashSet<CustomOperationAction>();
	/**
	 * Inverse side of the AdminProduct mapping, so adding to or removing from this set is not
	 * written to the database; the product side must be changed instead.
	 */
	@ManyToMany(mappedBy = "systemCustomOperationsRun")
	private Set<AdminProduct> adminProducts;
	/**
	 * Inverse side as well: user management products link this operation through their own
	 * userCustomOperationsRun collection.
	 */
	@ManyToMany(mappedBy = "userCustomOperationsRun")
	private Set<UserManagementProduct> userManagementProducts;
	/**
	 * Member product links point at this operation; REMOVE cascade deletes them with it so none is
	 * left referring to a deleted row.
	 */
	@OneToMany(mappedBy = "customOperation", cascade = CascadeType.REMOVE)
	private Set<MemberProductCustomOperation> memberProducts;
	/**
	 * Actions of any operation whose actionOperation is this one; they are deleted along with this
	 * operation, which changes the action lists of other operations.
	 */
	@OneToMany(mappedBy = "actionOperation", cascade = CascadeType.REMOVE)
	private Set<CustomOperationAction> usedAsActions;
	/**
	 * Inverse side; products hold the link through runTransferCustomOperations.
	 */
	@ManyToMany(mappedBy = "runTransferCustomOperations")
	private Set<Product> productsRunTransfer;
	/**
	 * Bulk mailing actions that refer to this operation are deleted with it.
	 */
	@OneToMany(mappedBy = "customOperation", cascade = CascadeType.REMOVE)
	private Set<AppMailingBulkAction> appMailingBulkActions;

	public Set<CustomOperationAction> getActions() {
		return actions;
	}

	public AdminMainMenu getAdminMenu() {
		return adminMenu;
	}

	public Set<Channel> getChannels() {
		return channels;
	}

	public Integer getCloseAfterSeconds() {
		return closeAfterSeconds;
	}

	public String getConfirmationText() {
		return confirmationText;
	}

	@Override
	public CustomScript getContentScript() {
		return contentScript;
	}

	@Override
	public String getContentScriptParameters() {
		return contentScriptParameters;
	}

	public String getCustomSubmitLabel() {
		return customSubmitLabel;
	}

	/**
	 * Fixed category under which translations of this entity's texts are kept; it does not depend
	 * on any field.
	 */
	@Override
	public DataTranslationType getDataTranslationType() {
		return DataTranslationType.CUSTOM_OPERATIONS;
	}

	public List<CustomOperationField> getFormParameters() {
		return formParameters;
	}

	public FrontendMenu getFrontendMenu() {
		return frontendMenu;
	}

	public String getIcon() {
		return icon;
	}

	public String getInformationText() {
		return informationText;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public Network getNetwork() {
		return network;
	}

	public ProfileManagementSection getProfileSection() {
		return profileSection;
	}

	public Set<RecordType> getRecordTypes() {
		return recordTypes;
	}

	public String getResultInformationText() {
		return resultInformationText;
	}

	public CustomOperationResultType getResultType() {
		return resultType;
	}

	/**
	 * Result rows get an action only when resultType is RESULT_PAGE, and the first non-null target
	 * wins in the order URL, location, operation; e.g. a result page with both rowUrl and
	 * rowOperation set yields URL, and any other result type yields null even if rowUrl is set.
	 */
	public CustomOperationResultPageRowAction getRowAction() {
		if (resultType == CustomOperationResultType.RESULT_PAGE) {
			if (rowUrl != null) {
				return CustomOperationResultPageRowAction.URL;
			} else if (rowLocation != null) {
				return CustomOperationResultPageRowAction.LOCATION;
			} else if (rowOperation != null) {
				return CustomOperationResultPageRowAction.OPERATION;
			}
		}
		return null;
	}

	public Location getRowLocation() {
		return rowLocation;
	}

	public CustomOperation getRowOperation() {
		return rowOperation;
	}

	/**
	 * Returns an immutable empty list when the stored string is blank; otherwise it splits the
	 * stored text on commas with StringHelper.splitTrimming, so a stored "a,z" yields ["a", "z"].
	 */
	public List<String> getRowParameters() {
		if (StringHelper.isBlank(rowParameters)) {
			return Collections.emptyList();
		} else {
			return StringHelper.splitTrimming(rowParameters, ",");
		}
	}

	public String getRowUrl() {
		return rowUrl;
	}

	public CustomOperationScope getScope() {
		return scope;
	}

	public CustomScript getScript() {
		return script;
	}

	public String getScriptParameters() {
		return scriptParameters;
	}

	/**
	 * Constant that places this entity in the OPERATION kind of script usage, so its script is
	 * categorised independently of any field value.
	 */
	public CustomScriptUsedInType getScriptUsedInType() {
		return CustomScriptUsedInType.OPERATION;
	}

	public CustomOperationShowForm getShowForm() {
		return showForm;
	}

	@Override
	public String getSvgIcon() {
		return svgIcon;
	}

	public Set<TransferType> getTransferTypes() {
		return transferTypes;
	}

	public UserMainMenu getUserMenu() {
		return userMenu;
	}

	/**
	 * Boolean.TRUE.equals is used so that a null column reads as false rather than throwing on
	 * unboxing.
	 */
	public boolean isAllowExport() {
		return Boolean.TRUE.equals(allowExport);
	}

	public boolean isAllowPrint() {
		return Boolean.TRUE.equals(allowPrint);
	}

	/**
	 * Derived value with no column of its own: true once at least one channel is linked.
	 */
	public boolean isEnabled() {
		return CollectionHelper.isNotEmpty(channels);
	}

	public boolean isEnabledForActiveUsers() {
		return Boolean.TRUE.equals(enabledForActiveUsers);
	}

	public boolean isEnabledForPendingUsers() {
		return Boolean.TRUE.equals(enabledForPendingUsers);
	}

	public boolean isHasFileUpload() {
		return Boolean.TRUE.equals(hasFileUpload);
	}

	public boolean isOpenRowInNewWindow() {
		return Boolean.TRUE.equals(openRowInNewWindow);
	}

	public boolean isRequireConfirmationCredential() {
		return Boolean.TRUE.equals(requireConfirmationCredential);
	}

	public boolean isSearchAutomatically() {
		return Boolean.TRUE.equals(searchAutomatically);
	}

	public boolean isSubmitWithQrCodeScan() {
		return Boolean.TRUE.equals(submitWithQrCodeScan);
	}

	public void setActions(final Set<CustomOperationAction> actions) {
		this.actions = actions;
	}

	public void setAdminMenu(final AdminMainMenu adminMenu) {
		this.adminMenu = adminMenu;
	}

	/**
	 * The primitive argument is boxed, so values written through this setter are never null.
	 */
	public void setAllowExport(final boolean allowExport) {
		this.allowExport = allowExport;
	}

	public void setAllowPrint(final boolean allowPrint) {
		this.allowPrint = allowPrint;
	}

	/**
	 * Replacing the set changes isEnabled immediately, since that method only checks whether
	 * channels is non-empty.
	 */
	public void setChannels(Set<Channel> channels) {
		this.channels = channels;
	}

	public void setCloseAfterSeconds(final Integer closeAfterSeconds) {
		this.closeAfterSeconds = closeAfterSeconds;
	}

	public void setConfirmationText(final String confirmationText) {
		this.confirmationText = confirmationText;
	}

	public void setContentScript(final CustomScript contentScript) {
		this.contentScript = contentScript;
	}

	public void setContentScriptParameters(final String contentScriptParameters) {
		this.contentScriptParameters = contentScriptParameters;
	}

	public void setCustomSubmitLabel(final String customSubmitLabel) {
		this.customSubmitLabel = customSubmitLabel;
	}

	public void setEnabledForActiveUsers(boolean enabledForActiveUsers) {
		this.enabledForActiveUsers = enabledForActiveUsers;
	}

	public void setEnabledForPendingUsers(final boolean enabledForPendingUsers) {
		this.enabledForPendingUsers = enabledForPendingUsers;
	}

	public void setFrontendMenu(final FrontendMenu frontendMenu) {
		this.frontendMenu = frontendMenu;
	}

	public void setHasFileUpload(final boolean hasFileUpload) {
		this.hasFileUpload = hasFileUpload;
	}

	public void setIcon(final String icon) {
		this.icon = icon;
	}

	public void setInformationText(final String informationText) {
		this.informationText = informationText;
	}

	public void setLabel(final String label) {
		this.label = label;
	}

	/**
	 * Implements DefinesNetwork; a null network is accepted because the join column allows null.
	 */
	@Override
	public void setNetwork(Network network) {
		this.network = network;
	}

	public void setOpenRowInNewWindow(final boolean openRowInNewWindow) {
		this.openRowInNewWindow = openRowInNewWindow;
	}

	public void setProfileSection(final ProfileManagementSection profileSection) {
		this.profileSection = profileSection;
	}

	public void setRecordTypes(final Set<RecordType> recordTypes) {
		this.recordTypes = recordTypes;
	}

	public void setRequireConfirmationCredential(boolean requireConfirmationCredential) {
		this.requireConfirmationCredential = requireConfirmationCredential;
	}

	public void setResultInformationText(final String resultInformationText) {
		this.resultInformationText = resultInformationText;
	}

	/**
	 * Only RESULT_PAGE lets getRowAction return a row action; other result types make it return
	 * null.
	 */
	public void setResultType(final CustomOperationResultType resultType) {
		this.resultType = resultType;
	}

	/**
	 * Chosen as the row action only when rowUrl is null, because getRowAction tests rowUrl first.
	 */
	public void setRowLocation(final Location rowLocation) {
		this.rowLocation = rowLocation;
	}

	/**
	 * Chosen as the row action only when both rowUrl and rowLocation are null.
	 */
	public void setRowOperation(final CustomOperation rowOperation) {
		this.rowOperation = rowOperation;
	}

	/**
	 * An empty list stores null, so getRowParameters later returns an empty list; otherwise the
	 * caller's list is sorted in place before joining, so it must be modifiable (Collections.sort
	 * throws UnsupportedOperationException on an unmodifiable list) and its order changes, e.g.
	 * ["z", "a"] becomes ["a", "z"] and is stored as "a,z".
	 */
	public void setRowParameters(final List<String> parameters) {
		if (CollectionHelper.isEmpty(parameters)) {
			this.rowParameters = null;
		} else {
			Collections.sort(parameters);
			this.rowParameters = StringHelper.joinTrimming(parameters, ",");
		}
	}

	/**
	 * A non-null URL overrides rowLocation and rowOperation in getRowAction.
	 */
	public void setRowUrl(final String rowUrl) {
		this.rowUrl = rowUrl;
	}

	public void setScope(final CustomOperationScope scope) {
		this.scope = scope;
	}

	public void setScript(final CustomScript script) {
		this.script = script;
	}

	public void setScriptParameters(final String scriptParameters) {
		this.scriptParameters = scriptParameters;
	}

	public void setSearchAutomatically(final boolean searchAutomatically) {
		this.searchAutomatically = searchAutomatically;
	}

	public void setShowForm(final CustomOperationShowForm showForm) {
		this.showForm = showForm;
	}

	public void setSubmitWithQrCodeScan(boolean submitWithQrCodeScan) {
		this.submitWithQrCodeScan = submitWithQrCodeScan;
	}

	@Override
	public void setSvgIcon(final String svgIcon) {
		this.svgIcon = svgIcon;
	}

	public void setTransferTypes(final Set<TransferType> transferTypes) {
		this.transferTypes = transferTypes;
	}

	public void setUserMenu(final UserMainMenu userMenu) {
		this.userMenu = userMenu;
	}

}
