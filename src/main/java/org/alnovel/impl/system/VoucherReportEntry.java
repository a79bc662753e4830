/*
 * Wraps one voucher for reports and printed output, exposing values read from the voucher, its
 * pack and its type. The three-argument constructor copies the pack and configuration from the
 * voucher, keeps the two custom value maps as given, looks up the voucher service and its security
 * bean from the invocation context and masks the token once. Most getters then read live from the
 * voucher or pack, falling back from voucher values to pack values. The balance is hidden
 * depending on transaction visibility, and the PIN and issuer depending on whether the pack was
 * sent.
 */
package org.alnovel.impl.system;

import java.math.BigDecimal;
import java.util.Date;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.ProcessableForProxying;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrencyAmount;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.banking.VoucherTypeImage;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.banking.VoucherServiceLocal;
import org.alnovel.impl.banking.VoucherTransactionsVisibility;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.vouchers.VoucherCreationType;
import org.alnovel.model.banking.vouchers.VoucherPinStatusForRedeem;
import org.alnovel.security.banking.VoucherServiceSecurity;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.TranslationMessageSpecification;
import org.alnovel.utils.WeekDay;

public class VoucherReportEntry implements HasCurrencyAmount, ProcessableForProxying {
    private Voucher voucher;
    private VoucherPack pack;
    private VoucherConfiguration configuration;
    private Map<VoucherCustomField, Object> packCustomValues;
    private Map<VoucherCustomField, Object> voucherCustomValues;
    private VoucherServiceLocal voucherService;
    private VoucherServiceSecurity voucherServiceSecurity;
    /**
     * Null unless the configuration shows plain tokens, and then the token with the
     * configuration's mask applied.
     */
    private String plainToken;

    /**
     * Leaves every field null, including both services and the plain token; the setters fill
     * voucher, pack, configuration and custom values but none of them resolves the services or
     * computes the token.
     */
    public VoucherReportEntry() {}

    public VoucherReportEntry(final Voucher voucher, Map<VoucherCustomField, Object> packCustomValues, Map<VoucherCustomField, Object> voucherCustomValues) {
        this.voucher = voucher;
        pack = voucher.getPack();
        configuration = voucher.getConfiguration();
        this.packCustomValues = packCustomValues;
        this.voucherCustomValues = voucherCustomValues;
        // Both services come from the current invocation context, so this constructor must run
        // while one is active; the phone, QR code and visibility getters depend on them.
        voucherService = InvocationContext.bean(VoucherServiceLocal.class);
        voucherServiceSecurity = InvocationContext.bean(VoucherServiceSecurity.class);
        // The mask is applied here once; when plain tokens are not shown the field stays null,
        // which also drops the token paragraph from the print message.
        if (configuration.isShowPlainToken()) {
            plainToken = MaskHelper.applyMask(configuration.getMask(), voucher.getToken());
        }
    }

    /**
     * Return the voucher amount, or the pack amount if the voucher one is null
     */
    public BigDecimal getAmount() {
        return ObjectHelper.defaultValue(voucher.getAmount(), voucher.getPack().getAmount());
    }

    public BigDecimal getBalance() {
        // NONE yields null instead of the balance; any other visibility returns the voucher's
        // stored balance.
        if (getTransactionsVisibility() == VoucherTransactionsVisibility.NONE) {
            return null;
        } else {
            return voucher.getBalance();
        }
    }

    public CurrencyAmount getBalanceCurrencyAmount() {
        return voucher.getBalanceCurrencyAmount();
    }

    public User getBuyer() {
        return voucher.getPack().getBuyer();
    }

    public VoucherConfiguration getConfiguration() {
        // Read from the pack's type on each call, not from the configuration field set by the
        // constructor or by setConfiguration.
        return getType().getConfiguration();
    }

    public Date getCreationDate() {
        return pack.getCreationDate();
    }

    public Currency getCurrency() {
        return voucher.getCurrency();
    }

    @Override
    public CurrencyAmount getCurrencyAmount() {
        return HasCurrencyAmount.super.getCurrencyAmount();
    }

    public String getDescription() {
        // Line breaks in the type description become HTML break tags, so the result is meant for
        // HTML output.
        return StringHelper.convertNewLineToBr(voucher.getType().getDescription());
    }

    public String getEmail() {
        return voucher.getEmail();
    }

    /**
     * Return the voucher expiration date, or the pack expiration date if the voucher one is null
     */
    public Date getExpirationDate() {
        return ObjectHelper.defaultValue(voucher.getExpirationDate(), pack.getExpirationDate());
    }

    public VoucherTypeImage getImage() {
        return getType().getImage();
    }

    public User getIssuer() {
        // The buyer counts as issuer only for a sent pack; for any other pack no issuer is
        // returned.
        if (pack.isSent()) {
            return pack.getBuyer();
        } else {
            return null;
        }
    }

    public String getMobilePhone() {
        // Without a phone, null is returned and the voucher service is not called; otherwise the
        // service formats it.
        if (voucher.getMobilePhone() == null) {
            return null;
        }
        return voucherService.formatMobilePhone(voucher);
    }

    public User getOwner() {
        return voucher.getOwner();
    }

    public VoucherPack getPack() {
        return pack;
    }

    public Map<VoucherCustomField, Object> getPackCustomValues() {
        return packCustomValues;
    }

    public String getPin() {
        // The PIN is withheld (null) for vouchers of a sent pack.
        return getPack().isSent() ? null : voucher.getPin();
    }

    public VoucherPinStatusForRedeem getPinStatus() {
        final VoucherPinStatusForRedeem pinStatusForRedeem = voucher.getPinStatusForRedeem();
        // NOT_USED is mapped to null so no status is reported; every other status is returned
        // unchanged.
        return pinStatusForRedeem == VoucherPinStatusForRedeem.NOT_USED ? null : pinStatusForRedeem;
    }

    public String getPlainToken() {
        return plainToken;
    }

    public String getPrintMessage() {
        InvocationContext context = InvocationContext.get();
        FormatterImpl formatter = context.formatter(null);
        LinkGeneratorHandler linkGenerator = context.applicationContext().getBean(LinkGeneratorHandler.class);

        // Pieces are appended in a fixed order: description, token paragraph, footer. For example,
        // with no description and no plain token the result is only the footer; with both it is
        // description, three breaks, token text, two breaks, footer.
        String message = "";
        // A description that is blank or only whitespace counts as absent after trimming.
        String description = StringHelper.trimToNull(getType().getDescription());
        if (description != null) {
            message += description + "<br><br><br>";
        }

        // The token paragraph needs a plain token. A blocked gift gets the activation text and any
        // other voucher the check-balance text, both formatted as HTML with the voucher info link
        // and the masked token as arguments.
        if (plainToken != null) {
            // Append the token message
            String tokenMessage = formatter.format(new TranslationMessageSpecification(MessageFormat.HTML,
                    voucher.isBlockedGift() ? BankingKeys.Vouchers.PRINT_MESSAGE_ACTIVATE_GIFT : BankingKeys.Vouchers.PRINT_MESSAGE_CHECK_BALANCE, linkGenerator.voucherInfo(), plainToken));
            message += tokenMessage + "<br><br>";
        }

        // Append the footer
        String footer = formatter.format(new TranslationMessageSpecification(BankingKeys.Vouchers.PRINT_MESSAGE_FOOTER));
        message += footer;

        return message;
    }

    public Date getRedeemAfterDate() {
        // Only a redeem-after date still in the future is returned; a past or absent date yields
        // null.
        if (pack.getRedeemAfterDate() != null && pack.getRedeemAfterDate().after(new Date())) {
            return pack.getRedeemAfterDate();
        } else {
            return null;
        }
    }

    public Object getRedeemOnWeekDays() {
        // Copying into an EnumSet removes duplicates and orders days by enum declaration, so the
        // size counts distinct days.
        Set<WeekDay> weekDays = EnumSet.noneOf(WeekDay.class);
        weekDays.addAll(pack.getRedeemOnWeekDays());
        // No days and seven distinct days both mean no restriction and return the "any" message
        // key, while for example a pack limited to two days returns that two-element set; the
        // Object return type covers both outcomes.
        if (weekDays.isEmpty() || weekDays.size() == 7) {
            return BankingKeys.Vouchers.REDEEM_ON_WEEK_DAYS_ANY;
        } else {
            return weekDays;
        }
    }

    public String getSendMessage() {
        return getPack().getSendMessage();
    }

    public String getTitle() {
        return getType().getVoucherTitle();
    }

    public String getToken() {
        return voucher.getToken();
    }

    public VoucherTransactionsVisibility getTransactionsVisibility() {
        return voucherServiceSecurity.getTransactionVisibility(voucher);
    }

    public VoucherType getType() {
        return getPack().getType();
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public Map<VoucherCustomField, Object> getVoucherCustomValues() {
        return voucherCustomValues;
    }

    public boolean isPersonal() {
        // A pack counts as personal only when bought and not flagged as a gift; a null gift flag
        // counts as not a gift.
        return getPack().getCreationType() == VoucherCreationType.BOUGHT && !Boolean.TRUE.equals(getPack().getGift());
    }

    public boolean isShowQrCode() {
        return voucherService.showQrCode(voucher);
    }

    public void setConfiguration(final VoucherConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setPack(final VoucherPack pack) {
        this.pack = pack;
    }

    public void setPackCustomValues(final Map<VoucherCustomField, Object> packCustomValues) {
        this.packCustomValues = packCustomValues;
    }

    /**
     * Neither the plain token nor the pack follows this new voucher: the token stays as masked in
     * the constructor, and the pack changes only through setPack.
     */
    public void setVoucher(final Voucher voucher) {
        this.voucher = voucher;
    }

    public void setVoucherCustomValues(final Map<VoucherCustomField, Object> voucherCustomValues) {
        this.voucherCustomValues = voucherCustomValues;
    }
}
