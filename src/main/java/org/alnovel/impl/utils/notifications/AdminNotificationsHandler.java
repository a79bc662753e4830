/*
 * Declares the events reported to administrators, as returned by NotificationHandler.admin(). Each
 * method takes the entity concerned plus at most a few plain values, with no annotations and no
 * currency or owner parameters, unlike the account notification interface.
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

public interface AdminNotificationsHandler {

    void adPendingAuthorization(BasicAd ad);

    void applicationError(ErrorLog errorLog);

    /**
     * Takes an ExternalPayment rather than the generic Transaction used by the account-side
     * externalPaymentExpired.
     */
    void externalPaymentExpired(ExternalPayment transaction, String transferTypeName);

    void externalPaymentPerformedFailed(ExternalPayment transaction, String error);

    /**
     * A single Voucher is passed together with an int count.
     */
    void generatedVouchersAboutToExpire(Voucher voucher, int count);

    void generatedVouchersExpired(Voucher voucher, int count);

    void networkCreated(Network network);

    void paymentAwaitingAuthorization(Transaction transaction);

    void paymentPerformed(Transaction transaction);

    void systemAlert(SystemAlert alert);

    void userAlert(UserAlert alert);

    /**
     * originalNumberOfUsers is passed alongside the imported file and the target UserGroup.
     */
    void userImportRegistration(UserImportedFile importedFile, int originalNumberOfUsers, UserGroup userGroup);

    void userRegistration(User user);

    void voucherBuyingAboutToExpire(VoucherType voucherType, Date actDate);

}
