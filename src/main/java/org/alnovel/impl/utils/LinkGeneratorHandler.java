package org.alnovel.impl.utils;

import java.math.BigDecimal;
import java.util.Map;

import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.messaging.IncomingMessage;
import org.alnovel.entities.system.CustomWizardExecution;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.InviteToken;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomWizardExecutionStorage;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.model.messaging.notificationsettings.EmailUnsubscribeType;
import org.alnovel.model.utils.Location;

/**
 * Builds URLs for the link kinds in LinkType. The constants are interface fields, so they are
 * implicitly public, static and final.
 */
public interface LinkGeneratorHandler {

    /**
     * The names mirror the method arguments below: entityIdParam for location, urlFilePart for
     * mobileRedirect, the payment entries for easyInvoice's parameters, and execution and storage
     * for the wizard redirect.
     */
    static final String ATTR_TYPE = "type";
    static final String ATTR_VALIDATION_KEY = "validationKey";
    static final String ATTR_USER = "user";
    static final String ATTR_LOCATION = "location";
    static final String ATTR_ENTITY_ID = "entityId";
    static final String ATTR_ENTITY_ID_PARAM = "entityIdParam";
    static final String ATTR_URL_FILE_PART = "urlFilePart";
    static final String ATTR_MOBILE_URL_FILE_PART = "mobileUrlFilePart";
    static final String ATTR_EXTERNAL_REDIRECT_EXECUTION = "externalRedirectExecution";
    static final String ATTR_EXECUTION = "execution";
    static final String ATTR_STORAGE = "storage";
    static final String ATTR_TICKET = "ticket";
    static final String ATTR_PAYMENT_TO = "paymentTo";
    static final String ATTR_PAYMENT_AMOUNT = "paymentAmount";
    static final String ATTR_PAYMENT_TYPE = "paymentType";
    static final String ATTR_PAYMENT_CURRENCY = "paymentCurrency";
    static final String ATTR_PAYMENT_DESCRIPTION = "paymentDescription";
    static final String ATTR_PAYMENT_CUSTOM_VALUES = "paymentCustomValues";

    /**
     * Prepare a login URL for the given configuration
     */
    String login(ConfigurationAccessor configuration);

    /**
     * Prepare an url for a registration or profile change validation key
     */
    String registrationValidation(String code, BasicUser user);

    /**
     * Prepare an url for an email change validation key
     */
    String emailChange(String code, BasicUser user);

    /**
     * Prepare an url for a forgot password code
     */
    String forgotPassword(String code, BasicUser user);

    /**
     * Prepare an url for a given location, without specifying a particular entity id
     */
    String location(Location location, BasicUser user);

    /**
     * Prepare an url for a given location and entity id
     */
    String location(Location location, Long entityId, BasicUser user);

    /**
     * Prepare an url for a given location and entity id, using the given entityIdParam as the name of the property used for the entity id
     */
    String location(Location location, String entityIdParam, Long entityId, BasicUser user);

    /**
     * Prepare a custom wizard external redirection
     */
    String customWizardExternalRedirect(CustomWizardExecution custom, CustomWizardExecutionStorage storage);

    /**
     * Prepare a custom operation external redirection
     */
    String customOperationExternalRedirect(ExternalRedirectExecution external);

    /**
     * Prepare a mobile redirect for the given URL file part and user
     */
    String mobileRedirect(String urlFilePart, BasicUser user);

    /**
     * Returns a url file part for a mobile link. That means it will contain the context path and appropriate route.
     */
    String mobile(String urlFilePart);

    /**
     * Generates the url to reply the given message
     */
    String replyMessage(IncomingMessage replyTo);

    /**
     * Generates the url for paying a ticket
     */
    String ticket(Ticket ticket);

    /**
     * Generates the url for easy invoice
     */
    String easyInvoice(LocateUserResult to,
                       BigDecimal amount,
                       String subject,
                       Currency currency,
                       PaymentTransferType transferType,
                       Map<TransactionCustomField, String> customValues);

    /**
     * Prepare an url to resume a custom wizard execution
     */
    String customWizardExecution(CustomWizardExecution execution, CustomWizardExecutionStorage storage);

    /**
     * Prepare an url for unsubscribing from e-mails of the given type
     */
    String emailUnsubscribe(EmailUnsubscribeType type, BasicUser user);

    /**
     * Prepare an url for the home page of the given user
     */
    String home(BasicUser user);

    /**
     * Prepare the callback url of an identity provider
     */
    String identityProviderCallback(IdentityProvider identityProvider);

    /**
     * Prepare the url to which an identity provider redirects after the given request
     */
    String identityProviderRedirect(IdentityProvider identityProvider, String requestId);

    /**
     * Prepare an url for accepting an invitation
     */
    String invite(InviteToken inviteToken);

    /**
     * Prepare a login URL for the given user
     */
    String login(BasicUser user);

    /**
     * Returns the URL scheme of the mobile application
     */
    String mobileScheme();

    /**
     * Prepare an url for completing a registration after an external payment
     */
    String registrationWithExternalPayment(ExternalPayment invoice);

    /**
     * Prepare the root url for the given user
     */
    String root(BasicUser user);

    /**
     * Prepare an url for the voucher information page
     */
    String voucherInfo();

    /**
     * Prepare an url for the information page of the given voucher
     */
    String voucherInfo(Voucher voucher);
}
