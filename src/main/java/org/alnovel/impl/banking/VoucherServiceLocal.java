/*
 * Declares voucher operations added on top of VoucherService for implementation-side callers:
 * lifecycle steps such as expiry, activation expiry, the about-to-expire notice and chargeback of
 * a payment, plus token lookups, sending, top-up with its preview, PIN resending and paged
 * searches. Most calls work on Voucher or Payment entities, while the search and send calls take
 * query or DTO objects marked @NotNull. No state or behaviour lives here, so the order and effects
 * of calls depend on the implementation.
 */
package org.alnovel.impl.banking;

import java.util.Collection;
import java.util.List;
import javax.validation.constraints.NotNull;

import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherChargeback;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.users.User;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.CaptchaResponseDTO;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.vouchers.BuyVoucherData;
import org.alnovel.model.banking.vouchers.CreateVoucherDataParams;
import org.alnovel.model.banking.vouchers.GeneralVoucherQuery;
import org.alnovel.model.banking.vouchers.MaxTotalOpenAmountException;
import org.alnovel.model.banking.vouchers.SendVoucherDTO;
import org.alnovel.model.banking.vouchers.TopUpVoucherDTO;
import org.alnovel.model.banking.vouchers.TopUpVoucherPreviewVO;
import org.alnovel.model.banking.vouchers.UserVoucherQuery;
import org.alnovel.model.banking.vouchers.VoucherBuyingException;
import org.alnovel.model.banking.vouchers.VoucherInfoTransactionsQuery;
import org.alnovel.model.banking.vouchers.VoucherPackWithIdsVO;
import org.alnovel.model.banking.vouchers.VoucherTopUpException;
import org.alnovel.model.banking.vouchers.VoucherTransactionNature;
import org.alnovel.model.banking.vouchers.VoucherTransactionResultVO;
import org.alnovel.model.banking.vouchers.VoucherTransactionVO;
import org.alnovel.model.banking.vouchers.VoucherTransactionsQuery;
import org.alnovel.model.banking.vouchers.VoucherVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.banking.VoucherService;
import org.alnovel.utils.Page;

/**
 * Implementation-side extension of {@link VoucherService}.
 */
public interface VoucherServiceLocal extends VoucherService {

    /**
     * Returns a VoucherChargeback entity for the given payment, not a value object.
     */
    VoucherChargeback chargeback(Payment payment);

    int countTotalOpenVouchers();

    void expire(Voucher voucher) throws FrameworkException;

    void expireActivation(Voucher voucher) throws FrameworkException;

    /**
     * Returns nothing, so any result reaches the caller only through the passed
     * AccountHistoryEntryVO; it takes two separate type ids, one for a bought voucher type and one
     * for a voucher type.
     */
    void fill(AccountHistoryEntryVO vo, Long boughtVoucherTypeId, List<String> voucherTokens, String sentToEmail, VoucherTransactionNature transactionNature, Long voucherTypeId);

    /**
     * Overload of the lookup below that pairs the token with a collection of voucher
     * configurations instead of a user.
     */
    Voucher findByToken(String token, Collection<VoucherConfiguration> configurations);

    Voucher findByToken(String token, User user);

    String formatMobilePhone(Voucher voucher);

    String formatToken(Voucher voucher);

    VoucherDetailsOnPayment getDetailsOnPayment(Payment payment);

    BuyVoucherData getSendData(@NotNull CreateVoucherDataParams params) throws FrameworkException;

    boolean hasAmountReservation(Voucher voucher);

    void notifyAboutToExpire(Voucher voucher) throws FrameworkException;

    /**
     * Takes the same TopUpVoucherDTO as topUp, so one input can be previewed and then applied;
     * unlike topUp it does not declare TransferException.
     */
    TopUpVoucherPreviewVO previewTopUp(@NotNull TopUpVoucherDTO topUp) throws FrameworkException, VoucherTopUpException;

    void resendEmail(@NotNull VoucherVO voucherVO) throws FrameworkException;

    /**
     * Takes a captcha response, while resendPinForRedeem takes a UserLocatorVO and also declares
     * FrameworkException; both return a list of strings.
     */
    List<String> resendPin(@NotNull String token, CaptchaResponseDTO captchaResponse);

    List<String> resendPinForRedeem(@NotNull String token, UserLocatorVO userLocatorVO) throws FrameworkException;

    Page<VoucherVO> searchGeneral(@NotNull GeneralVoucherQuery query) throws FrameworkException;

    /**
     * The PIN travels as its own argument, not inside the query.
     */
    Page<VoucherTransactionVO> searchInfoTransactions(@NotNull VoucherInfoTransactionsQuery query, String pin) throws FrameworkException;

    Page<VoucherTransactionResultVO> searchTransactions(@NotNull VoucherTransactionsQuery params) throws FrameworkException;

    Page<VoucherVO> searchUser(@NotNull UserVoucherQuery query) throws FrameworkException;

    /**
     * Declares four checked exceptions and returns a pack with ids, whereas sendByImport takes the
     * same DTO, declares none and returns a single Voucher entity.
     */
    VoucherPackWithIdsVO send(@NotNull SendVoucherDTO sendDTO) throws FrameworkException, VoucherBuyingException, MaxTotalOpenAmountException, TransferException;

    Voucher sendByImport(SendVoucherDTO sendDTO);

    boolean showPinOnDetails(Voucher voucher);

    boolean showQrCode(Voucher voucher);

    VoucherTransactionResultVO topUp(@NotNull TopUpVoucherDTO params) throws FrameworkException, VoucherTopUpException, TransferException;

    void validate(SendVoucherDTO dto);

    boolean isOnlyOwnRedeems();

}
