/*
 * Guards raw file operations (listing and saving temp uploads, loading, reading, renaming and
 * removing stored files) by checking the current session's rights before passing each call to the
 * local raw file service. A new temp upload is checked against the custom field it is meant for.
 * Guests may upload only for profile fields editable at registration or for the configured
 * registration wizards. Logged users need an edit, manage, create, view or run right for that
 * field's kind. Existing files are judged by nature: temp files by who saved them, custom field
 * value files by rights over the owning entity and field, imported and document files never. A
 * failed check throws PermissionDeniedException before the delegate is called.
 */
package org.alnovel.security.system;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.system.CustomFieldValueFile;
import org.alnovel.entities.system.CustomWizard;
import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.MenuItemWizard;
import org.alnovel.entities.system.RegistrationWizard;
import org.alnovel.entities.system.TempFile;
import org.alnovel.entities.system.UserWizard;
import org.alnovel.entities.users.BaseContactInfo;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Contact;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QMemberProductCustomWizard;
import org.alnovel.entities.users.QProductAdField;
import org.alnovel.entities.users.QProductMyContactField;
import org.alnovel.entities.users.QProductMyProfileField;
import org.alnovel.entities.users.QProductMyRecordType;
import org.alnovel.entities.users.QProductOperatorProfileField;
import org.alnovel.entities.users.QProductRecordField;
import org.alnovel.entities.users.QProductSystemRecordType;
import org.alnovel.entities.users.QProductUserContactField;
import org.alnovel.entities.users.QProductUserProfileField;
import org.alnovel.entities.users.QProductUserRecordType;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.users.UserRecord;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.entities.utils.RawFile;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.BaseEntityCheck;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.contentmanagement.MenuEntryServiceLocal;
import org.alnovel.impl.marketplace.AdCustomFieldServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.RawFileServiceLocal;
import org.alnovel.impl.users.ContactCustomFieldServiceLocal;
import org.alnovel.impl.users.ProductAccessor;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.RecordFieldHandler;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.products.ViewManageOperation;
import org.alnovel.model.users.recordfields.RecordFieldAction;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.utils.RawFileVO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.security.banking.TransactionServiceSecurity;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.system.RawFileService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class RawFileServiceSecurity extends BaseServiceSecurity implements RawFileService {

    /**
     * Delegate that performs the real file work, reached only after the matching check has passed.
     */
    @Autowired
    private RawFileServiceLocal rawFileService;
    /**
     * Supplies the view/manage operation of an ad field relative to the ad's owner, used when
     * judging ad field value files.
     */
    @Autowired
    private AdCustomFieldServiceLocal adCustomFieldService;
    /**
     * Resolves which record field actions apply for a record type, user and field, used when
     * judging record field value files.
     */
    @Autowired
    private RecordFieldHandler recordFieldHandler;
    /**
     * Decides whether a transaction is accessible, the first condition for viewing a transaction
     * field value file.
     */
    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;
    /**
     * Lists the contact fields editable or visible for a contact's owner, used when judging
     * contact field value files.
     */
    @Autowired
    private ContactCustomFieldServiceLocal contactCustomFieldService;
    /**
     * Lists the menu entries that use a given wizard, used when checking uploads for menu wizard
     * fields.
     */
    @Autowired
    private MenuEntryServiceLocal menuEntryService;

    /**
     * Returns normally when the session may upload a new temp file for customField, and otherwise
     * throws PermissionDeniedException. Guests are settled in the first block and always return or
     * throw there. Logged users go through a chain of type checks in which the first granting
     * right returns. A null field, an unsupported field type or a case with no grant reaches the
     * final throw.
     */
    public void checkPermissionForNewTemp(CustomField<?, ?, ?> customField) {
        SessionData sessionData = getSessionData();
        // For guests, a null field or any field that is neither a user field nor a field of a
        // registration wizard is refused at once.
        if (sessionData.isGuest()) {
            // guests can only manage images for user fields or registration wizard fields
            if (customField == null || !(customField instanceof UserCustomField || (customField instanceof CustomWizardField && ((CustomWizardField) customField).getWizard() instanceof RegistrationWizard))) {
                throw new PermissionDeniedException();
            }
            // A max of zero or less turns off guest uploads entirely, even for fields that would
            // pass the checks below.
            int max = sessionData.getConfiguration().getMaxGuestTempImages();
            if (max <= 0) {
                throw new PermissionDeniedException();
            }

            // Check that the custom field can be edited at registration
            ConfigurationAccessor configuration = sessionData.getConfiguration();
            if (customField instanceof UserCustomField) {
                // Only accept images when editable at registration
                UserCustomField profileField = (UserCustomField) customField;
                QProductMyProfileField t = QProductMyProfileField.productMyProfileField;
                boolean ok = false;
                // One possible initial group is enough, and the first match ends the loop. If any
                // such group allows the basic IMAGE field at registration, every user field
                // passes, whatever its own flag.
                for (UserGroup group : configuration.getPossibleInitialGroups()) {
                    ProductAccessor product = productsHandler.getAccessor(group).product();
                    if (product.getMyProfileFields().isSet(BasicProfileField.IMAGE, t.editableAtRegistration) || (profileField != null && product.getMyProfileFields().isSet(profileField, t.editableAtRegistration))) {
                        ok = true;
                        break;
                    }
                }
                if (!ok) {
                    throw new PermissionDeniedException();
                }
            } else if (customField instanceof CustomWizardField) {
                // Only the configured registration wizards are accepted
                CustomWizard wizard = ((CustomWizardField) customField).getWizard();
                // The wizard must equal the large, medium or small screen registration wizard of
                // the configuration. A registration wizard set in none of the three is refused.
                if (!wizard.equals(configuration.getLargeScreenRegistrationWizard()) &&
                        !wizard.equals(configuration.getMediumScreenRegistrationWizard()) &&
                        !wizard.equals(configuration.getSmallScreenRegistrationWizard())) {
                    throw new PermissionDeniedException();
                }
            } else {
                throw new PermissionDeniedException();
            }

            // Guests stop here, so the checks below apply only to logged users.
            return;
        }

        ProductsAccessor products = sessionData.getProducts();
        if (customField instanceof UserCustomField) {
            // Only accept images when editable
            UserCustomField profileField = (UserCustomField) customField;
            // Any single source of edit rights is enough: own profile, profiles of managed users,
            // operator profiles, or the field being editable at registration for some registration
            // group.
            if (products.product().getMyProfileFields().isSet(profileField, QProductMyProfileField.productMyProfileField.editable)
                    || products.userManagement().getUserProfileFields().isSet(profileField, QProductUserProfileField.productUserProfileField.editable)
                    || products.member().getOperatorProfileFields().isSet(profileField, QProductOperatorProfileField.productOperatorProfileField.editable)
                    || isEditableAtRegistration(profileField, sessionData)) {
                return;
            }

        } else if (customField instanceof AdCustomField) {
            // Check manage permission
            AdCustomField adField = (AdCustomField) customField;
            // Manage right over the field either for own ads or for ads of managed users.
            if (products.member().getMyAdFields().isSet(adField, QProductAdField.productAdField.manage)
                    || products.userManagement().getUserAdFields().isSet(adField, QProductAdField.productAdField.manage)) {
                return;
            }

        } else if (customField instanceof ContactCustomField) {
            // Only accept images when editable
            ContactCustomField contactField = (ContactCustomField) customField;
            if (products.product().getMyContactFields().isSet(contactField, QProductMyContactField.productMyContactField.editable)
                    || products.userManagement().getUserContactFields().isSet(contactField, QProductUserContactField.productUserContactField.editable)) {
                return;
            }

        } else if (customField instanceof ContactInfoField) {
            // Only accept images when editable
            ContactInfoField contactInfoField = (ContactInfoField) customField;
            // Allowed when the field is among the member's contact info fields, or with the
            // general permission to manage users' contact info.
            if (products.member().getContactInfoFields().contains(contactInfoField)
                    || products.userManagement().hasPermission(Permission.USER_CONTACT_INFO_MANAGE)) {
                return;
            }

        } else if (customField instanceof RecordCustomField) {
            // Only accept images when creatable/editable
            RecordCustomField recordField = (RecordCustomField) customField;
            // Check with my records
            for (UserRecordType recordType : products.product().getMyRecordTypes().keysSet(CollectionHelper.asSet(QProductMyRecordType.productMyRecordType.create, QProductMyRecordType.productMyRecordType.edit))) {
                // Only record types with create or edit rights are iterated, and the field itself
                // must then be creatable or editable for that type. The user and system record
                // loops below follow the same rule.
                BooleanPropertiesHolder<RecordCustomField> fields = products.product().getMyRecordFields(recordType);
                if (fields.isSet(recordField, QProductRecordField.productRecordField.create) || fields.isSet(recordField, QProductRecordField.productRecordField.edit)) {
                    return;
                }
            }
            // Check with user records
            for (UserRecordType recordType : products.userManagement().getUserRecordTypes().keysSet(CollectionHelper.asSet(QProductUserRecordType.productUserRecordType.create, QProductUserRecordType.productUserRecordType.edit))) {
                // Same rule, applied to record types of managed users.
                BooleanPropertiesHolder<RecordCustomField> fields = products.userManagement().getUserRecordFields(recordType);
                if (fields.isSet(recordField, QProductRecordField.productRecordField.create) || fields.isSet(recordField, QProductRecordField.productRecordField.edit)) {
                    return;
                }
            }
            // Check with system records
            for (SystemRecordType recordType : products.admin().getSystemRecordTypes().keysSet(CollectionHelper.asSet(QProductSystemRecordType.productSystemRecordType.create, QProductSystemRecordType.productSystemRecordType.edit))) {
                // Same rule, applied to system record types under admin rights.
                BooleanPropertiesHolder<RecordCustomField> fields = products.admin().getSystemRecordFields(recordType);
                if (fields.isSet(recordField, QProductRecordField.productRecordField.create) || fields.isSet(recordField, QProductRecordField.productRecordField.edit)) {
                    return;
                }
            }

        } else if (customField instanceof TransactionCustomField) {
            TransactionCustomField transactionField = (TransactionCustomField) customField;
            // Transaction fields need only visibility, since their values are filled while a
            // transaction is being made.
            if (products.product().getVisibleTransactionFields().contains(transactionField)) {
                return;
            }

        } else if (customField instanceof CustomWizardField) {
            CustomWizardField wizardField = (CustomWizardField) customField;
            CustomWizard wizard = wizardField.getWizard();
            // Each nature that finds no grant breaks out of the switch and falls through to the
            // registration wizard check and then the final throw.
            switch (wizard.getNature()) {
                case REGISTRATION:
                    // Only for guests
                    if (sessionData.isGuest()) {
                        return;
                    }
                    break;
                case SYSTEM:
                    // Check if may run the system wizard
                    if (products.admin().getSystemWizardsRun().contains(wizard)) {
                        return;
                    }
                    break;
                case USER:
                    // Check if may run the user wizard
                    QMemberProductCustomWizard m = QMemberProductCustomWizard.memberProductCustomWizard;
                    // The cast relies on USER nature wizards being UserWizard instances. The run
                    // flag on the member product or managed users' wizards grants access.
                    if (products.member().getWizards().isSet((UserWizard) wizard, m.run) || products.userManagement().getUserWizards().contains(wizard)) {
                        return;
                    }
                    break;
                case MENU:
                    // Check for access to menu entries using this wizard
                    Set<ContentItemVisibility> visibilities = EnumSet.of(ContentItemVisibility.ALL);
                    visibilities.add(sessionData.isGuest() ? ContentItemVisibility.GUESTS : ContentItemVisibility.USERS);
                    // Menu entries count only when they belong to the session's configuration or
                    // one of its ancestors.
                    List<Configuration> configurations = configurationHandler.getAncestors(sessionData.getConfiguration().getConfiguration());
                    // At least one entry matching both the visibility and the configuration
                    // filters grants access. Without one, control continues into default.
                    if (menuEntryService.listByWizard((MenuItemWizard) wizard)
                            .stream()
                            .filter(i -> visibilities.contains(i.getVisibility()))
                            .filter(i -> configurations.contains(i.getConfiguration()))
                            .count() > 0) {
                        return;
                    }
                default:
                    break;
            }
            // Registration wizard are allowed if guest
            if (wizard instanceof RegistrationWizard) {
                if (sessionData.isGuest()) {
                    return;
                }
            }
        }
        // Reached by every path above that did not return.
        throw new PermissionDeniedException();
    }

    /**
     * Manage rights are used for renaming and removing. View rights are used for loading, reading
     * and TempFile visibility.
     */
    public boolean hasManagePermission(RawFile file) {
        return hasPermission(file, true);
    }

    public boolean hasViewPermission(RawFile file) {
        return hasPermission(file, false);
    }

    @Override
    public List<RawFileVO> listTemp(String guestKey, CustomFieldVO customFieldVO) throws FrameworkException {
        // Resolves the field VO to its entity so the upload check runs on the stored field, then
        // lists temp files for the guest key and field.
        CustomField<?, ?, ?> customField = customFieldValueHandler.getCustomField(customFieldVO);
        checkPermissionForNewTemp(customField);
        return rawFileService.listTemp(guestKey, customFieldVO);
    }

    @Override
    public RawFileVO load(Long id) throws FrameworkException {
        // Both load and readContent require view permission on the file.
        checkView(id);
        return rawFileService.load(id);
    }

    @Override
    public SerializableInputStream readContent(Long id) throws FrameworkException {
        checkView(id);
        return rawFileService.readContent(id);
    }

    @Override
    public void remove(Long id) throws FrameworkException {
        checkManage(id);
        rawFileService.remove(id);
    }

    @Override
    public void removeAll(List<Long> ids) {
        // Every id is checked before anything is removed, so one denied id aborts the whole call
        // and no file is removed.
        for (Long id : ids) {
            checkManage(id);
        }
        rawFileService.removeAll(ids);
    }

    @Override
    public void saveName(Long id, String name) throws FrameworkException {
        // Renaming counts as management, like removal.
        checkManage(id);
        rawFileService.saveName(id, name);
    }

    @Override
    public RawFileVO saveTemp(String guestKey, CustomFieldVO customFieldVO, String name, String contentType, SerializableInputStream contentStream) throws FrameworkException {
        // Same upload check as listTemp, done before any content is stored.
        CustomField<?, ?, ?> customField = customFieldValueHandler.getCustomField(customFieldVO);
        checkPermissionForNewTemp(customField);
        return rawFileService.saveTemp(guestKey, customFieldVO, name, contentType, contentStream);
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        // TempFile entities are visible exactly when hasViewPermission grants them, so entity
        // visibility and load/read checks agree.
        return new BaseEntityCheck<TempFile>(TempFile.class) {
            @Override
            public boolean isVisible(SessionData sessionData, TempFile e) {
                return RawFileServiceSecurity.this.hasViewPermission(e);
            }
        };
    }

    private void checkManage(Long id) {
        // Loads the entity by id so the nature-based rules in hasPermission can be applied.
        RawFile file = find(RawFile.class, id);
        if (!hasManagePermission(file)) {
            throw new PermissionDeniedException();
        }
    }

    private void checkView(Long id) {
        RawFile file = find(RawFile.class, id);
        if (!hasViewPermission(file)) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * Dispatches on the file's nature. manage is true for rename and remove and false for load and
     * read.
     */
    private boolean hasPermission(RawFile file, boolean manage) {
        SessionData sessionData = getSessionData();
        switch (file.getNature()) {
        case IMPORTED:
        case DOCUMENT:
            // Imported/document files are never accessible here
            return false;
        case TEMP:
            TempFile temp = (TempFile) file;
            // For temp files the same rule holds for view and manage. The saver gets access, and
            // so does whoever equals the "tempOwner" attribute of the current InvocationContext.
            if (temp.getByUser() != null) {
                // Allow the user that saves or the one set in the InvocationContext
                return ObjectHelper.isOneOf(temp.getByUser(), sessionData.getLoggedUser(), InvocationContext.get().getAttribute("tempOwner"));
            } else {
                // Only guests can access temp files that don't belong to users
                return sessionData.isGuest();
            }
        // Custom field value files are judged by the entity owning the value, which selects the
        // matching field rules below.
        case CUSTOM_FIELD_VALUE:
            // Check the custom field permission
            CustomFieldValueFile custom = (CustomFieldValueFile) file;
            CustomFieldValue<?, ?, ?, ?> fieldValue = custom.getCustomFieldValue();
            SimpleEntity owner = fieldValue.getOwner();
            CustomField<?, ?, ?> customField = fieldValue.getField();
            if (owner instanceof BasicUser) {
                // User profile field
                BasicUser user = (BasicUser) owner;
                UserCustomField field = (UserCustomField) customField;
                // Profile field files map manage to EDIT and view to VIEW on the profile field
                // handler.
                return profileFieldHandler.isAllowed(user, field, manage ? ProfileFieldAction.EDIT : ProfileFieldAction.VIEW);
            } else if (owner instanceof Contact) {
                // User contact field
                Contact contact = (Contact) owner;
                List<ContactCustomField> contactFields;
                if (manage) {
                    // The lists are computed for the contact's owner, and the file is allowed when
                    // the value's field is in the list.
                    contactFields = contactCustomFieldService.listEditable(contact.getOwner());
                } else {
                    contactFields = contactCustomFieldService.listVisible(contact.getOwner());
                }
                return contactFields.contains(customField);
            } else if (owner instanceof BaseContactInfo) {
                // User contact info field
                BaseContactInfo contactInfo = (BaseContactInfo) owner;
                // Contact info files ignore manage. The file's user themselves, or a viewer of
                // that user's group profiles, gets both view and manage.
                return contactInfo.getUser().equals(sessionData.getLoggedUser()) || groupsHandler.getViewProfileOnGroups().contains(contactInfo.getUser().getGroup());
            } else if (owner instanceof BasicAd) {
                // Ad field
                BasicAd ad = (BasicAd) owner;
                AdCustomField field = (AdCustomField) customField;
                // The operation is computed against the ad's owner, and manage or view is then
                // read from it.
                ViewManageOperation operation = adCustomFieldService.getOperation(field, ad.getOwner());
                return manage ? operation.manage() : operation.view();
            } else if (owner instanceof Record) {
                // Record field
                Record record = (Record) owner;
                RecordCustomField field = (RecordCustomField) customField;
                // Stays null for records other than user records, such as system records.
                User user = null;
                if (record instanceof UserRecord) {
                    user = ((UserRecord) record).getUser();
                }
                RecordFieldAction expectedAction;
                if (manage) {
                    // A record that is not yet persisted needs CREATE instead of EDIT. For
                    // example, managing a file on a new user record asks for CREATE, while the
                    // same file on a saved record asks for EDIT.
                    expectedAction = record.isTransient() ? RecordFieldAction.CREATE : RecordFieldAction.EDIT;
                } else {
                    expectedAction = RecordFieldAction.VIEW;
                }
                Set<RecordFieldAction> actions = recordFieldHandler.getFieldActions(record.getType(), user, field);
                return actions.contains(expectedAction);
            } else if (owner instanceof Transaction) {
                // Transaction field: view only
                if (manage) {
                    return false;
                }
                Transaction transaction = (Transaction) owner;
                TransactionCustomField field = (TransactionCustomField) customField;
                // Both the transaction must be accessible and the field must be visible in the
                // session's product.
                return transactionServiceSecurity.isAccessible(transaction) && sessionData.getProducts().product().getVisibleTransactionFields().contains(field);
            }
        }

        // Reached by owner types not handled above.
        return false;
    }

    /**
     * Reads the editableAtRegistration flag of the profile field in the product of one given
     * group.
     */
    private boolean isEditableAtRegistration(UserCustomField profileField, Group group) {
        return productsHandler.getAccessor(group).product().getMyProfileFields().isSet(profileField, QProductMyProfileField.productMyProfileField.editableAtRegistration);
    }

    private boolean isEditableAtRegistration(UserCustomField profileField, SessionData sessionData) {
        // The Boolean argument is passed as asMember when listing possible registration groups,
        // and any group with the flag set makes the field editable.
        Function<Boolean, Boolean> isEditable = asMember -> groupsHandler.getPossibleRegistrationGroups(false, asMember).stream().anyMatch(group -> isEditableAtRegistration(profileField, group));
        boolean editable = isEditable.apply(false);
        // The asMember=true lookup runs only for brokers, and only when the first lookup found no
        // group.
        if (!editable && sessionData.isBroker()) {
            editable = isEditable.apply(true);
        }
        return editable;
    }
}
