/*
 * Creates data through the services, or with direct inserts where the services won't create it,
 * then exports PDFs or reads system reports and checks the text that PDFBox extracts. The helpers
 * make a system account type, point to the PDF export format, run a callback as the system in a
 * new network, build a system report query for the system administrators over a period, and turn a
 * PDF into text ordered by position. Names carry a nanoTime suffix, so text checks can only match
 * this run's data. Amounts are matched with [,.], so either decimal sign passes.
 */
package org.alnovel.impl.utils.pdf;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.createNetwork;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.AdCustomFieldValue;
import org.alnovel.entities.marketplace.Advertisement;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.banking.AccountTypeServiceLocal;
import org.alnovel.impl.banking.CurrencyServiceLocal;
import org.alnovel.impl.banking.PaymentServiceLocal;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.impl.banking.TransferServiceImpl;
import org.alnovel.impl.banking.TransferTypeServiceLocal;
import org.alnovel.impl.banking.VoucherServiceImpl;
import org.alnovel.impl.marketplace.AdCustomFieldPossibleValueServiceLocal;
import org.alnovel.impl.marketplace.AdCustomFieldServiceLocal;
import org.alnovel.impl.marketplace.AdServiceLocal;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.system.ReportServiceImpl;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.accounttypes.SystemAccountTypeDTO;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.PaymentVO;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;
import org.alnovel.model.banking.vouchers.VoucherTransactionVO;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.marketplace.fields.AdCustomFieldDTO;
import org.alnovel.model.marketplace.fields.AdCustomFieldSearchVisibility;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDTO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDataParams;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.model.system.reports.SystemReportQuery;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.MemberGroupDTO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.PeriodPreselectorOptionData;
import org.alnovel.model.utils.PeriodPreselectorOptionType;
import org.alnovel.model.utils.PredefinedPeriodData;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.testing.ManagedStart;
import org.alnovel.utils.Pair;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionCallback;

/**
 * PDF pages: a payment's details, exported as a transaction and as a transfer, and the system report for a period, each
 * read back with the values it was made from; a voucher redeem's details with its amount without sign; an ad's details
 * with its selected custom values.
 */
@ExtendWith(ManagedStart.class)
class PdfPagesTest {

    @Test
    void transactionDetailsShowThePayment() {
        asSystem(status -> {
            // The suffix makes the currency, account type and transfer type names unique, so the
            // page checks below can only match this payment.
            final String name = "P" + System.nanoTime();
            final CurrencyDTO currency = new CurrencyDTO();
            currency.setName("Currency " + name);
            currency.setInternalName(name);
            currency.setSymbol(name);
            // Precision 2 makes the amount print as 12.34, which the check below accepts with a
            // comma or a dot.
            currency.setPrecision(2);
            final Long currencyId = bean(CurrencyServiceLocal.class).save(currency);
            final PaymentTransferTypeDTO type = new PaymentTransferTypeDTO();
            type.setNature(TransferTypeNature.PAYMENT);
            type.setName("Rent " + name);
            type.setInternalName("rent" + name);
            // Both account types use the new currency, so the payment moves between two system
            // accounts in that currency.
            type.setFrom(new AccountTypeVO(systemType("Debit " + name, currencyId)));
            type.setTo(new AccountTypeVO(systemType("Credit " + name, currencyId)));
            type.setDirection(TransferTypeDirection.SYSTEM_TO_SYSTEM);
            type.setEnabled(true);
            // The type is enabled on the main channel, found by its built-in internal name; get()
            // fails the test if no such channel exists.
            final Channel main = bean(ChannelServiceLocal.class).listAll().stream().filter(c -> BuiltInChannel.MAIN.getInternalName().equals(c.getInternalName())).findFirst().get();
            type.setChannels(Set.of(new ChannelVO(main.getId())));
            final PerformPaymentDTO dto = new PerformPaymentDTO();
            // The system is both the owner and the subject, which fits the system-to-system
            // direction of the type.
            dto.setOwner(SystemAccountOwner.instance());
            dto.setSubject(SystemAccountOwner.instance());
            dto.setType(new TransferTypeVO(bean(TransferTypeServiceLocal.class).save(type)));
            dto.setAmount(new BigDecimal("12.34"));
            dto.setDescription("Rent of " + name);
            final PaymentVO payment = bean(PaymentServiceLocal.class).perform(dto);

            // The payment's id identifies the transaction to export.
            final String transaction = text(bean(TransactionServiceLocal.class).exportTransaction(pdf(), new TransactionVO(payment.getId())).getContent());
            // The transfer export needs the transfer behind the payment, read from the payment
            // entity.
            final Long transferId = bean(RawEntityManagerHandler.class).find(Payment.class, payment.getId()).getTransferId();
            final String transfer = text(bean(TransferServiceImpl.class).exportTransfer(pdf(), new TransferVO(transferId)).getContent());
            // Both pages must show the same data: both account type names, the transfer type name,
            // the description and the amount.
            for (final String page : new String[] {transaction, transfer}) {
                assertTrue(page.contains("Debit " + name) && page.contains("Credit " + name) && page.contains("Rent " + name), page);
                // (?s) lets .* cross line breaks, so the amount may appear anywhere on the page.
                assertTrue(page.contains("Rent of " + name) && page.matches("(?s).*12[,.]34.*"), page);
            }
            return null;
        });
    }

    @Test
    void systemReportShowsItsSections() {
        // The group name is made outside the callback so the checks after it can use it.
        final String groupName = "Members " + System.nanoTime();
        final String text = inNewNetwork(status -> {
            final MemberGroupDTO group = new MemberGroupDTO();
            group.setName(groupName);
            group.setEnabled(true);
            group.setInitialUserStatus(UserStatus.ACTIVE);
            final SystemReportQuery query = new SystemReportQuery();
            // Only the group just saved is reported, so it has no users at either end of the
            // period.
            query.setGroups(Set.of(new BasicGroupVO(bean(GroupServiceLocal.class).save(group))));
            final DatePeriodDTO period = new DatePeriodDTO();
            // The period runs from 86,400,000 ms (24 hours) ago until now, each end converted to
            // the handler's date-time form.
            period.setBegin(bean(ConversionHandler.class).toDateTime(new Date(System.currentTimeMillis() - 86_400_000L)));
            period.setEnd(bean(ConversionHandler.class).toDateTime(new Date()));
            final PeriodPreselectorOptionData option = new PeriodPreselectorOptionData();
            option.setName("Since yesterday");
            option.setType(PeriodPreselectorOptionType.CUSTOM);
            option.setPeriod(period);
            query.setPeriod(option);
            query.setUserGroupInfo(true);
            // The gross income and expenditure of the transfer types the report offers, in their currency, and the user balances
            final List<TransferTypeWithCurrencyVO> types = bean(ReportServiceImpl.class).getSystemReportData().getTransferTypes();
            query.setTransferTypes(new ArrayList<>(types));
            query.setCurrency(types.get(0).getCurrency());
            query.setIncome(true);
            query.setExpenditure(true);
            query.setUserAccounts(true);
            // The text is returned, so the checks run after the transaction ends.
            return text(bean(ReportServiceImpl.class).readSystemReport(query));
        });
        // The filters with the period and the group, then the group section with its counts at both ends of the period
        assertTrue(text.contains("System filters information") && text.contains("Since yesterday") && text.contains(groupName), text);
        // "0 0" is the new group's user count at the start and at the end of the period.
        assertTrue(text.contains("System user group information") && text.contains("Users in " + groupName + " 0 0"), text);
        // The amounts with the 2 decimals and the suffix of the network's currency
        assertTrue(text.matches("(?s).*gross expenditure 0[,.]00 U\n.*gross income 0[,.]00 U\n.*member accounts 0[,.]00 U 0[,.]00 U\n.*"), text);
    }

    @Test
    void adDetailsShowTheSelectedValues() {
        // The registered administrator becomes the owner of the ad.
        final Long ownerId = registerAdmin();
        final String text = inNewNetwork(status -> {
            final AdCustomField condition = adField("Condition", CustomFieldType.SINGLE_SELECTION, "New", "Used");
            final AdCustomField colours = adField("Colours", CustomFieldType.MULTI_SELECTION, "Red", "Green", "Blue");
            // No member can be registered without a licence: the ad and its values are stored as data
            final RawEntityManagerHandler em = bean(RawEntityManagerHandler.class);
            final Advertisement ad = new Advertisement();
            ad.setName("Bicycle");
            ad.setOwner(em.find(User.class, ownerId));
            ad.setStatus(AdStatus.ACTIVE);
            ad.setCreationDate(new Date());
            em.persist(ad);
            final AdCustomFieldValue single = new AdCustomFieldValue();
            single.setField(condition);
            single.setOwner(ad);
            // Condition holds "Used", picked by its text from the values saved for the field;
            // get() fails the test if that value is missing.
            single.setEnumeratedValue(condition.getPossibleValues().stream().filter(v -> "Used".equals(v.getValue())).findFirst().get());
            final AdCustomFieldValue multi = new AdCustomFieldValue();
            multi.setField(colours);
            multi.setOwner(ad);
            // Colours holds every value except Green, so Red and Blue.
            multi.setEnumeratedValues(colours.getPossibleValues().stream().filter(v -> !"Green".equals(v.getValue())).collect(Collectors.toSet()));
            em.persist(single);
            em.persist(multi);
            // The values are also added to the ad's own collection, so the ad held in this
            // transaction lists them when it is exported.
            ad.getCustomValues().addAll(List.of(single, multi));
            // The flush writes the ad and its values before the export reads them.
            em.flush();
            return text(bean(AdServiceLocal.class).exportAd(pdf(), new BasicAdVO(ad.getId())).getContent());
        });
        // The selected colours print as "Blue, Red": ordered by name, not in the order they were
        // saved, and without Green.
        assertTrue(text.contains("Condition Used") && text.contains("Colours Blue, Red"), text);
    }

    /**
     * An ad custom field of the given selection type, saved with its possible values
     */
    private static AdCustomField adField(final String name, final CustomFieldType type, final String... values) {
        final AdCustomFieldDTO dto = new AdCustomFieldDTO();
        dto.setName(name);
        // The internal name is the lower-cased name, for example "colours".
        dto.setInternalName(name.toLowerCase());
        dto.setType(type);
        dto.setControl(CustomFieldControl.SINGLE_SELECTION);
        dto.setSize(CustomFieldSize.MEDIUM);
        dto.setValueMatch(ValueMatch.EXACT);
        dto.setSearchVisibility(AdCustomFieldSearchVisibility.NONE);
        // Saving returns the field's id, which each possible value below refers to.
        final Long id = bean(AdCustomFieldServiceLocal.class).save(dto);
        final AdCustomFieldPossibleValueServiceLocal service = bean(AdCustomFieldPossibleValueServiceLocal.class);
        for (final String value : values) {
            final CustomFieldPossibleValueDataParams params = new CustomFieldPossibleValueDataParams();
            params.setCustomField(new CustomFieldVO(id));
            // Each value starts from the DTO the service prepares for a new value of this field,
            // and only its text is set.
            final CustomFieldPossibleValueDTO possibleValue = service.getDataForNew(params).getDto();
            possibleValue.setValue(value);
            service.save(possibleValue);
        }
        // The field is read back as an entity, from which callers pick possible values by their
        // text.
        return bean(RawEntityManagerHandler.class).find(AdCustomField.class, id);
    }

    /**
     * Runs the callback as the system in a new network, whose currency "Units" has 2 decimals and the suffix " U"
     */
    private static <T> T inNewNetwork(final TransactionCallback<T> callback) {
        // createNetwork is called outside any transaction, then the network entity is loaded in a
        // separate system transaction.
        final Long networkId = createNetwork("p" + System.nanoTime());
        final Network network = asSystem(status -> bean(RawEntityManagerHandler.class).find(Network.class, networkId));
        // The callback runs as the system of that network in a read-write transaction, so it can
        // save groups, fields and ads.
        return bean(InvokerHandler.class).runAsInTransaction(SessionDataFactory.system(network), TransactionLevel.READ_WRITE, callback);
    }

    @Test
    void systemReportCountsUsersForTheirPartOfThePeriod() {
        // An administrator in the groups for the last 6 of the 24 hours of a period 10 days ago
        final Long admin = registerAdmin();
        // The period begins 10 × 86,400,000 ms, that is 10 days, before now.
        final long begin = System.currentTimeMillis() - 10 * 86_400_000L;
        // The group log start is moved to 18 × 3,600,000 ms after the period's begin, so the
        // administrator belongs to the group from 18:00 of that day.
        bean(JdbcTemplate.class).update("update user_group_logs set start_date = ? where user_id = ?", new Timestamp(begin + 18 * 3_600_000L), admin);
        // The report adds the last second to an end in the past
        final String text = asSystem(status -> text(bean(ReportServiceImpl.class).readSystemReport(systemReport(begin, begin + 86_399_000L))));
        // 6 hours out of 24 gives 0.25 users, printed with 4 decimals as 0.2500.
        assertTrue(text.matches("(?s).*System number of users over period 0[,.]2500.*"), text);
    }

    @Test
    void systemReportPeriodMayEndButNotBeginInTheFuture() {
        // The default zone is used both to pick the present year and month and to turn them into
        // dates.
        final TimeZone zone = TimeZone.getDefault();
        // The present year and the present month both end after now, and the report must still
        // accept them.
        for (final PredefinedPeriodData present : List.of(DateHelper.getPresentYear(zone), DateHelper.getPresentMonth(zone))) {
            final Pair<Date, Date> period = DateHelper.createPeriod(present, zone);
            final String text = asSystem(status -> text(bean(ReportServiceImpl.class).readSystemReport(systemReport(period.getFirst().getTime(), period.getSecond().getTime()))));
            assertTrue(text.contains("System number of users over period"), text);
        }
        // A period starting 86,400,000 ms after now begins in the future, so it is refused.
        final long tomorrow = System.currentTimeMillis() + 86_400_000L;
        final ValidationException e = assertThrows(ValidationException.class,
                () -> asSystem(status -> bean(ReportServiceImpl.class).readSystemReport(systemReport(tomorrow, tomorrow + 86_400_000L))));
        // The error must be on "period.period" and on no other property.
        assertEquals(List.of("period.period"), e.getValidation().getProperties(), e::toString);
    }

    /**
     * The query of the system report with the logins and the users over the period, for the system administrators
     */
    private static SystemReportQuery systemReport(final long begin, final long end) {
        final SystemReportQuery query = new SystemReportQuery();
        // The report covers only the system administrators group.
        query.setGroups(Set.of(new BasicGroupVO(bean(GroupServiceLocal.class).getSystemAdmins().getId())));
        final DatePeriodDTO period = new DatePeriodDTO();
        period.setBegin(bean(ConversionHandler.class).toDateTime(new Date(begin)));
        period.setEnd(bean(ConversionHandler.class).toDateTime(new Date(end)));
        final PeriodPreselectorOptionData option = new PeriodPreselectorOptionData();
        option.setName("Period");
        option.setType(PeriodPreselectorOptionType.CUSTOM);
        option.setPeriod(period);
        query.setPeriod(option);
        // Only logins and users over the period are asked for, so the page holds just the filters
        // and those counts.
        query.setNumberLogins(true);
        return query;
    }

    @Test
    void voucherRedeemShowsItsAmountWithoutSign() {
        final Long adminId = registerAdmin();
        final String name = "V" + System.nanoTime();
        // The callback returns the ids as an array, because the inserts below need them after the
        // transaction ends.
        final Long[] ids = asSystem(status -> {
            final CurrencyDTO currency = new CurrencyDTO();
            currency.setName("Currency " + name);
            currency.setInternalName(name);
            currency.setSymbol(name);
            currency.setPrecision(2);
            final Long currencyId = bean(CurrencyServiceLocal.class).save(currency);
            final PaymentTransferTypeDTO type = new PaymentTransferTypeDTO();
            type.setNature(TransferTypeNature.PAYMENT);
            type.setName("Redeem " + name);
            type.setInternalName("redeem" + name);
            type.setFrom(new AccountTypeVO(systemType("Vouchers " + name, currencyId)));
            type.setTo(new AccountTypeVO(systemType("Redeemed " + name, currencyId)));
            type.setDirection(TransferTypeDirection.SYSTEM_TO_SYSTEM);
            // Index 0 is the currency and index 1 the redeem transfer type; the voucher
            // configuration refers to both.
            return new Long[] {currencyId, bean(TransferTypeServiceLocal.class).save(type)};
        });
        // No voucher is active without a licence: a voucher and its redeem of 10.00 are stored as data, the redeem negative
        // as the voucher service stores it
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        // Each insert uses "returning id", so queryForObject reads back the generated id for the
        // next row to refer to.
        final Long configurationId = jdbc.queryForObject("insert into voucher_configurations (name, mask, generation_amount, pin_usage, pin_on_activation, currency_id, redeem_type_id) "
                + "values (?, ?, ?, ?, ?, ?, ?) returning id", Long.class, "Vouchers " + name, "####-####", "GENERATION", "NEVER", "NONE", ids[0], ids[1]);
        final Long templateId = jdbc.queryForObject("insert into voucher_templates (name, content) values (?, ?) returning id", Long.class, "Template " + name, "<p>Voucher</p>");
        final Long typeId = jdbc.queryForObject("insert into voucher_types (name, expiration_type, payment_destination, configuration_id, template_id) values (?, ?, ?, ?, ?) returning id",
                Long.class, "Gift card " + name, "INTERVAL", "REDEEMER", configurationId, templateId);
        // The pack has 1 voucher, created now, redeemable at once, and expiring in 6 months.
        final Long packId = jdbc.queryForObject("insert into voucher_packs (count, creation_type, creation_date, expiration_date, redeem_after_date, type_id) "
                + "values (?, ?, now(), now() + interval '6 months', now(), ?) returning id", Long.class, 1, "GENERATED", typeId);
        // The voucher's balance is 20.00, and its token is the unique name.
        final Long voucherId = jdbc.queryForObject("insert into vouchers (balance, printed, status, token, pack_id) values (?, ?, ?, ?, ?) returning id",
                Long.class, new BigDecimal("20.00"), false, "OPEN", name, packId);
        // The administrator both makes the redeem and receives it.
        final Long redeemId = jdbc.queryForObject("insert into voucher_transactions (subclass, amount, date, by_id, user_id, voucher_id) values (?, ?, now(), ?, ?, ?) returning id",
                Long.class, "REDEEM", new BigDecimal("-10.00"), adminId, adminId, voucherId);
        final String text = asSystem(status -> {
            // The VO carries only the redeem's id, which is enough for the export to find it.
            final VoucherTransactionVO redeem = new VoucherTransactionVO();
            redeem.setId(redeemId);
            return text(bean(VoucherServiceImpl.class).exportTransaction(pdf(), redeem).getContent());
        });
        // The amount must print as 10.00, with "-10" nowhere on the page.
        assertTrue(text.contains("Gift card " + name) && text.matches("(?s).*Transaction amount 10[,.]00.*") && !text.contains("-10"), text);
    }

    /**
     * An export format VO that carries only the id of the PDF format, which is what the exports
     * need.
     */
    private static ExportFormatVO pdf() {
        final ExportFormatVO pdf = new ExportFormatVO();
        pdf.setId(bean(ExportFormatServiceLocal.class).getPDF().getId());
        return pdf;
    }

    /**
     * The internal name is a bare nanoTime value, because each test makes two account types and
     * the names must differ; the limit type is unlimited.
     */
    private static Long systemType(final String name, final Long currencyId) {
        final SystemAccountTypeDTO dto = new SystemAccountTypeDTO();
        dto.setNature(AccountTypeNature.SYSTEM);
        dto.setName(name);
        dto.setInternalName("sys" + System.nanoTime());
        dto.setCurrency(new CurrencyVO(currencyId));
        dto.setLimitType(AccountTypeLimitType.UNLIMITED);
        return bean(AccountTypeServiceLocal.class).save(dto);
    }

    /**
     * Sorting by position keeps a label and its value on one line, for example "Condition Used".
     * The document is closed by try-with-resources, and an IOException is wrapped as unchecked so
     * the helper can be called inside lambdas.
     */
    private static String text(final InputStream content) {
        try (PDDocument document = PDDocument.load(content)) {
            final PDFTextStripper stripper = new PDFTextStripper();
            stripper.setSortByPosition(true);
            return stripper.getText(document);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
