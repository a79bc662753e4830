package org.alnovel.impl.utils.pdf;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.Payment;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.banking.AccountTypeServiceLocal;
import org.alnovel.impl.banking.CurrencyServiceLocal;
import org.alnovel.impl.banking.PaymentServiceLocal;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.impl.banking.TransferServiceImpl;
import org.alnovel.impl.banking.TransferTypeServiceLocal;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.system.ReportServiceImpl;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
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
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.reports.SystemReportQuery;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.MemberGroupDTO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.PeriodPreselectorOptionData;
import org.alnovel.model.utils.PeriodPreselectorOptionType;
import org.alnovel.testing.ManagedStart;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * PDF pages: a payment's details, exported as a transaction and as a transfer, and the system report for a period, each
 * read back with the values it was made from.
 */
@ExtendWith(ManagedStart.class)
class PdfPagesTest {

    @Test
    void transactionDetailsShowThePayment() {
        asSystem(status -> {
            final String name = "P" + System.nanoTime();
            final CurrencyDTO currency = new CurrencyDTO();
            currency.setName("Currency " + name);
            currency.setInternalName(name);
            currency.setSymbol(name);
            currency.setPrecision(2);
            final Long currencyId = bean(CurrencyServiceLocal.class).save(currency);
            final PaymentTransferTypeDTO type = new PaymentTransferTypeDTO();
            type.setNature(TransferTypeNature.PAYMENT);
            type.setName("Rent " + name);
            type.setInternalName("rent" + name);
            type.setFrom(new AccountTypeVO(systemType("Debit " + name, currencyId)));
            type.setTo(new AccountTypeVO(systemType("Credit " + name, currencyId)));
            type.setDirection(TransferTypeDirection.SYSTEM_TO_SYSTEM);
            type.setEnabled(true);
            final Channel main = bean(ChannelServiceLocal.class).listAll().stream().filter(c -> BuiltInChannel.MAIN.getInternalName().equals(c.getInternalName())).findFirst().get();
            type.setChannels(Set.of(new ChannelVO(main.getId())));
            final PerformPaymentDTO dto = new PerformPaymentDTO();
            dto.setOwner(SystemAccountOwner.instance());
            dto.setSubject(SystemAccountOwner.instance());
            dto.setType(new TransferTypeVO(bean(TransferTypeServiceLocal.class).save(type)));
            dto.setAmount(new BigDecimal("12.34"));
            dto.setDescription("Rent of " + name);
            final PaymentVO payment = bean(PaymentServiceLocal.class).perform(dto);

            final String transaction = text(bean(TransactionServiceLocal.class).exportTransaction(pdf(), new TransactionVO(payment.getId())).getContent());
            final Long transferId = bean(RawEntityManagerHandler.class).find(Payment.class, payment.getId()).getTransferId();
            final String transfer = text(bean(TransferServiceImpl.class).exportTransfer(pdf(), new TransferVO(transferId)).getContent());
            for (final String page : new String[] {transaction, transfer}) {
                assertTrue(page.contains("Debit " + name) && page.contains("Credit " + name) && page.contains("Rent " + name), page);
                assertTrue(page.contains("Rent of " + name) && page.matches("(?s).*12[,.]34.*"), page);
            }
            return null;
        });
    }

    @Test
    void systemReportShowsItsSections() {
        final String groupName = "Members " + System.nanoTime();
        final String text = asSystem(status -> {
            final MemberGroupDTO group = new MemberGroupDTO();
            group.setName(groupName);
            group.setEnabled(true);
            group.setInitialUserStatus(UserStatus.ACTIVE);
            final SystemReportQuery query = new SystemReportQuery();
            query.setGroups(Set.of(new BasicGroupVO(bean(GroupServiceLocal.class).save(group))));
            final DatePeriodDTO period = new DatePeriodDTO();
            period.setBegin(bean(ConversionHandler.class).toDateTime(new Date(System.currentTimeMillis() - 86_400_000L)));
            period.setEnd(bean(ConversionHandler.class).toDateTime(new Date()));
            final PeriodPreselectorOptionData option = new PeriodPreselectorOptionData();
            option.setName("Since yesterday");
            option.setType(PeriodPreselectorOptionType.CUSTOM);
            option.setPeriod(period);
            query.setPeriod(option);
            query.setUserGroupInfo(true);
            return text(bean(ReportServiceImpl.class).readSystemReport(query));
        });
        // The filters with the period and the group, then the group section with its counts at both ends of the period
        assertTrue(text.contains("System filters information") && text.contains("Since yesterday") && text.contains(groupName), text);
        assertTrue(text.contains("System user group information") && text.contains("Users in " + groupName + " 0 0"), text);
    }

    private static ExportFormatVO pdf() {
        final ExportFormatVO pdf = new ExportFormatVO();
        pdf.setId(bean(ExportFormatServiceLocal.class).getPDF().getId());
        return pdf;
    }

    private static Long systemType(final String name, final Long currencyId) {
        final SystemAccountTypeDTO dto = new SystemAccountTypeDTO();
        dto.setNature(AccountTypeNature.SYSTEM);
        dto.setName(name);
        dto.setInternalName("sys" + System.nanoTime());
        dto.setCurrency(new CurrencyVO(currencyId));
        dto.setLimitType(AccountTypeLimitType.UNLIMITED);
        return bean(AccountTypeServiceLocal.class).save(dto);
    }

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
