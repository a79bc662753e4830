/*
 * Builds the absolute URLs the application hands out, such as redirect callbacks, wizard runs,
 * payments, validation keys, login, home, mobile and voucher links. Most public methods choose a
 * path, often the "/ui/..." form or the "/classic/#..." form by the frontend set for a user. They
 * then collect named parameters and call doGenerateLink. doGenerateLink runs the link generation
 * script from the user's configuration, or the current one, and returns any non-blank script
 * result as it is. Otherwise it joins the path to a root. By default the root is root(user), which
 * goes through the same script with type ROOT and an empty path.
 */
package org.alnovel.impl.utils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.messaging.IncomingMessage;
import org.alnovel.entities.system.CustomScriptConfiguration;
import org.alnovel.entities.system.CustomWizardExecution;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.InviteToken;
import org.alnovel.entities.users.User;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.banking.VoucherServiceLocal;
import org.alnovel.impl.messaging.NotificationSettingsServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.system.CustomWizardExecutionStorage;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.impl.users.UserFrontendSettingsServiceLocal;
import org.alnovel.model.messaging.notificationsettings.EmailUnsubscribeType;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.model.utils.Location;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class LinkGeneratorHandlerImpl extends BaseNetworkedHandlerImpl implements LinkGeneratorHandler {

    /**
     * Supplies the id mask that is applied to every entity id written into a path.
     */
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    @Lazy
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    @Lazy
    private UserFrontendSettingsServiceLocal userFrontendSettingsService;
    @Autowired
    @Lazy
    private NotificationSettingsServiceLocal notificationSettingsService;
    @Autowired
    @Lazy
    private VoucherServiceLocal voucherService;
    @Autowired
    private InvokerHandler invokerHandler;

    @Override
    public String customOperationExternalRedirect(final ExternalRedirectExecution execution) {
        // The execution id is masked before it goes into the URL.
        Long id = applicationHandler.getIdMask().apply(execution.getId());
        String path;
        // The mobile channel ignores the frontend choice and passes the id and token as query
        // parameters.
        if (execution.getChannel().isMobile()) {
            // The execution uses the mobile channel. Use the mobile redirector URL
            path = "/mobile-redirect/" + "externalRedirect?id=" + id + "&token=" + execution.getVerificationToken();
        } else {
            if (newFrontend(execution.getLoggedUser())) {
                path = "/ui/operations/callback/" + id + "/" + execution.getVerificationToken();
            } else {
                path = "/external-redirect-callback/" + id + "/" + execution.getVerificationToken();
            }
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("execution", execution);
        params.put("externalRedirectExecution", execution);
        // The frontend is chosen by the logged user, but the script and the root use the
        // execution's user.
        return doGenerateLink(LinkType.EXTERNAL_REDIRECT, execution.getUser(), path, params);
    }

    @Override
    public String customWizardExecution(final CustomWizardExecution execution, final CustomWizardExecutionStorage storage) {
        String path;
        if (newFrontend(execution.getLoggedUser())) {
            path = "/ui/wizards/run/" + execution.getKey();
        } else {
            path = "/classic/#system.wizards.run!key=" + execution.getKey();
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("execution", execution);
        params.put("storage", storage);
        // Unlike the redirect links, the logged user here both picks the frontend and owns the
        // link.
        return doGenerateLink(LinkType.WIZARD_EXECUTION, execution.getLoggedUser(), path, params);
    }

    @Override
    public String customWizardExternalRedirect(final CustomWizardExecution execution, final CustomWizardExecutionStorage storage) {
        String path;
        if (execution.getChannel().isMobile()) {
            // The execution uses the mobile channel. Use the mobile redirector URL
            path = "/mobile-redirect/" + "wizardExternalRedirect?key=" + execution.getKey();
        } else {
            if (newFrontend(execution.getLoggedUser())) {
                path = "/ui/wizards/callback/" + execution.getKey();
            } else {
                path = "/wizard-external-callback/" + execution.getKey();
            }
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("execution", execution);
        params.put("storage", storage);
        return doGenerateLink(LinkType.WIZARD_EXTERNAL_REDIRECT, execution.getUser(), path, params);
    }

    @Override
    public String easyInvoice(final LocateUserResult to, final BigDecimal amount,
            final String description, final Currency currency, final PaymentTransferType paymentType,
            final Map<TransactionCustomField, String> customValues) {
        IdMask idMask = applicationHandler.getIdMask();
        StringBuilder path = new StringBuilder("/pay");
        path.append("?to=");
        // The principal type prefix is added only when the type has an internal name. For example,
        // type "username" and principal "user1" give "/pay?to=username:user1".
        if (to.getPrincipalType() != null && to.getPrincipalType().getInternalName() != null) {
            path.append(to.getPrincipalType().getInternalName()).append(":");
        }
        path.append(StringHelper.encodeURIComponent(to.getPrincipal()));
        if (amount != null) {
            // toPlainString avoids exponent notation, so an amount of 1E+3 is written as "1000".
            path.append("&amount=").append(amount.toPlainString());
        }
        if (currency != null) {
            // The qualified internal name is used, with the masked id as the default value.
            path.append("&currency=").append(ObjectHelper.defaultValue(entityManagerHandler.getQualifiedInternalName(currency), idMask.apply(currency.getId())));
        }
        if (paymentType != null) {
            path.append("&type=").append(ObjectHelper.defaultValue(entityManagerHandler.getQualifiedInternalName(paymentType), idMask.apply(paymentType.getId())));
        }
        // The principal, the description and custom field values are URL-encoded. Internal names
        // are appended as they are.
        if (StringHelper.isNotBlank(description)) {
            path.append("&description=").append(StringHelper.encodeURIComponent(description));
        }
        if (CollectionHelper.isNotEmpty(customValues)) {
            customValues.forEach((f, v) -> {
                // Each custom field becomes its own query parameter, keyed by the field's internal
                // name, in the map's iteration order.
                path.append('&').append(f.getInternalName()).append('=').append(StringHelper.encodeURIComponent(v));
            });
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("paymentTo", to);
        params.put("paymentAmount", amount);
        params.put("paymentCurrency", currency);
        params.put("paymentType", paymentType);
        params.put("paymentDescription", description);
        params.put("paymentCustomValues", customValues);
        // The link belongs to the payee user.
        return doGenerateLink(LinkType.EASY_INVOICE, to.getUser(), path.toString(), params);
    }

    @Override
    public String emailChange(final String key, final BasicUser user) {
        String path;
        if (newFrontend(user)) {
            path = "/ui/users/validate-email-change/" + key;
        } else {
            path = "/content/users/validateEmailChange?key=" + key;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("validationKey", key);
        return doGenerateLink(LinkType.EMAIL_CHANGE, user, path, params);
    }

    @Override
    public String emailUnsubscribe(final EmailUnsubscribeType type, final BasicUser user) {
        // The unsubscribe key comes from the notification settings for this user and type, and it
        // forms the whole path after "/unsubscribe/".
        String key = notificationSettingsService.keyForEmailUnsubscribe(user, type);
        String path = "/unsubscribe/" + key;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("unsubscribeEmailKey", key);
        params.put("unsubscribeEmailType", type);
        return doGenerateLink(LinkType.UNSUBSCRIBE_EMAIL, user, path, params);
    }

    @Override
    public String home(final BasicUser user) {
        String path;
        if (newFrontend(user)) {
            path = "/ui/home";
        } else {
            path = "/classic/#home";
        }
        return doGenerateLink(LinkType.HOME, user, path, Collections.<String, Object> emptyMap());
    }

    @Override
    public String identityProviderCallback(final IdentityProvider identityProvider) {
        String path = "/identity-providers/callback";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("identityProvider", identityProvider);
        // No user is passed. The root is the API URL of the identity provider's network, resolved
        // only if the script returns nothing.
        return doGenerateLink(LinkType.IDENTITY_PROVIDER_CALLBACK, null, path, getRootSupplier(identityProvider), params);
    }

    @Override
    public String identityProviderRedirect(final IdentityProvider identityProvider, final String requestId) {
        String path = "/identity-providers/redirect/" + requestId;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("identityProvider", identityProvider);
        params.put("requestId", requestId);
        return doGenerateLink(LinkType.IDENTITY_PROVIDER_REDIRECT, null, path, getRootSupplier(identityProvider), params);
    }

    @Override
    public String invite(final InviteToken inviteToken) {
        String path;
        // The inviting user picks the frontend, but the link is built with a null user, so the
        // script and the root come from the current configuration.
        if (newFrontend(inviteToken.getBy())) {
            path = "/ui/invite/" + inviteToken.getToken();
        } else {
            // The classic form is only a query string. With root R and token T, the result is
            // "R/?inviteToken=T".
            path = "?inviteToken=" + inviteToken.getToken();
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("inviteToken", inviteToken);
        return doGenerateLink(LinkType.INVITE, null, path, params);
    }

    @Override
    public String location(final Location location, final BasicUser user) {
        return location(location, (String) null, (String) null, user);
    }

    @Override
    public String location(final Location location, final Long entityId, final BasicUser user) {
        // Links that carry an entity use the parameter name "id".
        return location(location, "id", entityId, user);
    }

    public String location(final Location location, final String entityIdParam, final Long entityId, final BasicUser user) {
        // The id is masked before it is formatted. A null id stays null, so no parameter is
        // appended.
        return location(location, entityIdParam, entityId == null ? (String) null : String.valueOf(applicationHandler.getIdMask().apply(entityId)), user);
    }

    public String location(final Location location, final String entityIdParam, final String entityId, final BasicUser user) {
        String path;
        if (newFrontend(user)) {
            // The new frontend uses the camelized enum name, while the classic frontend uses the
            // enum's string form.
            path = "/ui/redirect/" + StringHelper.camelize(location.name());
            if (entityId != null) {
                // This is "?" here but "&" in the classic form, because the classic fragment
                // already holds "!location=".
                path += "?" + entityIdParam + "=" + entityId;
            }
        } else {
            path = "/classic/#redirect!location=" + location;
            if (entityId != null) {
                path += "&" + entityIdParam + "=" + entityId;
            }
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("location", location);
        params.put("entityId", entityId);
        params.put("entityIdParam", entityIdParam);
        // Every location link is generated with type NOTIFICATION, whatever the location.
        return doGenerateLink(LinkType.NOTIFICATION, user, path, params);
    }

    @Override
    public String forgotPassword(final String key, final BasicUser user) {
        String path;
        if (newFrontend(user)) {
            path = "/ui/forgot-password/" + key;
        } else {
            path = "/content/users/forgotPassword?key=" + key;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("validationKey", key);
        return doGenerateLink(LinkType.FORGOT_PASSWORD, user, path, params);
    }

    @Override
    public String login(final BasicUser user) {
        String path;
        // Unlike the other links, login follows the configuration's frontend and not the user's
        // frontend setting.
        if (configurationHandler.getAccessor(user).getFrontend() == Frontend.NEW) {
            path = "/ui/login";
        } else {
            path = "/classic/#login";
        }
        return doGenerateLink(LinkType.LOGIN, user, path, Collections.<String, Object> emptyMap());
    }

    @Override
    public String login(final ConfigurationAccessor configuration) {
        String path = configuration.getFrontend() == Frontend.NEW ? "/ui/login" : "/classic/#login";
        // There is no user here. The root is the configuration's full URL.
        return doGenerateLink(LinkType.LOGIN, null, path, configuration::getFullUrl, Collections.<String, Object> emptyMap());
    }

    @Override
    public String mobile(final String path) {
        Map<String, Object> params = new HashMap<String, Object>();
        String filePart = StringUtils.removeStart(path, "/");
        params.put("mobileUrlFilePart", filePart);
        String customUrl = runLinkGenerationScript(LinkType.MOBILE, null, filePart, params);
        if (StringHelper.isNotBlank(customUrl)) {
            return customUrl;
        }
        return "alnovel" + "://" + filePart;
    }

    @Override
    public String mobileRedirect(final String customFilePart, final BasicUser user) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobileUrlFilePart", customFilePart);
        // Stripping the leading slash of the custom part prevents a double slash after
        // "/mobile-redirect/".
        String urlFilePart = "/mobile-redirect/" + StringHelper.removeStart(customFilePart, "/");
        String customUrl = runLinkGenerationScript(LinkType.MOBILE_REDIRECT, user, urlFilePart, params);
        if (StringHelper.isNotBlank(customUrl)) {
            return customUrl;
        }
        // The root loses its trailing slash so it joins cleanly. This result keeps any trailing
        // slash of the path, unlike doGenerateLink.
        return StringHelper.removeEnd(root(user), "/") + urlFilePart;
    }

    @Override
    public String mobileScheme() {
        try {
            return mobile("");
        } catch (Exception e) {
            // Default to the alnovel scheme
            return "alnovel";
        }
    }

    @Override
    public String registrationValidation(final String key, final BasicUser user) {
        String path;
        if (newFrontend(user)) {
            path = "/ui/users/validate-registration/" + key;
        } else {
            path = "/content/users/validateRegistration?key=" + key;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("validationKey", key);
        return doGenerateLink(LinkType.REGISTRATION_VALIDATION, user, path, params);
    }

    @Override
    public String registrationWithExternalPayment(final ExternalPayment invoice) {
        // The payment token is passed as a string and is not masked, and the logged user picks the
        // frontend.
        return location(Location.PUBLIC_USER_REGISTRATION, "externalPaymentToken", invoice.getToken(), getLoggedUser());
    }

    /**
     * Returns the link used to reply the given message
     */
    public String replyMessage(IncomingMessage replyTo) {
        // The message owner, not the logged user, picks the frontend and owns the link.
        Long id = applicationHandler.getIdMask().apply(replyTo.getId());
        User user = replyTo.getOwner();
        String path;
        if (newFrontend(user)) {
            path = "/ui/users/messages/reply/" + id;
        } else {
            path = "/classic/#messaging.messages.reply!replyId=" + id;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("replyTo", replyTo);
        return doGenerateLink(LinkType.REPLY_MESSAGE, user, path, params);
    }

    @Override
    public String root(final BasicUser user) {
        ConfigurationAccessor accessor;
        // A null user falls back to the current configuration.
        accessor = user == null ? getConfiguration() : configurationHandler.getAccessor(user);
        // The root goes through the script with type ROOT and an empty path. Its fallback is the
        // full URL with any trailing slash removed by doGenerateLink.
        return doGenerateLink(LinkType.ROOT, user, "", accessor::getFullUrl, Collections.<String, Object> emptyMap());
    }

    @Override
    public String ticket(final Ticket ticket) {
        String path = "/pay/" + ticket.getTicketNumber();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", ticket);
        return doGenerateLink(LinkType.TICKET, ticket.getFromUser(), path, params);
    }

    @Override
    public String voucherInfo() {
        return doGenerateLink(LinkType.VOUCHER_INFO, null, "/voucher", Collections.<String, Object> emptyMap());
    }

    @Override
    public String voucherInfo(final Voucher voucher) {
        // The token is formatted as the system session. A null token leaves the plain voucher
        // link.
        String token = invokerHandler.runAs(SessionDataFactory.system(), () -> voucherService.formatToken(voucher));
        String result = voucherInfo();
        if (token != null) {
            result = StringHelper.removeEnd(result, "/") + "/" + token;
        }
        return result;
    }

    private String doGenerateLink(final LinkType linkType, final BasicUser user, final String path, final Map<String, Object> params) {
        // The root is wrapped in a supplier, so root(user) runs only when the script gives a blank
        // result.
        return doGenerateLink(linkType, user, path, () -> root(user), params);
    }

    private String doGenerateLink(final LinkType linkType, final BasicUser user, final String path, final Supplier<String> root, final Map<String, Object> params) {
        String customUrl = runLinkGenerationScript(linkType, user, path, params);
        if (StringHelper.isNotBlank(customUrl)) {
            return customUrl;
        } else {
            // The slashes are normalized on both sides of the join. Root "R/" and path "/pay" give
            // "R/pay", while an empty path gives "R/" and then "R" once the end slash is removed.
            return StringHelper.removeEnd(StringHelper.removeEnd(root.get(), "/") + "/" + StringUtils.removeStart(path, "/"), "/");
        }
    }

    private Supplier<String> getRootSupplier(final IdentityProvider identityProvider) {
        // The network's API URL is looked up only when the supplier is called.
        return () -> configurationHandler.getAccessor(identityProvider.getNetwork()).getApiUrl();
    }

    private boolean newFrontend(final BasicUser user) {
        return userFrontendSettingsService.getFrontend(user) == Frontend.NEW;
    }

    private String runLinkGenerationScript(final LinkType linkType, final BasicUser user, final String urlFilePart, final Map<String, Object> params) {
        // The script comes from the user's configuration, or from the current one when the user is
        // null.
        ConfigurationAccessor accessor = user == null ? getConfiguration() : configurationHandler.getAccessor(user);
        CustomScriptConfiguration scriptConf = accessor.getLinkGenerationConfiguration();
        // Without a configured script this returns null, and every caller then falls back to its
        // own default URL.
        if (scriptConf != null && scriptConf.getScript() != null) {
            String compiledScriptParameters = scriptConf.getScriptParameters();
            // The script sees "type", "user" and "urlFilePart", plus every entry of params under
            // its own name.
            return customScriptService.newAccessor(scriptConf.getScript(), compiledScriptParameters)
                    .bind("type", linkType).bind("user", user)
                    .bind("urlFilePart", urlFilePart).bindAll(params)
                    .run(String.class);
        }
        return null;
    }
}
