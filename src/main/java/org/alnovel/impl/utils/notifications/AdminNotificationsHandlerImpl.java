/*
 * Turns administrative events into notifications by handing each one to the shared
 * NotificationHandlerImpl. Every method passes an AdminNotificationType, the entity the
 * notification concerns, a NotificationURL for a location, a user or null, and then the message
 * arguments positionally. Alert events first resolve their arguments through the lazily injected
 * alert service, and system alerts go through notifyWithSkip so a delivery channel can be left
 * out.
 */
package org.alnovel.impl.utils.notifications;

import java.util.Date;

import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.messaging.ErrorLog;
import org.alnovel.entities.messaging.SystemAlert;
import org.alnovel.entities.messaging.UserAlert;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.UserImportedFile;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.utils.formatting.FormattedDate;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.notifications.AdminNotificationType;
import org.alnovel.model.utils.Location;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.TranslationMessageSpecification;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class AdminNotificationsHandlerImpl extends BaseNetworkedHandlerImpl implements AdminNotificationsHandler {

    @Autowired
    private NotificationHandlerImpl notificationsHandler;
    /**
     * Lazy injection resolves the alert service on first use rather than when this component is
     * created.
     */
    @Autowired
    @Lazy
    private AlertServiceLocal alertService;

    @Override
    public void adPendingAuthorization(final BasicAd ad) {
        // The ad owner is passed twice: as the user and as the only message argument.
        notificationsHandler.notify(AdminNotificationType.AD_PENDING_AUTHORIZATION, ad,
                new NotificationURL(Location.ADVERTISEMENT, ad), ad.getOwner(), ad.getOwner());
    }

    @Override
    public void applicationError(final ErrorLog errorLog) {
        // No user is passed; the failing method is the only message argument.
        notificationsHandler.notify(AdminNotificationType.APPLICATION_ERROR, errorLog,
                new NotificationURL(Location.ERROR_LOG, errorLog), null, errorLog.getMethod());
    }

    @Override
    public void externalPaymentExpired(final ExternalPayment payment, final String link) {
        // Expired and failed external payments share the same arguments, ending with the link here
        // and the error text in the failure case.
        notificationsHandler.notify(AdminNotificationType.EXTERNAL_PAYMENT_EXPIRED, payment,
                new NotificationURL(payment.getLocation(), payment), payment.getFromUser(), payment.getDate(),
                payment.getCurrencyAmount(), payment.getType(), link);
    }

    @Override
    public void externalPaymentPerformedFailed(final ExternalPayment payment, final String error) {
        notificationsHandler.notify(AdminNotificationType.EXTERNAL_PAYMENT_PERFORMED_FAILED, payment,
                new NotificationURL(payment.getLocation(), payment), payment.getFromUser(), payment.getDate(),
                payment.getCurrencyAmount(), payment.getType(), error);
    }

    @Override
    public void generatedVouchersAboutToExpire(final Voucher voucher, final int count) {
        // The voucher's own expiration date is used when set; when it is null the pack's
        // expiration date takes its place.
        final Date date = ObjectHelper.defaultValue(voucher.getExpirationDate(), voucher.getPack().getExpirationDate());
        // The expiration is formatted as a date difference, while the pack's creation date is
        // shown as a plain date.
        notificationsHandler.notify(AdminNotificationType.GENERATED_VOUCHERS_ABOUT_TO_EXPIRE, voucher,
                new NotificationURL(Location.VOUCHER, voucher), null, voucher.getCurrencyAmount(), count,
                voucher.getType(),
                new FormattedDate(date, NotificationDateFormat.DATE_DIFF),
                new FormattedDate(voucher.getPack().getCreationDate(), NotificationDateFormat.DATE));
    }

    @Override
    public void generatedVouchersExpired(final Voucher voucher, final int count) {
        // Same entity, URL and first arguments as the about-to-expire case, without the two dates.
        notificationsHandler.notify(AdminNotificationType.GENERATED_VOUCHERS_EXPIRED, voucher,
                new NotificationURL(Location.VOUCHER, voucher), null, voucher.getCurrencyAmount(), count,
                voucher.getType());
    }

    @Override
    public void networkCreated(final Network network) {
        // No user is passed; the network name is the only message argument.
        notificationsHandler.notify(AdminNotificationType.NETWORK_CREATED, network,
                new NotificationURL(Location.NETWORK, network), null, network.getName());
    }

    @Override
    public void paymentAwaitingAuthorization(final Transaction transaction) {
        // Payments awaiting authorization and performed payments pass the same arguments: the
        // paying user as user, then amount and the paying owner.
        notificationsHandler.notify(AdminNotificationType.PAYMENT_AWAITING_AUTHORIZATION, transaction,
                new NotificationURL(transaction.getLocation(), transaction), transaction.getFromUser(),
                transaction.getCurrencyAmount(), transaction.getFromOwner());
    }

    @Override
    public void paymentPerformed(final Transaction transaction) {
        notificationsHandler.notify(AdminNotificationType.PAYMENT_PERFORMED, transaction,
                new NotificationURL(transaction.getLocation(), transaction), transaction.getFromUser(),
                transaction.getCurrencyAmount(), transaction.getFromOwner());
    }

    @Override
    public void systemAlert(final SystemAlert alert) {
        // Skip the e-mail notification for e-mail sending failures, and the SMS notification for SMS sending failures
        final boolean skipEmail = alert.getType() == SystemAlertType.EMAIL_SENDING_FAILED;
        final boolean skipSms = alert.getType() == SystemAlertType.SMS_SENDING_FAILED;
        // Arguments are resolved once and shared by the two message specifications built from the
        // alert type's keys.
        final Object[] args = alertService.resolveArguments(alert);
        // Unlike userAlert, no user is passed, since a system alert is not tied to one.
        notificationsHandler.notifyWithSkip(AdminNotificationType.SYSTEM_ALERT,
                alert, new NotificationURL(Location.SYSTEM_ALERT, alert), null,
                skipEmail, skipSms,
                new TranslationMessageSpecification(alert.getType().getMessageKey(), args),
                new TranslationMessageSpecification(alert.getType().keyForText(), args));
    }

    @Override
    public void userAlert(final UserAlert alert) {
        final Object[] args = alertService.resolveArguments(alert);
        // The alert's user is the user argument and is also appended twice after the two message
        // specifications.
        notificationsHandler.notify(AdminNotificationType.USER_ALERT, alert, new NotificationURL(Location.USER_ALERT, alert),
                alert.getUser(),
                new TranslationMessageSpecification(alert.getType().getMessageKey(), args),
                new TranslationMessageSpecification(alert.getType().keyForText(), args),
                alert.getUser(), alert.getUser());
    }

    @Override
    public void userImportRegistration(final UserImportedFile file, final int count, final UserGroup group) {
        // The notification concerns the group while its URL points at the imported file; count and
        // group are the message arguments.
        notificationsHandler.notify(AdminNotificationType.USER_IMPORT_REGISTRATION, group,
                new NotificationURL(Location.IMPORTS, file), null, count, group);
    }

    @Override
    public void userRegistration(final User user) {
        // The notification is attached to the user's group; the user is passed as user and first
        // argument, followed by the group and the username.
        notificationsHandler.notify(AdminNotificationType.USER_REGISTRATION, user.getGroup(),
                new NotificationURL(Location.NEW_USER, user), user,
                user, user.getGroup(), user.getUsername());
    }

    @Override
    public void voucherBuyingAboutToExpire(final VoucherType type, final Date date) {
        // The voucher type is both the entity and the first argument; the date is shown as a
        // difference.
        notificationsHandler.notify(AdminNotificationType.VOUCHER_BUYING_ABOUT_TO_EXPIRE, type,
                new NotificationURL(Location.VOUCHER_TYPE, type),
                null, type, new FormattedDate(date, NotificationDateFormat.DATE_DIFF));
    }
}
