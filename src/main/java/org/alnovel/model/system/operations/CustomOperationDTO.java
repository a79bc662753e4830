/*
 * Full editable configuration of a custom operation, extending ConfigurationEntityDTO with
 * thirty-seven settings, each a private field plus a public static Property, SetProperty or
 * ListProperty constant whose name string matches the field. By name the settings cover menus and
 * icons, texts and labels, scripts with their parameter strings, result and row handling, and sets
 * of channels, record types and transfer types. Every accessor just reads or writes its own field;
 * no setter validates its value or checks it against another setting.
 */
package org.alnovel.model.system.operations;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.utils.AdminMainMenu;
import org.alnovel.model.utils.FrontendMenu;
import org.alnovel.model.utils.Location;
import org.alnovel.model.utils.ProfileManagementSection;
import org.alnovel.model.utils.UserMainMenu;

/**
 * Data transfer object for custom operation.
 */
public class CustomOperationDTO extends ConfigurationEntityDTO {

    /**
     * Fixed at 1L, so Java serialization does not derive an id from the class shape, and adding or
     * removing a field does not by itself make older serialized forms fail with an id mismatch.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The constants are listed alphabetically by name string, each giving this class as owner, the
     * field name and the value class; keep the string equal to the field name when renaming
     * either, since the link is only that string.
     */
    public static final Property<AdminMainMenu, CustomOperationDTO> ADMIN_MENU = new Property<>(CustomOperationDTO.class, "adminMenu", AdminMainMenu.class);
    /**
     * Boolean-valued constants declare Boolean.class even though their fields are primitive
     * boolean, read through is-prefixed getters such as isAllowExport.
     */
    public static final Property<Boolean, CustomOperationDTO> ALLOW_EXPORT = new Property<>(CustomOperationDTO.class, "allowExport", Boolean.class);
    public static final Property<Boolean, CustomOperationDTO> ALLOW_PRINT = new Property<>(CustomOperationDTO.class, "allowPrint", Boolean.class);
    /**
     * The three Set fields use SetProperty and rowParameters uses ListProperty, with the element
     * class as third argument rather than the collection class.
     */
    public static final SetProperty<ChannelVO, CustomOperationDTO> CHANNELS = new SetProperty<>(CustomOperationDTO.class, "channels", ChannelVO.class);
    /**
     * The only numeric setting, declared Integer.class to match its boxed field.
     */
    public static final Property<Integer, CustomOperationDTO> CLOSE_AFTER_SECONDS = new Property<>(CustomOperationDTO.class, "closeAfterSeconds", Integer.class);
    /**
     * Text settings here and below, such as confirmationText, customSubmitLabel and
     * informationText, are plain Strings with no length or content check in this class.
     */
    public static final Property<String, CustomOperationDTO> CONFIRMATION_TEXT = new Property<>(CustomOperationDTO.class, "confirmationText", String.class);
    /**
     * Two script settings, contentScript and script, each pair with a separate String of
     * parameters held in CONTENT_SCRIPT_PARAMETERS and SCRIPT_PARAMETERS.
     */
    public static final Property<CustomScriptVO, CustomOperationDTO> CONTENT_SCRIPT = new Property<>(CustomOperationDTO.class, "contentScript", CustomScriptVO.class);
    public static final Property<String, CustomOperationDTO> CONTENT_SCRIPT_PARAMETERS = new Property<>(CustomOperationDTO.class, "contentScriptParameters", String.class);
    public static final Property<String, CustomOperationDTO> CUSTOM_SUBMIT_LABEL = new Property<>(CustomOperationDTO.class, "customSubmitLabel", String.class);
    public static final Property<String, CustomOperationDTO> DESCRIPTION = new Property<>(CustomOperationDTO.class, "description", String.class);
    public static final Property<Boolean, CustomOperationDTO> ENABLED_FOR_ACTIVE_USERS = new Property<>(CustomOperationDTO.class, "enabledForActiveUsers", Boolean.class);
    public static final Property<Boolean, CustomOperationDTO> ENABLED_FOR_PENDING_USERS = new Property<>(CustomOperationDTO.class, "enabledForPendingUsers", Boolean.class);
    /**
     * Menu placement is held in three fields of different enum types, adminMenu as AdminMainMenu,
     * frontendMenu as FrontendMenu and userMenu as UserMainMenu, each settable on its own.
     */
    public static final Property<FrontendMenu, CustomOperationDTO> FRONTEND_MENU = new Property<>(CustomOperationDTO.class, "frontendMenu", FrontendMenu.class);
    public static final Property<Boolean, CustomOperationDTO> HAS_FILE_UPLOAD = new Property<>(CustomOperationDTO.class, "hasFileUpload", Boolean.class);
    /**
     * Two icon settings coexist, icon and svgIcon, both Strings, and neither setter clears the
     * other.
     */
    public static final Property<String, CustomOperationDTO> ICON = new Property<>(CustomOperationDTO.class, "icon", String.class);
    public static final Property<String, CustomOperationDTO> INFORMATION_TEXT = new Property<>(CustomOperationDTO.class, "informationText", String.class);
    public static final Property<String, CustomOperationDTO> LABEL = new Property<>(CustomOperationDTO.class, "label", String.class);
    public static final Property<Boolean, CustomOperationDTO> OPEN_ROW_IN_NEW_WINDOW = new Property<>(CustomOperationDTO.class, "openRowInNewWindow", Boolean.class);
    public static final Property<ProfileManagementSection, CustomOperationDTO> PROFILE_SECTION = new Property<>(CustomOperationDTO.class, "profileSection", ProfileManagementSection.class);
    public static final SetProperty<RecordTypeVO, CustomOperationDTO> RECORD_TYPES = new SetProperty<>(CustomOperationDTO.class, "recordTypes", RecordTypeVO.class);
    public static final Property<Boolean, CustomOperationDTO> REQUIRE_CONFIRMATION_CREDENTIAL = new Property<>(CustomOperationDTO.class, "requireConfirmationCredential", Boolean.class);
    public static final Property<String, CustomOperationDTO> RESULT_INFORMATION_TEXT = new Property<>(CustomOperationDTO.class, "resultInformationText", String.class);
    public static final Property<CustomOperationResultType, CustomOperationDTO> RESULT_TYPE = new Property<>(CustomOperationDTO.class, "resultType", CustomOperationResultType.class);
    /**
     * Five settings share the row prefix, ROW_ACTION, ROW_LOCATION, ROW_OPERATION, ROW_PARAMETERS
     * and ROW_URL, alongside OPEN_ROW_IN_NEW_WINDOW; none is set from another in this class.
     */
    public static final Property<CustomOperationResultPageRowAction, CustomOperationDTO> ROW_ACTION = new Property<>(CustomOperationDTO.class, "rowAction", CustomOperationResultPageRowAction.class);
    public static final Property<Location, CustomOperationDTO> ROW_LOCATION = new Property<>(CustomOperationDTO.class, "rowLocation", Location.class);
    /**
     * Refers back to the custom operation VO type, so one custom operation can name another here.
     */
    public static final Property<CustomOperationVO, CustomOperationDTO> ROW_OPERATION = new Property<>(CustomOperationDTO.class, "rowOperation", CustomOperationVO.class);
    public static final ListProperty<String, CustomOperationDTO> ROW_PARAMETERS = new ListProperty<>(CustomOperationDTO.class, "rowParameters", String.class);
    public static final Property<String, CustomOperationDTO> ROW_URL = new Property<>(CustomOperationDTO.class, "rowUrl", String.class);
    public static final Property<CustomOperationScope, CustomOperationDTO> SCOPE = new Property<>(CustomOperationDTO.class, "scope", CustomOperationScope.class);
    public static final Property<CustomScriptVO, CustomOperationDTO> SCRIPT = new Property<>(CustomOperationDTO.class, "script", CustomScriptVO.class);
    public static final Property<String, CustomOperationDTO> SCRIPT_PARAMETERS = new Property<>(CustomOperationDTO.class, "scriptParameters", String.class);
    public static final Property<Boolean, CustomOperationDTO> SEARCH_AUTOMATICALLY = new Property<>(CustomOperationDTO.class, "searchAutomatically", Boolean.class);
    public static final Property<CustomOperationShowForm, CustomOperationDTO> SHOW_FORM = new Property<>(CustomOperationDTO.class, "showForm", CustomOperationShowForm.class);
    public static final Property<Boolean, CustomOperationDTO> SUBMIT_WITH_QR_CODE_SCAN = new Property<>(CustomOperationDTO.class, "submitWithQrCodeScan", Boolean.class);
    public static final Property<String, CustomOperationDTO> SVG_ICON = new Property<>(CustomOperationDTO.class, "svgIcon", String.class);
    public static final SetProperty<TransferTypeVO, CustomOperationDTO> TRANSFER_TYPES = new SetProperty<>(CustomOperationDTO.class, "transferTypes", TransferTypeVO.class);
    public static final Property<UserMainMenu, CustomOperationDTO> USER_MENU = new Property<>(CustomOperationDTO.class, "userMenu", UserMainMenu.class);

    /**
     * Primitive boolean fields start false on a new instance and can never be null; reference
     * fields, including the Integer closeAfterSeconds and every collection, start null.
     */
    private AdminMainMenu adminMenu;
    private boolean allowExport;
    private boolean allowPrint;
    /**
     * Sets are stored exactly as passed to the setter and returned the same way, so later changes
     * a caller makes to that set show through this DTO.
     */
    private Set<ChannelVO> channels;
    /**
     * Being boxed, null and 0 are distinct stored values; nothing here turns one into the other,
     * so setCloseAfterSeconds(null) reads back null, not 0.
     */
    private Integer closeAfterSeconds;
    private String confirmationText;
    /**
     * contentScript and script are separate CustomScriptVO references, so both, either or neither
     * can be set.
     */
    private CustomScriptVO contentScript;
    private String contentScriptParameters;
    private String customSubmitLabel;
    private String description;
    private boolean enabledForActiveUsers;
    private boolean enabledForPendingUsers;
    private FrontendMenu frontendMenu;
    private boolean hasFileUpload;
    private String icon;
    private String informationText;
    private String label;
    private boolean openRowInNewWindow;
    private ProfileManagementSection profileSection;
    private Set<RecordTypeVO> recordTypes;
    private boolean requireConfirmationCredential;
    private String resultInformationText;
    private CustomOperationResultType resultType;
    private CustomOperationResultPageRowAction rowAction;
    private Location rowLocation;
    private CustomOperationVO rowOperation;
    /**
     * A List of Strings, unlike the three Sets, so the order set by the caller is the order
     * getRowParameters returns.
     */
    private List<String> rowParameters;
    private String rowUrl;
    /**
     * The scope is stored independently of the menu and channel fields; no setter here updates one
     * when another changes.
     */
    private CustomOperationScope scope;
    private CustomScriptVO script;
    private String scriptParameters;
    private boolean searchAutomatically;
    /**
     * Enum-typed rather than boolean, so its unset state is null instead of false.
     */
    private CustomOperationShowForm showForm;
    private boolean submitWithQrCodeScan;
    private String svgIcon;
    private Set<TransferTypeVO> transferTypes;
    private UserMainMenu userMenu;

    /**
     * Getters return fields directly with no copy or default; a reference getter returns null
     * until its setter runs.
     */
    public AdminMainMenu getAdminMenu() {
        return adminMenu;
    }

    public Set<ChannelVO> getChannels() {
        return channels;
    }

    /**
     * Returns null when never set, so a caller unboxing to int must check for null first to avoid
     * a NullPointerException.
     */
    public Integer getCloseAfterSeconds() {
        return closeAfterSeconds;
    }

    public String getConfirmationText() {
        return confirmationText;
    }

    public CustomScriptVO getContentScript() {
        return contentScript;
    }

    /**
     * Returns only the stored parameter string; it is not combined with contentScript here.
     */
    public String getContentScriptParameters() {
        return contentScriptParameters;
    }

    public String getCustomSubmitLabel() {
        return customSubmitLabel;
    }

    public String getDescription() {
        return description;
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

    public ProfileManagementSection getProfileSection() {
        return profileSection;
    }

    public Set<RecordTypeVO> getRecordTypes() {
        return recordTypes;
    }

    public String getResultInformationText() {
        return resultInformationText;
    }

    public CustomOperationResultType getResultType() {
        return resultType;
    }

    public CustomOperationResultPageRowAction getRowAction() {
        return rowAction;
    }

    public Location getRowLocation() {
        return rowLocation;
    }

    /**
     * Returns the referenced operation as a CustomOperationVO, the same type that
     * CustomOperationData lists in internalOperations.
     */
    public CustomOperationVO getRowOperation() {
        return rowOperation;
    }

    public List<String> getRowParameters() {
        return rowParameters;
    }

    public String getRowUrl() {
        return rowUrl;
    }

    public CustomOperationScope getScope() {
        return scope;
    }

    public CustomScriptVO getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public CustomOperationShowForm getShowForm() {
        return showForm;
    }

    public String getSvgIcon() {
        return svgIcon;
    }

    public Set<TransferTypeVO> getTransferTypes() {
        return transferTypes;
    }

    public UserMainMenu getUserMenu() {
        return userMenu;
    }

    /**
     * Accessors of the boolean settings use the is prefix and follow the field name literally,
     * which yields isHasFileUpload further down.
     */
    public boolean isAllowExport() {
        return allowExport;
    }

    public boolean isAllowPrint() {
        return allowPrint;
    }

    public boolean isEnabledForActiveUsers() {
        return enabledForActiveUsers;
    }

    public boolean isEnabledForPendingUsers() {
        return enabledForPendingUsers;
    }

    public boolean isHasFileUpload() {
        return hasFileUpload;
    }

    public boolean isOpenRowInNewWindow() {
        return openRowInNewWindow;
    }

    public boolean isRequireConfirmationCredential() {
        return requireConfirmationCredential;
    }

    public boolean isSearchAutomatically() {
        return searchAutomatically;
    }

    public boolean isSubmitWithQrCodeScan() {
        return submitWithQrCodeScan;
    }

    /**
     * Setters assign the argument as given, accepting null for every reference type and keeping
     * the caller's collection instance.
     */
    public void setAdminMenu(final AdminMainMenu adminMenu) {
        this.adminMenu = adminMenu;
    }

    public void setAllowExport(final boolean allowExport) {
        this.allowExport = allowExport;
    }

    public void setAllowPrint(final boolean allowPrint) {
        this.allowPrint = allowPrint;
    }

    public void setChannels(final Set<ChannelVO> channels) {
        this.channels = channels;
    }

    /**
     * Accepts any Integer, including null, 0 and negative numbers; no range is checked here.
     */
    public void setCloseAfterSeconds(final Integer closeAfterSeconds) {
        this.closeAfterSeconds = closeAfterSeconds;
    }

    public void setConfirmationText(final String confirmationText) {
        this.confirmationText = confirmationText;
    }

    public void setContentScript(final CustomScriptVO contentScript) {
        this.contentScript = contentScript;
    }

    public void setContentScriptParameters(final String contentScriptParameters) {
        this.contentScriptParameters = contentScriptParameters;
    }

    public void setCustomSubmitLabel(final String customSubmitLabel) {
        this.customSubmitLabel = customSubmitLabel;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEnabledForActiveUsers(final boolean enabledForActiveUsers) {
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

    public void setOpenRowInNewWindow(final boolean openRowInNewWindow) {
        this.openRowInNewWindow = openRowInNewWindow;
    }

    public void setProfileSection(final ProfileManagementSection profileSection) {
        this.profileSection = profileSection;
    }

    public void setRecordTypes(final Set<RecordTypeVO> recordTypes) {
        this.recordTypes = recordTypes;
    }

    public void setRequireConfirmationCredential(final boolean requireConfirmationCredential) {
        this.requireConfirmationCredential = requireConfirmationCredential;
    }

    public void setResultInformationText(final String resultInformationText) {
        this.resultInformationText = resultInformationText;
    }

    public void setResultType(final CustomOperationResultType resultType) {
        this.resultType = resultType;
    }

    public void setRowAction(final CustomOperationResultPageRowAction rowAction) {
        this.rowAction = rowAction;
    }

    public void setRowLocation(final Location rowLocation) {
        this.rowLocation = rowLocation;
    }

    public void setRowOperation(final CustomOperationVO rowOperation) {
        this.rowOperation = rowOperation;
    }

    /**
     * Passing null leaves the parameters null rather than an empty list, so getRowParameters can
     * then return null.
     */
    public void setRowParameters(final List<String> rowParameters) {
        this.rowParameters = rowParameters;
    }

    public void setRowUrl(final String rowUrl) {
        this.rowUrl = rowUrl;
    }

    public void setScope(final CustomOperationScope scope) {
        this.scope = scope;
    }

    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

    /**
     * As with every primitive flag, there is no unset state: a DTO that never calls this reports
     * false.
     */
    public void setSearchAutomatically(final boolean searchAutomatically) {
        this.searchAutomatically = searchAutomatically;
    }

    public void setShowForm(final CustomOperationShowForm showForm) {
        this.showForm = showForm;
    }

    public void setSubmitWithQrCodeScan(final boolean submitWithQrCodeScan) {
        this.submitWithQrCodeScan = submitWithQrCodeScan;
    }

    public void setSvgIcon(final String svgIcon) {
        this.svgIcon = svgIcon;
    }

    /**
     * Keeps the transfer types as a Set of TransferTypeVO, while CustomOperationData exposes the
     * same element type as a List.
     */
    public void setTransferTypes(final Set<TransferTypeVO> transferTypes) {
        this.transferTypes = transferTypes;
    }

    public void setUserMenu(final UserMainMenu userMenu) {
        this.userMenu = userMenu;
    }
}
