/*
 * Voucher operations on the base Service contract rather than CRUDService, so creation, lookup and
 * state changes are each a dedicated call. getBuyData, getGenerateData, getRedeemData and
 * getSearchData return data holders that pair by name with buy, generate, redeem and search, and
 * each of those takes a DTO or a query. Every method declares FrameworkException.
 */
package org.alnovel.services.banking;

import java.util.List;
import javax.validation.constraints.NotNull;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.vouchers.AssignVoucherDTO;
import org.alnovel.model.banking.vouchers.BuyVoucherData;
import org.alnovel.model.banking.vouchers.BuyVouchersDTO;
import org.alnovel.model.banking.vouchers.CancelVoucherDTO;
import org.alnovel.model.banking.vouchers.ChangeVoucherExpirationDateDTO;
import org.alnovel.model.banking.vouchers.CreateVoucherDataParams;
import org.alnovel.model.banking.vouchers.GenerateVouchersDTO;
import org.alnovel.model.banking.vouchers.GenerateVouchersData;
import org.alnovel.model.banking.vouchers.InitialVoucherUserData;
import org.alnovel.model.banking.vouchers.RedeemVoucherDTO;
import org.alnovel.model.banking.vouchers.RedeemVoucherData;
import org.alnovel.model.banking.vouchers.VoucherTransactionDataParams;
import org.alnovel.model.banking.vouchers.VoucherTransactionResultVO;
import org.alnovel.model.banking.vouchers.VoucherBarcodeParams;
import org.alnovel.model.banking.vouchers.VoucherData;
import org.alnovel.model.banking.vouchers.VoucherPackWithIdsVO;
import org.alnovel.model.banking.vouchers.VoucherQuery;
import org.alnovel.model.banking.vouchers.VoucherSearchContext;
import org.alnovel.model.banking.vouchers.VoucherVO;
import org.alnovel.model.banking.vouchers.VouchersResultsWithSummaryVO;
import org.alnovel.model.banking.vouchers.VouchersSearchData;
import org.alnovel.model.banking.vouchertypes.VoucherTypeDetailedVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.Service;
import org.alnovel.utils.Page;

/**
 * Service interface for voucher.
 */
public interface VoucherService extends Service {

    void assign(@NotNull AssignVoucherDTO params) throws FrameworkException;

    /**
     * Returns the barcode built from the given params as a SerializableInputStream.
     */
    SerializableInputStream barcode(VoucherBarcodeParams params) throws FrameworkException;

    /**
     * Both buy and generate return a VoucherPackWithIdsVO, so the caller gets a pack together with
     * ids.
     */
    VoucherPackWithIdsVO buy(BuyVouchersDTO params) throws FrameworkException;

    void cancel(CancelVoucherDTO params) throws FrameworkException;

    void changeExpirationDate(ChangeVoucherExpirationDateDTO params) throws FrameworkException;

    FileInfo exportVoucher(@NotNull ExportFormatVO format, @NotNull VoucherVO voucher, boolean markAsPrinted) throws FrameworkException;

    /**
     * Works like exportVoucher but takes a VoucherQuery instead of one voucher and yields a single
     * FileInfo.
     */
    FileInfo exportVouchers(@NotNull ExportFormatVO format, @NotNull VoucherQuery query, boolean markAsPrinted) throws FrameworkException;

    VoucherPackWithIdsVO generate(GenerateVouchersDTO params) throws FrameworkException;

    BuyVoucherData getBuyData(CreateVoucherDataParams params) throws FrameworkException;

    /**
     * Loads voucher data by a numeric id.
     */
    VoucherData getData(Long id) throws FrameworkException;

    GenerateVouchersData getGenerateData(CreateVoucherDataParams params) throws FrameworkException;

    RedeemVoucherData getRedeemData(VoucherTransactionDataParams params) throws FrameworkException;

    /**
     * Takes a user locator and returns the initial data for redeeming.
     */
    InitialVoucherUserData getRedeemInitialData(UserLocatorVO userVO) throws FrameworkException;

    /**
     * Needs both a search context and a user locator.
     */
    VouchersSearchData getSearchData(VoucherSearchContext context, UserLocatorVO locator) throws FrameworkException;

    List<VoucherTypeDetailedVO> listTypesForBuy(UserLocatorVO forUserVO) throws FrameworkException;

    /**
     * Looks a voucher up by a string token instead of an id.
     */
    VoucherVO loadByToken(String token) throws FrameworkException;

    VoucherTransactionResultVO redeem(RedeemVoucherDTO params) throws FrameworkException;

    /**
     * search returns a Page, while searchWithSummary takes the same query type and returns results
     * together with a summary.
     */
    Page<VoucherVO> search(VoucherQuery params) throws FrameworkException;

    VouchersResultsWithSummaryVO searchWithSummary(VoucherQuery params) throws FrameworkException;

}
