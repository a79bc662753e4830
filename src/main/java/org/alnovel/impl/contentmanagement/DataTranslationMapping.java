/*
 * Builds, once when the class is initialized, a registry from every DataTranslationType to a
 * DataTranslationEntityMapping, and serves it through get. The static block calls map for each
 * type with a query-type entity path and an optional global flag. map stores a new mapping in
 * TYPE_TO_MAPPING and returns it, and chained calls on that object add translatable properties
 * (each with a property type and a message key), descriptions per entity class, and ordering.
 * After the last entry, the block compares the registered keys with EnumSet.allOf and aborts class
 * initialization if any constant was left unmapped. The map is private and is written only during
 * that initialization, so get is the only way other code reads it.
 */
package org.alnovel.impl.contentmanagement;

import static org.alnovel.model.contentmanagement.translations.DataTranslationPropertyType.MULTI_LINE;
import static org.alnovel.model.contentmanagement.translations.DataTranslationPropertyType.RICH_TEXT;
import static org.alnovel.model.contentmanagement.translations.DataTranslationPropertyType.SINGLE_LINE;

import com.querydsl.core.types.EntityPath;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.access.QAccessClientPrincipalType;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.access.QIdentityProvider;
import org.alnovel.entities.access.QPasswordType;
import org.alnovel.entities.access.QPrincipalType;
import org.alnovel.entities.banking.AccountFee;
import org.alnovel.entities.banking.QAccountFee;
import org.alnovel.entities.banking.QAccountType;
import org.alnovel.entities.banking.QCurrency;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.banking.QTransactionCustomField;
import org.alnovel.entities.banking.QTransactionCustomFieldPossibleValue;
import org.alnovel.entities.banking.QTransactionCustomFieldPossibleValueCategory;
import org.alnovel.entities.banking.QTransferFee;
import org.alnovel.entities.banking.QTransferFilter;
import org.alnovel.entities.banking.QTransferStatus;
import org.alnovel.entities.banking.QTransferStatusFlow;
import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.banking.QVoucherCategory;
import org.alnovel.entities.banking.QVoucherConfiguration;
import org.alnovel.entities.banking.QVoucherCustomField;
import org.alnovel.entities.banking.QVoucherCustomFieldPossibleValue;
import org.alnovel.entities.banking.QVoucherCustomFieldPossibleValueCategory;
import org.alnovel.entities.banking.QVoucherType;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValue;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValueCategory;
import org.alnovel.entities.banking.TransferFee;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.VoucherCustomFieldPossibleValue;
import org.alnovel.entities.banking.VoucherCustomFieldPossibleValueCategory;
import org.alnovel.entities.contentmanagement.AdminHelpContent;
import org.alnovel.entities.contentmanagement.Banner;
import org.alnovel.entities.contentmanagement.BaseStaticContent;
import org.alnovel.entities.contentmanagement.DocumentCustomField;
import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValue;
import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValueCategory;
import org.alnovel.entities.contentmanagement.DynamicDocument;
import org.alnovel.entities.contentmanagement.FloatingPage;
import org.alnovel.entities.contentmanagement.FooterContent;
import org.alnovel.entities.contentmanagement.FrontendDashboardContent;
import org.alnovel.entities.contentmanagement.FrontendFooterContent;
import org.alnovel.entities.contentmanagement.FrontendHomeContent;
import org.alnovel.entities.contentmanagement.GuestHomeContent;
import org.alnovel.entities.contentmanagement.HeaderContent;
import org.alnovel.entities.contentmanagement.HomeContent;
import org.alnovel.entities.contentmanagement.LoggedUserHomeContent;
import org.alnovel.entities.contentmanagement.LoginFooterContent;
import org.alnovel.entities.contentmanagement.LoginHeaderContent;
import org.alnovel.entities.contentmanagement.MenuEntry;
import org.alnovel.entities.contentmanagement.MenuGroup;
import org.alnovel.entities.contentmanagement.MenuItem;
import org.alnovel.entities.contentmanagement.MobileHelpContent;
import org.alnovel.entities.contentmanagement.MobilePage;
import org.alnovel.entities.contentmanagement.MobilePosHelpContent;
import org.alnovel.entities.contentmanagement.PayFooterContent;
import org.alnovel.entities.contentmanagement.PayHeaderContent;
import org.alnovel.entities.contentmanagement.QBanner;
import org.alnovel.entities.contentmanagement.QBaseHomeContent;
import org.alnovel.entities.contentmanagement.QBaseStaticContent;
import org.alnovel.entities.contentmanagement.QDocumentCustomField;
import org.alnovel.entities.contentmanagement.QDocumentCustomFieldPossibleValue;
import org.alnovel.entities.contentmanagement.QDocumentCustomFieldPossibleValueCategory;
import org.alnovel.entities.contentmanagement.QDynamicDocument;
import org.alnovel.entities.contentmanagement.QMenuEntry;
import org.alnovel.entities.contentmanagement.QMenuItem;
import org.alnovel.entities.contentmanagement.QMobilePage;
import org.alnovel.entities.contentmanagement.QSharedDocument;
import org.alnovel.entities.contentmanagement.StaticDocument;
import org.alnovel.entities.contentmanagement.UserHelpContent;
import org.alnovel.entities.contentmanagement.WelcomeContent;
import org.alnovel.entities.marketplace.AdCustomFieldPossibleValue;
import org.alnovel.entities.marketplace.AdCustomFieldPossibleValueCategory;
import org.alnovel.entities.marketplace.QAdCategory;
import org.alnovel.entities.marketplace.QAdCustomField;
import org.alnovel.entities.marketplace.QAdCustomFieldPossibleValue;
import org.alnovel.entities.marketplace.QAdCustomFieldPossibleValueCategory;
import org.alnovel.entities.messaging.QMessageCategory;
import org.alnovel.entities.system.CustomOperationField;
import org.alnovel.entities.system.CustomOperationFieldPossibleValue;
import org.alnovel.entities.system.CustomOperationFieldPossibleValueCategory;
import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.CustomWizardFieldPossibleValue;
import org.alnovel.entities.system.CustomWizardFieldPossibleValueCategory;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.system.QCustomOperation;
import org.alnovel.entities.system.QCustomOperationField;
import org.alnovel.entities.system.QCustomOperationFieldPossibleValue;
import org.alnovel.entities.system.QCustomOperationFieldPossibleValueCategory;
import org.alnovel.entities.system.QCustomWizard;
import org.alnovel.entities.system.QCustomWizardField;
import org.alnovel.entities.system.QCustomWizardFieldPossibleValue;
import org.alnovel.entities.system.QCustomWizardFieldPossibleValueCategory;
import org.alnovel.entities.system.QCustomWizardStep;
import org.alnovel.entities.system.QDirectWizard;
import org.alnovel.entities.system.QExportFormat;
import org.alnovel.entities.system.QTextSmsOperationConfiguration;
import org.alnovel.entities.system.TextSmsOperationConfiguration;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.BrokerGroup;
import org.alnovel.entities.users.BrokerProduct;
import org.alnovel.entities.users.ContactCustomFieldPossibleValue;
import org.alnovel.entities.users.ContactCustomFieldPossibleValueCategory;
import org.alnovel.entities.users.ContactInfoFieldPossibleValue;
import org.alnovel.entities.users.ContactInfoFieldPossibleValueCategory;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.MemberGroup;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.QBasicGroup;
import org.alnovel.entities.users.QContactCustomField;
import org.alnovel.entities.users.QContactCustomFieldPossibleValue;
import org.alnovel.entities.users.QContactCustomFieldPossibleValueCategory;
import org.alnovel.entities.users.QContactInfoField;
import org.alnovel.entities.users.QContactInfoFieldPossibleValue;
import org.alnovel.entities.users.QContactInfoFieldPossibleValueCategory;
import org.alnovel.entities.users.QPrivacyControl;
import org.alnovel.entities.users.QProduct;
import org.alnovel.entities.users.QRecordCustomField;
import org.alnovel.entities.users.QRecordCustomFieldPossibleValue;
import org.alnovel.entities.users.QRecordCustomFieldPossibleValueCategory;
import org.alnovel.entities.users.QRecordSection;
import org.alnovel.entities.users.QRecordType;
import org.alnovel.entities.users.QUserCustomField;
import org.alnovel.entities.users.QUserCustomFieldPossibleValue;
import org.alnovel.entities.users.QUserCustomFieldPossibleValueCategory;
import org.alnovel.entities.users.QUserGroup;
import org.alnovel.entities.users.QUserSection;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordCustomFieldPossibleValue;
import org.alnovel.entities.users.RecordCustomFieldPossibleValueCategory;
import org.alnovel.entities.users.RecordSection;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.UserCustomFieldPossibleValue;
import org.alnovel.entities.users.UserCustomFieldPossibleValueCategory;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.model.access.AccessKeys.PasswordTypes;
import org.alnovel.model.access.AccessKeys.PrincipalTypes;
import org.alnovel.model.banking.BankingKeys.Currencies;
import org.alnovel.model.banking.BankingKeys.TransferTypes;
import org.alnovel.model.banking.BankingKeys.VoucherConfigurations;
import org.alnovel.model.banking.BankingKeys.VoucherTypes;
import org.alnovel.model.contentmanagement.ContentManagementKeys.ContentItems;
import org.alnovel.model.contentmanagement.ContentManagementKeys.Documents;
import org.alnovel.model.contentmanagement.ContentManagementKeys.MobilePages;
import org.alnovel.model.contentmanagement.ContentManagementKeys.StaticContents;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.general.GeneralKeys.Ui;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.SystemKeys.Configurations;
import org.alnovel.model.system.SystemKeys.Fields;
import org.alnovel.model.system.SystemKeys.Operations;
import org.alnovel.model.system.SystemKeys.SmsOperationConfigurations;
import org.alnovel.model.system.SystemKeys.WizardSteps;
import org.alnovel.model.system.SystemKeys.Wizards;
import org.alnovel.model.users.UsersKeys.Groups;
import org.alnovel.model.users.UsersKeys.PrivacyControls;
import org.alnovel.model.users.UsersKeys.Products;
import org.alnovel.model.users.UsersKeys.RecordFields;
import org.alnovel.model.users.UsersKeys.RecordSections;
import org.alnovel.model.users.UsersKeys.RecordTypes;
import org.alnovel.model.users.UsersKeys.UserSections;

/**
 * Holds the data translation type mapping
 */
public class DataTranslationMapping {

    /**
     * Keyed by DataTranslationType and filled only by the two map overloads while the static block
     * runs. The field must stay declared above the static block: Java runs static initializers in
     * source order, so if it came after the block, the first map call would find it still null and
     * throw NullPointerException while the class loads. Only the reference is final; put still
     * changes the contents, and a second map call for the same type would replace the earlier
     * entry without any error.
     */
    private static final Map<DataTranslationType, DataTranslationEntityMapping> TYPE_TO_MAPPING = new HashMap<>();

    /**
     * Returns the mapping the static block registered for the given type. Class initialization
     * aborts unless every enum constant has been mapped, and map never stores null, so a lookup
     * with a real constant always succeeds once the class is usable. The null branch below is
     * reached only when type itself is null.
     */
    public static DataTranslationEntityMapping get(DataTranslationType type) {
        // HashMap accepts null as a lookup key and answers null when no such key was stored, which
        // is the case for a null type here.
        DataTranslationEntityMapping mapping = TYPE_TO_MAPPING.get(type);
        if (mapping == null) {
            // For a null type the message ends in the word null, so callers get an
            // IllegalArgumentException instead of a NullPointerException.
            throw new IllegalArgumentException("No data translation type mapping for " + type);
        }
        // The instance handed back is the one held in the map, not a copy, so any state a caller
        // changes on it is seen by every later get for the same type.
        return mapping;
    }

    /**
     * Registers a mapping with global set to false. Most entries below use this form, while the
     * configuration entry, the access entries and three content-management entries call the
     * three-argument overload with true.
     */
    private static DataTranslationEntityMapping map(DataTranslationType type, EntityPath<?> path) {
        return map(type, path, false);
    }

    /**
     * Creates the mapping, stores it under its type and returns that same object so the static
     * block can chain configuration calls on it. The put runs before any chained call, so the
     * first call in each chain acts on the very instance held in TYPE_TO_MAPPING.
     */
    private static DataTranslationEntityMapping map(DataTranslationType type, EntityPath<?> path, boolean global) {
        DataTranslationEntityMapping mapping = new DataTranslationEntityMapping(type, path, global);
        TYPE_TO_MAPPING.put(type, mapping);
        return mapping;
    }

    static {
        // Map each translation type

        map(DataTranslationType.CONFIGURATION, QConfiguration.configuration, true)
                .property(QConfiguration.configuration.name, SINGLE_LINE, Ui.NAME)
                .property(QConfiguration.configuration.applicationName, SINGLE_LINE, Configurations.APPLICATION_NAME)
                .property(QConfiguration.configuration.applicationUsername, SINGLE_LINE, Configurations.APPLICATION_USERNAME)
                .property(QConfiguration.configuration.nameLabel, SINGLE_LINE, Configurations.NAME_LABEL);

        // ACCESS

        map(DataTranslationType.CHANNEL, QChannel.channel, true)
                .property(QChannel.channel.name, SINGLE_LINE, Ui.NAME);
        // Export formats have the same shape as the channel entry above: registered as global,
        // with one single-line name keyed by Ui.NAME and no description or ordering call.
        map(DataTranslationType.EXPORT_FORMAT, QExportFormat.exportFormat, true)
                .property(QExportFormat.exportFormat.name, SINGLE_LINE, Ui.NAME);
        // Principal types mix paths from two query types: the name comes from the QPrincipalType
        // root passed to map, while the plural name and the multi-line information message come
        // from QAccessClientPrincipalType paths, each keyed by a PrincipalTypes constant.
        map(DataTranslationType.PRINCIPAL_TYPE, QPrincipalType.principalType, true)
                .property(QPrincipalType.principalType.name, SINGLE_LINE, Ui.NAME)
                .property(QAccessClientPrincipalType.accessClientPrincipalType.pluralName, SINGLE_LINE, PrincipalTypes.PLURAL_NAME)
                .property(QAccessClientPrincipalType.accessClientPrincipalType.informationMessage, MULTI_LINE, PrincipalTypes.INFORMATION_MESSAGE);
        // Password types add a multi-line registration description next to the name; like the
        // other entries in the access section, this one is registered as global.
        map(DataTranslationType.PASSWORD_TYPE, QPasswordType.passwordType, true)
                .property(QPasswordType.passwordType.name, SINGLE_LINE, Ui.NAME)
                .property(QPasswordType.passwordType.descriptionOnRegistration, MULTI_LINE, PasswordTypes.DESCRIPTION_ON_REGISTRATION);

        // BANKING

        map(DataTranslationType.CURRENCIES, QCurrency.currency)
                .property(QCurrency.currency.name, SINGLE_LINE, Ui.NAME)
                .property(QCurrency.currency.symbol, SINGLE_LINE, Currencies.SYMBOL)
                .property(QCurrency.currency.prefix, SINGLE_LINE, Currencies.CURRENCY_PREFIX, true)
                .property(QCurrency.currency.suffix, SINGLE_LINE, Currencies.CURRENCY_SUFFIX, true)
                .property(QCurrency.currency.displayTemplate, SINGLE_LINE, Currencies.DISPLAY_TEMPLATE)
        ;
        // Account types carry only a name. Like every entry in the banking section, this one uses
        // the two-argument map, so global is false.
        map(DataTranslationType.ACCOUNT_TYPES, QAccountType.accountType)
                .property(QAccountType.accountType.name, SINGLE_LINE, Ui.NAME);
        // Transfer types get description and ordering from a single call on the from() path of the
        // transfer type. The confirmation message and default feedback comments come from
        // QPaymentTransferType paths rather than the QTransferType root, while the
        // empty-description value and the display template stay on the root, each with its own
        // TransferTypes key.
        map(DataTranslationType.TRANSFER_TYPES, QTransferType.transferType)
                .descriptionAndOrderBy(TransferType.class, QTransferType.transferType.from())
                .property(QTransferType.transferType.name, SINGLE_LINE, Ui.NAME)
                .property(QPaymentTransferType.paymentTransferType.confirmationMessage, MULTI_LINE, TransferTypes.CONFIRMATION_MESSAGE)
                .property(QPaymentTransferType.paymentTransferType.defaultFeedbackComments, MULTI_LINE, TransferTypes.DEFAULT_FEEDBACK_COMMENTS)
                .property(QTransferType.transferType.valueForEmptyDescription, MULTI_LINE, TransferTypes.VALUE_FOR_EMPTY_DESCRIPTION)
                .property(QTransferType.transferType.displayTemplate, SINGLE_LINE, TransferTypes.DISPLAY_TEMPLATE);
        // Transfer filters carry only a single-line name keyed by Ui.NAME.
        map(DataTranslationType.TRANSFER_FILTERS, QTransferFilter.transferFilter)
                .property(QTransferFilter.transferFilter.name, SINGLE_LINE, Ui.NAME);
        // Account fees are described and ordered by their accountType() path through the combined
        // call, and then translate a name.
        map(DataTranslationType.ACCOUNT_FEES, QAccountFee.accountFee)
                .descriptionAndOrderBy(AccountFee.class, QAccountFee.accountFee.accountType())
                .property(QAccountFee.accountFee.name, SINGLE_LINE, Ui.NAME);
        // Transfer fees sit two levels below the objects they are grouped under, so the combined
        // call is not used. Two description calls name the from() of the original transfer type
        // and then the original transfer type itself, and orderBy receives those same two paths in
        // the same outer-to-inner order, with the fee's own path as the last key.
        map(DataTranslationType.TRANSFER_FEES, QTransferFee.transferFee)
                .description(TransferFee.class, QTransferFee.transferFee.originalTransferType().from())
                .description(TransferFee.class, QTransferFee.transferFee.originalTransferType())
                .property(QTransferFee.transferFee.name, SINGLE_LINE, Ui.NAME)
                .orderBy(QTransferFee.transferFee.originalTransferType().from(), QTransferFee.transferFee.originalTransferType(), QTransferFee.transferFee);
        // Transaction custom fields translate a name, a multi-line information text and an
        // all-selected label. SystemKeys.Fields.NAME and Fields.NAME are the same constant,
        // because Fields is imported as SystemKeys.Fields; this holds in every field entry
        // whichever spelling it uses.
        map(DataTranslationType.TRANSACTION_FIELDS, QTransactionCustomField.transactionCustomField)
                .property(QTransactionCustomField.transactionCustomField.name, SINGLE_LINE, SystemKeys.Fields.NAME)
                .property(QTransactionCustomField.transactionCustomField.informationText, MULTI_LINE, Fields.INFORMATION_TEXT)
                .property(QTransactionCustomField.transactionCustomField.allSelectedLabel, SINGLE_LINE, Fields.ALL_SELECTED_LABEL);
        // Possible values put the property call before descriptionAndOrderBy. They are described
        // and ordered by the owning field() path, and their single-line value uses
        // Fields.POSSIBLE_VALUE_VALUE.
        map(DataTranslationType.TRANSACTION_FIELD_POSSIBLE_VALUES, QTransactionCustomFieldPossibleValue.transactionCustomFieldPossibleValue)
                .property(QTransactionCustomFieldPossibleValue.transactionCustomFieldPossibleValue.value, SINGLE_LINE, Fields.POSSIBLE_VALUE_VALUE)
                .descriptionAndOrderBy(TransactionCustomFieldPossibleValue.class, QTransactionCustomFieldPossibleValue.transactionCustomFieldPossibleValue.field());
        // Possible value categories have the same shape as possible values but translate a name
        // with Fields.NAME, again described and ordered by the owning field().
        map(DataTranslationType.TRANSACTION_FIELD_POSSIBLE_VALUE_CATEGORIES, QTransactionCustomFieldPossibleValueCategory.transactionCustomFieldPossibleValueCategory)
                .property(QTransactionCustomFieldPossibleValueCategory.transactionCustomFieldPossibleValueCategory.name, SINGLE_LINE, Fields.NAME)
                .descriptionAndOrderBy(TransactionCustomFieldPossibleValueCategory.class, QTransactionCustomFieldPossibleValueCategory.transactionCustomFieldPossibleValueCategory.field());
        // Transfer status flows carry only a name.
        map(DataTranslationType.TRANSFER_STATUS_FLOWS, QTransferStatusFlow.transferStatusFlow)
                .property(QTransferStatusFlow.transferStatusFlow.name, SINGLE_LINE, Ui.NAME);
        // Transfer statuses translate a name and are described and ordered by the flow() path of
        // each status.
        map(DataTranslationType.TRANSFER_STATUSES, QTransferStatus.transferStatus)
                .property(QTransferStatus.transferStatus.name, SINGLE_LINE, Ui.NAME)
                .descriptionAndOrderBy(TransferStatus.class, QTransferStatus.transferStatus.flow());

        // VOUCHERS

        map(DataTranslationType.VOUCHER_CONFIGURATIONS, QVoucherConfiguration.voucherConfiguration)
                .property(QVoucherConfiguration.voucherConfiguration.name, SINGLE_LINE, Ui.NAME)
                .property(QVoucherConfiguration.voucherConfiguration.accountName, SINGLE_LINE, VoucherConfigurations.ACCOUNT_NAME);
        // Voucher categories carry only a name.
        map(DataTranslationType.VOUCHER_CATEGORIES, QVoucherCategory.voucherCategory)
                .property(QVoucherCategory.voucherCategory.name, SINGLE_LINE, Ui.NAME);
        // Voucher types reuse VoucherConfigurations.ACCOUNT_NAME for their account name, the same
        // key the voucher configuration entry above uses, instead of a VoucherTypes key; the title
        // and the multi-line description do use VoucherTypes keys.
        map(DataTranslationType.VOUCHER_TYPES, QVoucherType.voucherType)
                .property(QVoucherType.voucherType.name, SINGLE_LINE, Ui.NAME)
                .property(QVoucherType.voucherType.voucherTitle, SINGLE_LINE, VoucherTypes.VOUCHER_TITLE)
                .property(QVoucherType.voucherType.voucherDescription, MULTI_LINE, VoucherTypes.VOUCHER_DESCRIPTION)
                .property(QVoucherType.voucherType.accountName, SINGLE_LINE, VoucherConfigurations.ACCOUNT_NAME);
        // Voucher custom fields repeat the three-property shape of transaction fields, with no
        // description or ordering call.
        map(DataTranslationType.VOUCHER_FIELDS, QVoucherCustomField.voucherCustomField)
                .property(QVoucherCustomField.voucherCustomField.name, SINGLE_LINE, SystemKeys.Fields.NAME)
                .property(QVoucherCustomField.voucherCustomField.informationText, MULTI_LINE, Fields.INFORMATION_TEXT)
                .property(QVoucherCustomField.voucherCustomField.allSelectedLabel, SINGLE_LINE, Fields.ALL_SELECTED_LABEL);
        // Voucher field possible values mirror the transaction version: a single-line value,
        // described and ordered by the owning field().
        map(DataTranslationType.VOUCHER_FIELD_POSSIBLE_VALUES, QVoucherCustomFieldPossibleValue.voucherCustomFieldPossibleValue)
                .property(QVoucherCustomFieldPossibleValue.voucherCustomFieldPossibleValue.value, SINGLE_LINE, Fields.POSSIBLE_VALUE_VALUE)
                .descriptionAndOrderBy(VoucherCustomFieldPossibleValue.class, QVoucherCustomFieldPossibleValue.voucherCustomFieldPossibleValue.field());
        // Voucher field possible value categories mirror the transaction categories: a name with
        // Fields.NAME, described and ordered by field().
        map(DataTranslationType.VOUCHER_FIELD_POSSIBLE_VALUE_CATEGORIES, QVoucherCustomFieldPossibleValueCategory.voucherCustomFieldPossibleValueCategory)
                .property(QVoucherCustomFieldPossibleValueCategory.voucherCustomFieldPossibleValueCategory.name, SINGLE_LINE, Fields.NAME)
                .descriptionAndOrderBy(VoucherCustomFieldPossibleValueCategory.class, QVoucherCustomFieldPossibleValueCategory.voucherCustomFieldPossibleValueCategory.field());

        // USERS

        map(DataTranslationType.GROUPS, QBasicGroup.basicGroup)
                .description(GroupSet.class, Groups.NATURE_GROUP_SET)
                .description(AdminGroup.class, Groups.NATURE_ADMIN_GROUP)
                .description(BrokerGroup.class, Groups.NATURE_BROKER_GROUP)
                .description(MemberGroup.class, Groups.NATURE_MEMBER_GROUP)
                .property(QBasicGroup.basicGroup.name, SINGLE_LINE, Ui.NAME)
                .property(QUserGroup.userGroup.initialGroupDisplayName, SINGLE_LINE, Groups.INITIAL_GROUP_DISPLAY_NAME)
                .property(QUserGroup.userGroup.initialGroupDescription, MULTI_LINE, Groups.INITIAL_GROUP_DESCRIPTION)
                // Order by nature and then name
                .orderBy(QueryHelper.enumOrdinal(QBasicGroup.basicGroup.nature).asc(), QBasicGroup.basicGroup.name.asc());
        // Products take the same approach as groups above: one description call for each concrete
        // product class, each with its own nature key from Products, and then a name. Products
        // list three such classes where groups list four, and they read no property through a
        // subtype query path.
        map(DataTranslationType.PRODUCTS, QProduct.product)
                .description(AdminProduct.class, Products.NATURE_ADMIN)
                .description(MemberProduct.class, Products.NATURE_MEMBER)
                .description(BrokerProduct.class, Products.NATURE_BROKER)
                .property(QProduct.product.name, SINGLE_LINE, Ui.NAME)
                // Order by nature and then name
                .orderBy(QueryHelper.enumOrdinal(QProduct.product.nature).asc(), QProduct.product.name.asc());
        // Identity providers carry only a name, keyed by SystemKeys.Fields.NAME instead of the
        // Ui.NAME used by most other entries that carry only a name, and they are registered with
        // global false.
        map(DataTranslationType.IDENTITY_PROVIDER, QIdentityProvider.identityProvider)
                .property(QIdentityProvider.identityProvider.name, SINGLE_LINE, SystemKeys.Fields.NAME);
        // Profile fields use QUserCustomField paths with the standard three field properties and
        // no description or ordering call.
        map(DataTranslationType.PROFILE_FIELDS, QUserCustomField.userCustomField)
                .property(QUserCustomField.userCustomField.name, SINGLE_LINE, SystemKeys.Fields.NAME)
                .property(QUserCustomField.userCustomField.informationText, MULTI_LINE, Fields.INFORMATION_TEXT)
                .property(QUserCustomField.userCustomField.allSelectedLabel, SINGLE_LINE, Fields.ALL_SELECTED_LABEL);
        // Profile field possible values follow the shared possible-value shape, described and
        // ordered by their field().
        map(DataTranslationType.PROFILE_FIELD_POSSIBLE_VALUES, QUserCustomFieldPossibleValue.userCustomFieldPossibleValue)
                .property(QUserCustomFieldPossibleValue.userCustomFieldPossibleValue.value, SINGLE_LINE, Fields.POSSIBLE_VALUE_VALUE)
                .descriptionAndOrderBy(UserCustomFieldPossibleValue.class, QUserCustomFieldPossibleValue.userCustomFieldPossibleValue.field());
        // Profile field possible value categories translate a name and are described and ordered
        // by their field().
        map(DataTranslationType.PROFILE_FIELD_POSSIBLE_VALUE_CATEGORIES, QUserCustomFieldPossibleValueCategory.userCustomFieldPossibleValueCategory)
                .property(QUserCustomFieldPossibleValueCategory.userCustomFieldPossibleValueCategory.name, SINGLE_LINE, Fields.NAME)
                .descriptionAndOrderBy(UserCustomFieldPossibleValueCategory.class, QUserCustomFieldPossibleValueCategory.userCustomFieldPossibleValueCategory.field());
        // Privacy controls take the key for their multi-line information text from
        // PrivacyControls, not the Fields.INFORMATION_TEXT used by the custom field entries.
        map(DataTranslationType.PRIVACY_CONTROLS, QPrivacyControl.privacyControl)
                .property(QPrivacyControl.privacyControl.name, SINGLE_LINE, SystemKeys.Fields.NAME)
                .property(QPrivacyControl.privacyControl.informationText, MULTI_LINE, PrivacyControls.INFORMATION_TEXT);
        // Contact custom fields use the standard name, information text and all-selected label
        // properties.
        map(DataTranslationType.CONTACT_FIELDS, QContactCustomField.contactCustomField)
                .property(QContactCustomField.contactCustomField.name, SINGLE_LINE, SystemKeys.Fields.NAME)
                .property(QContactCustomField.contactCustomField.informationText, MULTI_LINE, Fields.INFORMATION_TEXT)
                .property(QContactCustomField.contactCustomField.allSelectedLabel, SINGLE_LINE, Fields.ALL_SELECTED_LABEL);
        // Contact field possible values are described and ordered by their owning field().
        map(DataTranslationType.CONTACT_FIELD_POSSIBLE_VALUES, QContactCustomFieldPossibleValue.contactCustomFieldPossibleValue)
                .property(QContactCustomFieldPossibleValue.contactCustomFieldPossibleValue.value, SINGLE_LINE, Fields.POSSIBLE_VALUE_VALUE)
                .descriptionAndOrderBy(ContactCustomFieldPossibleValue.class, QContactCustomFieldPossibleValue.contactCustomFieldPossibleValue.field());
        // Contact field possible value categories translate a name and are described and ordered
        // by field().
        map(DataTranslationType.CONTACT_FIELD_POSSIBLE_VALUE_CATEGORIES, QContactCustomFieldPossibleValueCategory.contactCustomFieldPossibleValueCategory)
                .property(QContactCustomFieldPossibleValueCategory.contactCustomFieldPossibleValueCategory.name, SINGLE_LINE, Fields.NAME)
                .descriptionAndOrderBy(ContactCustomFieldPossibleValueCategory.class, QContactCustomFieldPossibleValueCategory.contactCustomFieldPossibleValueCategory.field());
        // Contact info fields repeat the standard three field properties on QContactInfoField
        // paths.
        map(DataTranslationType.CONTACT_INFO_FIELDS, QContactInfoField.contactInfoField)
                .property(QContactInfoField.contactInfoField.name, SINGLE_LINE, SystemKeys.Fields.NAME)
                .property(QContactInfoField.contactInfoField.informationText, MULTI_LINE, Fields.INFORMATION_TEXT)
                .property(QContactInfoField.contactInfoField.allSelectedLabel, SINGLE_LINE, Fields.ALL_SELECTED_LABEL);
        // Contact info field possible values follow the same value-plus-field() shape.
        map(DataTranslationType.CONTACT_INFO_FIELD_POSSIBLE_VALUES, QContactInfoFieldPossibleValue.contactInfoFieldPossibleValue)
                .property(QContactInfoFieldPossibleValue.contactInfoFieldPossibleValue.value, SINGLE_LINE, Fields.POSSIBLE_VALUE_VALUE)
                .descriptionAndOrderBy(ContactInfoFieldPossibleValue.class, QContactInfoFieldPossibleValue.contactInfoFieldPossibleValue.field());
        // Contact info field possible value categories translate a name and are described and
        // ordered by field().
        map(DataTranslationType.CONTACT_INFO_FIELD_POSSIBLE_VALUE_CATEGORIES, QContactInfoFieldPossibleValueCategory.contactInfoFieldPossibleValueCategory)
                .property(QContactInfoFieldPossibleValueCategory.contactInfoFieldPossibleValueCategory.name, SINGLE_LINE, Fields.NAME)
                .descriptionAndOrderBy(ContactInfoFieldPossibleValueCategory.class, QContactInfoFieldPossibleValueCategory.contactInfoFieldPossibleValueCategory.field());

        // MARKETPLACE

        map(DataTranslationType.AD_CATEGORIES, QAdCategory.adCategory)
                .property(QAdCategory.adCategory.name, SINGLE_LINE, Ui.NAME);
        // Ad custom fields use the standard three field properties with no description or ordering
        // call.
        map(DataTranslationType.AD_FIELDS, QAdCustomField.adCustomField)
                .property(QAdCustomField.adCustomField.name, SINGLE_LINE, SystemKeys.Fields.NAME)
                .property(QAdCustomField.adCustomField.informationText, MULTI_LINE, Fields.INFORMATION_TEXT)
                .property(QAdCustomField.adCustomField.allSelectedLabel, SINGLE_LINE, Fields.ALL_SELECTED_LABEL);
        // Ad field possible values are described and ordered by their owning field().
        map(DataTranslationType.AD_FIELD_POSSIBLE_VALUES, QAdCustomFieldPossibleValue.adCustomFieldPossibleValue)
                .property(QAdCustomFieldPossibleValue.adCustomFieldPossibleValue.value, SINGLE_LINE, Fields.POSSIBLE_VALUE_VALUE)
                .descriptionAndOrderBy(AdCustomFieldPossibleValue.class, QAdCustomFieldPossibleValue.adCustomFieldPossibleValue.field());
        // Ad field possible value categories translate a name and are described and ordered by
        // field().
        map(DataTranslationType.AD_FIELD_POSSIBLE_VALUE_CATEGORIES, QAdCustomFieldPossibleValueCategory.adCustomFieldPossibleValueCategory)
                .property(QAdCustomFieldPossibleValueCategory.adCustomFieldPossibleValueCategory.name, SINGLE_LINE, Fields.NAME)
                .descriptionAndOrderBy(AdCustomFieldPossibleValueCategory.class, QAdCustomFieldPossibleValueCategory.adCustomFieldPossibleValueCategory.field());

        // RECORDS

        map(DataTranslationType.RECORD_TYPES, QRecordType.recordType)
                .description(SystemRecordType.class, RecordTypes.NATURE_SYSTEM)
                .description(UserRecordType.class, RecordTypes.NATURE_USER)
                .property(QRecordType.recordType.name, SINGLE_LINE, Ui.NAME)
                .property(QRecordType.recordType.pluralName, SINGLE_LINE, RecordTypes.PLURAL_NAME)
                .property(QRecordType.recordType.displayTemplate, SINGLE_LINE, RecordTypes.DISPLAY_TEMPLATE)
                .property(QRecordType.recordType.informationText, RICH_TEXT, RecordTypes.INFORMATION_TEXT)
                // Order by nature and then name
                .orderBy(QueryHelper.enumOrdinal(QRecordType.recordType.nature).asc(), QRecordType.recordType.name.asc());
        // Record sections translate a name and a rich-text information text, and are described
        // through a resolver instead of a path: the lambda returns names.getName for the section's
        // record type. The cast gives the lambda its target type, so section is typed as
        // RecordSection and getRecordType can be called on it. Ordering uses the recordType()
        // path.
        map(DataTranslationType.RECORD_SECTIONS, QRecordSection.recordSection)
                .property(QRecordSection.recordSection.name, SINGLE_LINE, SystemKeys.Fields.NAME)
                .property(QRecordSection.recordSection.informationText, RICH_TEXT, RecordSections.INFORMATION_TEXT)
                .description(RecordSection.class, (DataTranslationEntityMapping.DescriptionResolver<RecordSection>) (section, messages, names) -> names.getName(section.getRecordType()))
                .orderBy(QRecordSection.recordSection.recordType());
        // Record custom fields are described through a resolver because a field's record type can
        // be null, which the lambda below checks; ordering still uses the recordType() path.
        map(DataTranslationType.RECORD_FIELDS, QRecordCustomField.recordCustomField)
                .property(QRecordCustomField.recordCustomField.name, SINGLE_LINE, SystemKeys.Fields.NAME)
                .property(QRecordCustomField.recordCustomField.informationText, MULTI_LINE, Fields.INFORMATION_TEXT)
                .property(QRecordCustomField.recordCustomField.allSelectedLabel, SINGLE_LINE, Fields.ALL_SELECTED_LABEL)
                .description(RecordCustomField.class, (DataTranslationEntityMapping.DescriptionResolver<RecordCustomField>) (field, messages, names) -> {
                    // Read once so that the null test and the name lookup see the same value.
                    RecordType recordType = field.getRecordType();
                    // A null record type yields the translated RecordFields.SHARED_FIELDS message;
                    // otherwise the name comes from names. For example, a field attached to a
                    // record type is described by that type's name, while a field with no record
                    // type is described by the shared-fields text.
                    return recordType == null ? messages.message(RecordFields.SHARED_FIELDS) : names.getName(recordType);
                })
                .orderBy(QRecordCustomField.recordCustomField.recordType());
        // Record field possible values register two descriptions in order: first a resolver that
        // reaches the record type through the value's field, then the field() path. orderBy then
        // gets field().recordType(), field() and the value's own path, matching the order of the
        // two descriptions.
        map(DataTranslationType.RECORD_FIELD_POSSIBLE_VALUES, QRecordCustomFieldPossibleValue.recordCustomFieldPossibleValue)
                .description(RecordCustomFieldPossibleValue.class, (DataTranslationEntityMapping.DescriptionResolver<RecordCustomFieldPossibleValue>) (value, messages, names) -> {
                    // Goes through getField() first, because the record type is reached from the
                    // field, not from the value itself.
                    RecordType recordType = value.getField().getRecordType();
                    // Same null rule as for record fields: a value whose field has no record type
                    // is described with the SHARED_FIELDS message.
                    return recordType == null ? messages.message(RecordFields.SHARED_FIELDS) : names.getName(recordType);
                })
                .description(RecordCustomFieldPossibleValue.class, QRecordCustomFieldPossibleValue.recordCustomFieldPossibleValue.field())
                .property(QRecordCustomFieldPossibleValue.recordCustomFieldPossibleValue.value, SINGLE_LINE, Fields.POSSIBLE_VALUE_VALUE)
                .orderBy(QRecordCustomFieldPossibleValue.recordCustomFieldPossibleValue.field().recordType(), QRecordCustomFieldPossibleValue.recordCustomFieldPossibleValue.field(), QRecordCustomFieldPossibleValue.recordCustomFieldPossibleValue);
        // Record field possible value categories use the same two-description form as the possible
        // values above, with a name in place of a value and the same three ordering paths.
        map(DataTranslationType.RECORD_FIELD_POSSIBLE_VALUE_CATEGORIES, QRecordCustomFieldPossibleValueCategory.recordCustomFieldPossibleValueCategory)
                .description(RecordCustomFieldPossibleValueCategory.class, (DataTranslationEntityMapping.DescriptionResolver<RecordCustomFieldPossibleValueCategory>) (category, messages, names) -> {
                    // Reaches the record type through the category's field, as the possible-value
                    // resolver does.
                    RecordType recordType = category.getField().getRecordType();
                    // A field without a record type makes the category's first description the
                    // SHARED_FIELDS message; otherwise it is the record type's name.
                    return recordType == null ? messages.message(RecordFields.SHARED_FIELDS) : names.getName(recordType);
                })
                .description(RecordCustomFieldPossibleValueCategory.class, QRecordCustomFieldPossibleValueCategory.recordCustomFieldPossibleValueCategory.field())
                .property(QRecordCustomFieldPossibleValueCategory.recordCustomFieldPossibleValueCategory.name, SINGLE_LINE, Fields.NAME)
                .orderBy(QRecordCustomFieldPossibleValueCategory.recordCustomFieldPossibleValueCategory.field().recordType(), QRecordCustomFieldPossibleValueCategory.recordCustomFieldPossibleValueCategory.field(), QRecordCustomFieldPossibleValueCategory.recordCustomFieldPossibleValueCategory);

        // USER-SECTIONS

        map(DataTranslationType.USER_SECTIONS, QUserSection.userSection)
                .property(QUserSection.userSection.name, SINGLE_LINE, SystemKeys.Fields.NAME)
                .property(QUserSection.userSection.informationText, RICH_TEXT, UserSections.INFORMATION_TEXT)
                .property(QUserSection.userSection.description, MULTI_LINE, Ui.DESCRIPTION);

        // CONTENT MANAGEMENT

        map(DataTranslationType.STATIC_CONTENT, QBaseStaticContent.baseStaticContent, true)
                .description(BaseStaticContent.class, QBaseStaticContent.baseStaticContent.configuration())
                .description(HeaderContent.class, StaticContents.TYPE_MAIN_WEB)
                .description(HeaderContent.class, StaticContents.NATURE_HEADER)
                .description(FooterContent.class, StaticContents.TYPE_MAIN_WEB)
                .description(FooterContent.class, StaticContents.NATURE_FOOTER)
                .description(LoggedUserHomeContent.class, StaticContents.TYPE_MAIN_WEB)
                .description(LoggedUserHomeContent.class, StaticContents.NATURE_LOGGED_USER_HOME)
                .description(FrontendHomeContent.class, StaticContents.TYPE_FRONTEND)
                .description(FrontendHomeContent.class, StaticContents.NATURE_FRONTEND_HOME)
                .description(FrontendDashboardContent.class, StaticContents.TYPE_FRONTEND)
                .description(FrontendDashboardContent.class, StaticContents.NATURE_FRONTEND_DASHBOARD)
                .description(FrontendFooterContent.class, StaticContents.TYPE_FRONTEND)
                .description(FrontendFooterContent.class, StaticContents.NATURE_FRONTEND_FOOTER)
                .description(GuestHomeContent.class, StaticContents.TYPE_MAIN_WEB)
                .description(GuestHomeContent.class, StaticContents.NATURE_GUEST_HOME)
                .description(AdminHelpContent.class, StaticContents.TYPE_MAIN_WEB)
                .description(AdminHelpContent.class, StaticContents.NATURE_ADMIN_HELP)
                .description(UserHelpContent.class, StaticContents.TYPE_MAIN_WEB)
                .description(UserHelpContent.class, StaticContents.NATURE_USER_HELP)
                .description(LoginHeaderContent.class, StaticContents.TYPE_MOBILE)
                .description(LoginHeaderContent.class, StaticContents.NATURE_LOGIN_HEADER)
                .description(LoginFooterContent.class, StaticContents.TYPE_MOBILE)
                .description(LoginFooterContent.class, StaticContents.NATURE_LOGIN_FOOTER)
                .description(WelcomeContent.class, StaticContents.NATURE_WELCOME)
                .description(HomeContent.class, StaticContents.NATURE_HOME)
                .description(MobileHelpContent.class, StaticContents.TYPE_MOBILE)
                .description(MobileHelpContent.class, StaticContents.NATURE_MOBILE_HELP)
                .description(MobilePosHelpContent.class, StaticContents.TYPE_MOBILE)
                .description(MobilePosHelpContent.class, StaticContents.NATURE_MOBILE_POS_HELP)

                .description(PayHeaderContent.class, StaticContents.TYPE_PAY)
                .description(PayHeaderContent.class, StaticContents.NATURE_PAY_HEADER)
                .description(PayFooterContent.class, StaticContents.TYPE_PAY)
                .description(PayFooterContent.class, StaticContents.NATURE_PAY_FOOTER)

                // Custom property for home title
                .property(QBaseHomeContent.baseHomeContent.title, SINGLE_LINE, StaticContents.HOME_TITLE)
                // Generic property for content
                .property(QBaseStaticContent.baseStaticContent.content, RICH_TEXT, StaticContents.CONTENT)
                // Order by configuration name, nature and id
                .orderBy(QBaseStaticContent.baseStaticContent.configuration().name.asc(), QueryHelper.enumOrdinal(QBaseStaticContent.baseStaticContent.nature).asc(), QBaseStaticContent.baseStaticContent.id.asc());
        // Menu entries are global. A description by configuration() is registered for MenuEntry
        // before the nature keys for the group, item and floating page classes. The title and
        // rich-text content come from QMenuItem paths, so only the name is read from the
        // QMenuEntry root.
        map(DataTranslationType.MENU_ENTRIES, QMenuEntry.menuEntry, true)
                .description(MenuEntry.class, QMenuEntry.menuEntry.configuration())
                .description(MenuGroup.class, ContentItems.MENU_NATURE_GROUP)
                .description(MenuItem.class, ContentItems.MENU_NATURE_ITEM)
                .description(FloatingPage.class, ContentItems.MENU_NATURE_FLOATING_PAGE)
                .property(QMenuEntry.menuEntry.name, SINGLE_LINE, ContentItems.NAME)
                .property(QMenuItem.menuItem.title, SINGLE_LINE, ContentItems.MENU_TITLE)
                .property(QMenuItem.menuItem.content, RICH_TEXT, ContentItems.MENU_CONTENT)
                // Order by type and then name
                .orderBy(QueryHelper.enumOrdinal(QMenuEntry.menuEntry.nature).asc(), QMenuEntry.menuEntry.name.asc());
        // Banners are global and are described and ordered by their configuration() path; the name
        // uses ContentItems.NAME and the content is rich text.
        map(DataTranslationType.BANNERS, QBanner.banner, true)
                .descriptionAndOrderBy(Banner.class, QBanner.banner.configuration())
                .property(QBanner.banner.name, SINGLE_LINE, ContentItems.NAME)
                .property(QBanner.banner.content, RICH_TEXT, ContentItems.BANNER_CONTENT);
        // Mobile pages have the same shape as banners, but they go through the two-argument map,
        // so unlike banners they are not global, and their keys come from MobilePages.
        map(DataTranslationType.MOBILE_PAGES, QMobilePage.mobilePage)
                .descriptionAndOrderBy(MobilePage.class, QMobilePage.mobilePage.configuration())
                .property(QMobilePage.mobilePage.name, SINGLE_LINE, MobilePages.NAME)
                .property(QMobilePage.mobilePage.content, RICH_TEXT, MobilePages.CONTENT);
        // SMS texts are described and ordered by a path two steps away, from the operation
        // configuration through channelConfiguration() to its configuration(), and they translate
        // one multi-line text.
        map(DataTranslationType.SMS_TEXTS, QTextSmsOperationConfiguration.textSmsOperationConfiguration)
                .descriptionAndOrderBy(TextSmsOperationConfiguration.class, QTextSmsOperationConfiguration.textSmsOperationConfiguration.channelConfiguration().configuration())
                .property(QTextSmsOperationConfiguration.textSmsOperationConfiguration.text, MULTI_LINE, SmsOperationConfigurations.TEXT);
        // Message categories carry only a name.
        map(DataTranslationType.MESSAGE_CATEGORIES, QMessageCategory.messageCategory)
                .property(QMessageCategory.messageCategory.name, SINGLE_LINE, Ui.NAME);
        // Documents get a nature description for each of the static and dynamic document classes.
        // Name and description come from the QSharedDocument root, while the rich-text content
        // comes from a QDynamicDocument path. Ordering uses QueryHelper.enumOrdinal on the
        // discriminator, not on a nature field, followed by the name.
        map(DataTranslationType.DOCUMENTS, QSharedDocument.sharedDocument)
                .description(StaticDocument.class, Documents.NATURE_STATIC)
                .description(DynamicDocument.class, Documents.NATURE_DYNAMIC)
                .property(QSharedDocument.sharedDocument.name, SINGLE_LINE, Ui.NAME)
                .property(QSharedDocument.sharedDocument.description, MULTI_LINE, Ui.DESCRIPTION)
                .property(QDynamicDocument.dynamicDocument.content, RICH_TEXT, Documents.CONTENT)
                .orderBy(QueryHelper.enumOrdinal(QSharedDocument.sharedDocument.discriminator).asc(), QSharedDocument.sharedDocument.name.asc());
        // Document fields are described and ordered by their document() path through the combined
        // call, with the standard three field properties.
        map(DataTranslationType.DOCUMENT_FIELDS, QDocumentCustomField.documentCustomField)
                .descriptionAndOrderBy(DocumentCustomField.class, QDocumentCustomField.documentCustomField.document())
                .property(QDocumentCustomField.documentCustomField.name, SINGLE_LINE, SystemKeys.Fields.NAME)
                .property(QDocumentCustomField.documentCustomField.informationText, MULTI_LINE, Fields.INFORMATION_TEXT)
                .property(QDocumentCustomField.documentCustomField.allSelectedLabel, SINGLE_LINE, Fields.ALL_SELECTED_LABEL);
        // Document field possible values use the two-level form: descriptions for
        // field().document() and then field(), and orderBy on those two paths followed by the
        // value's own path.
        map(DataTranslationType.DOCUMENT_FIELD_POSSIBLE_VALUES, QDocumentCustomFieldPossibleValue.documentCustomFieldPossibleValue)
                .description(DocumentCustomFieldPossibleValue.class, QDocumentCustomFieldPossibleValue.documentCustomFieldPossibleValue.field().document())
                .description(DocumentCustomFieldPossibleValue.class, QDocumentCustomFieldPossibleValue.documentCustomFieldPossibleValue.field())
                .property(QDocumentCustomFieldPossibleValue.documentCustomFieldPossibleValue.value, SINGLE_LINE, Fields.POSSIBLE_VALUE_VALUE)
                .orderBy(QDocumentCustomFieldPossibleValue.documentCustomFieldPossibleValue.field().document(), QDocumentCustomFieldPossibleValue.documentCustomFieldPossibleValue.field(), QDocumentCustomFieldPossibleValue.documentCustomFieldPossibleValue);
        // Categories repeat that two-level form. Their name uses SystemKeys.Fields.NAME, which is
        // the same constant as the Fields.NAME used by the category entries in the other sections.
        map(DataTranslationType.DOCUMENT_FIELD_POSSIBLE_VALUE_CATEGORIES, QDocumentCustomFieldPossibleValueCategory.documentCustomFieldPossibleValueCategory)
                .description(DocumentCustomFieldPossibleValueCategory.class, QDocumentCustomFieldPossibleValueCategory.documentCustomFieldPossibleValueCategory.field().document())
                .description(DocumentCustomFieldPossibleValueCategory.class, QDocumentCustomFieldPossibleValueCategory.documentCustomFieldPossibleValueCategory.field())
                .property(QDocumentCustomFieldPossibleValueCategory.documentCustomFieldPossibleValueCategory.name, SINGLE_LINE, SystemKeys.Fields.NAME)
                .orderBy(QDocumentCustomFieldPossibleValueCategory.documentCustomFieldPossibleValueCategory.field().document(), QDocumentCustomFieldPossibleValueCategory.documentCustomFieldPossibleValueCategory.field(), QDocumentCustomFieldPossibleValueCategory.documentCustomFieldPossibleValueCategory);

        // CUSTOM OPERATIONS

        map(DataTranslationType.CUSTOM_OPERATIONS, QCustomOperation.customOperation)
                .property(QCustomOperation.customOperation.name, SINGLE_LINE, Ui.NAME)
                .property(QCustomOperation.customOperation.label, SINGLE_LINE, Operations.LABEL)
                .property(QCustomOperation.customOperation.customSubmitLabel, SINGLE_LINE, Operations.CUSTOM_SUBMIT_LABEL)
                .property(QCustomOperation.customOperation.confirmationText, MULTI_LINE, Operations.CONFIRMATION_TEXT)
                .property(QCustomOperation.customOperation.informationText, RICH_TEXT, Operations.INFORMATION_TEXT)
                .property(QCustomOperation.customOperation.resultInformationText, RICH_TEXT, Operations.RESULT_INFORMATION_TEXT);
        // Custom operation fields are described and ordered by their customOperation() path, with
        // the standard three field properties.
        map(DataTranslationType.CUSTOM_OPERATION_FIELDS, QCustomOperationField.customOperationField)
                .descriptionAndOrderBy(CustomOperationField.class, QCustomOperationField.customOperationField.customOperation())
                .property(QCustomOperationField.customOperationField.name, SINGLE_LINE, SystemKeys.Fields.NAME)
                .property(QCustomOperationField.customOperationField.informationText, MULTI_LINE, Fields.INFORMATION_TEXT)
                .property(QCustomOperationField.customOperationField.allSelectedLabel, SINGLE_LINE, Fields.ALL_SELECTED_LABEL);
        // Custom operation field possible values use the two-level form:
        // field().customOperation(), then field(), then the value itself for ordering.
        map(DataTranslationType.CUSTOM_OPERATION_FIELD_POSSIBLE_VALUES, QCustomOperationFieldPossibleValue.customOperationFieldPossibleValue)
                .description(CustomOperationFieldPossibleValue.class, QCustomOperationFieldPossibleValue.customOperationFieldPossibleValue.field().customOperation())
                .description(CustomOperationFieldPossibleValue.class, QCustomOperationFieldPossibleValue.customOperationFieldPossibleValue.field())
                .property(QCustomOperationFieldPossibleValue.customOperationFieldPossibleValue.value, SINGLE_LINE, Fields.POSSIBLE_VALUE_VALUE)
                .orderBy(QCustomOperationFieldPossibleValue.customOperationFieldPossibleValue.field().customOperation(), QCustomOperationFieldPossibleValue.customOperationFieldPossibleValue.field(), QCustomOperationFieldPossibleValue.customOperationFieldPossibleValue);
        // Custom operation field possible value categories repeat the two-level form and translate
        // a name.
        map(DataTranslationType.CUSTOM_OPERATION_FIELD_POSSIBLE_VALUE_CATEGORIES, QCustomOperationFieldPossibleValueCategory.customOperationFieldPossibleValueCategory)
                .description(CustomOperationFieldPossibleValueCategory.class, QCustomOperationFieldPossibleValueCategory.customOperationFieldPossibleValueCategory.field().customOperation())
                .description(CustomOperationFieldPossibleValueCategory.class, QCustomOperationFieldPossibleValueCategory.customOperationFieldPossibleValueCategory.field())
                .property(QCustomOperationFieldPossibleValueCategory.customOperationFieldPossibleValueCategory.name, SINGLE_LINE, SystemKeys.Fields.NAME)
                .orderBy(QCustomOperationFieldPossibleValueCategory.customOperationFieldPossibleValueCategory.field().customOperation(), QCustomOperationFieldPossibleValueCategory.customOperationFieldPossibleValueCategory.field(), QCustomOperationFieldPossibleValueCategory.customOperationFieldPossibleValueCategory);

        // CUSTOM WIZARDS

        map(DataTranslationType.CUSTOM_WIZARDS, QCustomWizard.customWizard)
                .property(QCustomWizard.customWizard.name, SINGLE_LINE, Ui.NAME)
                .property(QDirectWizard.directWizard.label, SINGLE_LINE, Wizards.LABEL);
        // Wizard steps translate a name, a title and a rich-text information text, with no
        // description or ordering call. The wizard entry above reads its label through
        // QDirectWizard rather than the QCustomWizard root.
        map(DataTranslationType.CUSTOM_WIZARD_STEPS, QCustomWizardStep.customWizardStep)
                .property(QCustomWizardStep.customWizardStep.name, SINGLE_LINE, Ui.NAME)
                .property(QCustomWizardStep.customWizardStep.title, SINGLE_LINE, WizardSteps.TITLE)
                .property(QCustomWizardStep.customWizardStep.informationText, RICH_TEXT, WizardSteps.INFORMATION_TEXT);
        // Custom wizard fields are described and ordered by their wizard() path, with the standard
        // three field properties.
        map(DataTranslationType.CUSTOM_WIZARD_FIELDS, QCustomWizardField.customWizardField)
                .descriptionAndOrderBy(CustomWizardField.class, QCustomWizardField.customWizardField.wizard())
                .property(QCustomWizardField.customWizardField.name, SINGLE_LINE, SystemKeys.Fields.NAME)
                .property(QCustomWizardField.customWizardField.informationText, MULTI_LINE, Fields.INFORMATION_TEXT)
                .property(QCustomWizardField.customWizardField.allSelectedLabel, SINGLE_LINE, Fields.ALL_SELECTED_LABEL);
        // Custom wizard field possible values use the two-level form: field().wizard(), then
        // field(), then the value itself for ordering.
        map(DataTranslationType.CUSTOM_WIZARD_FIELD_POSSIBLE_VALUES, QCustomWizardFieldPossibleValue.customWizardFieldPossibleValue)
                .description(CustomWizardFieldPossibleValue.class, QCustomWizardFieldPossibleValue.customWizardFieldPossibleValue.field().wizard())
                .description(CustomWizardFieldPossibleValue.class, QCustomWizardFieldPossibleValue.customWizardFieldPossibleValue.field())
                .property(QCustomWizardFieldPossibleValue.customWizardFieldPossibleValue.value, SINGLE_LINE, Fields.POSSIBLE_VALUE_VALUE)
                .orderBy(QCustomWizardFieldPossibleValue.customWizardFieldPossibleValue.field().wizard(), QCustomWizardFieldPossibleValue.customWizardFieldPossibleValue.field(), QCustomWizardFieldPossibleValue.customWizardFieldPossibleValue);
        // Custom wizard field possible value categories repeat the two-level form and translate a
        // name.
        map(DataTranslationType.CUSTOM_WIZARD_FIELD_POSSIBLE_VALUE_CATEGORIES, QCustomWizardFieldPossibleValueCategory.customWizardFieldPossibleValueCategory)
                .description(CustomWizardFieldPossibleValueCategory.class, QCustomWizardFieldPossibleValueCategory.customWizardFieldPossibleValueCategory.field().wizard())
                .description(CustomWizardFieldPossibleValueCategory.class, QCustomWizardFieldPossibleValueCategory.customWizardFieldPossibleValueCategory.field())
                .property(QCustomWizardFieldPossibleValueCategory.customWizardFieldPossibleValueCategory.name, SINGLE_LINE, SystemKeys.Fields.NAME)
                .orderBy(QCustomWizardFieldPossibleValueCategory.customWizardFieldPossibleValueCategory.field().wizard(), QCustomWizardFieldPossibleValueCategory.customWizardFieldPossibleValueCategory.field(), QCustomWizardFieldPossibleValueCategory.customWizardFieldPossibleValueCategory);

        // Ensure all translation types have mapping

        Set<DataTranslationType> set = EnumSet.allOf(DataTranslationType.class);
        // EnumSet.allOf returns a new mutable set of every constant, so removing the mapped keys
        // leaves exactly the constants that no map call registered, without changing
        // TYPE_TO_MAPPING.
        set.removeAll(TYPE_TO_MAPPING.keySet());
        // An empty set means every constant is mapped, which is what allows get to treat a missing
        // entry as coming only from a null type.
        if (!set.isEmpty()) {
            // Throwing here aborts class initialization: the first use of the class gets an
            // ExceptionInInitializerError that wraps this exception, and later uses get
            // NoClassDefFoundError. For example, a constant added to DataTranslationType without a
            // map call leaves the set holding just that constant, and the message lists it in
            // brackets.
            throw new IllegalStateException("The data translation mapping is missing the following types: " + set);
        }
    }
}
