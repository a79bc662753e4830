/*
 * Exercises voucher generation, validation, template import and export, search and PDF printing
 * against the application started by the ManagedStart extension. Each service call runs inside
 * asSystem, and results are checked both through the returned value objects and directly in the
 * database with JdbcTemplate. The voucherType helper builds a fresh chain for every test. That
 * chain is a uniquely named currency, a system and a user account type, three payment types, a
 * voucher configuration, a template imported from an in-memory zip, and finally the voucher type.
 * Generated packs are then inspected by id through the ids and statuses helpers, which read the
 * vouchers table rows directly.
 */
package org.alnovel.impl.banking;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.alnovel.entities.banking.Voucher;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.accounttypes.AccountTypeDTO;
import org.alnovel.model.banking.accounttypes.SystemAccountTypeDTO;
import org.alnovel.model.banking.accounttypes.UserAccountTypeDTO;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationDTO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationAmount;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationStatus;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinOnActivation;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinUsage;
import org.alnovel.model.banking.vouchers.GenerateVouchersDTO;
import org.alnovel.model.banking.vouchers.VoucherPackWithIdsVO;
import org.alnovel.model.banking.vouchers.VoucherPaymentDestination;
import org.alnovel.model.banking.vouchers.VoucherQuery;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.banking.vouchers.VoucherVO;
import org.alnovel.model.banking.vouchertemplates.VoucherTemplateDTO;
import org.alnovel.model.banking.vouchertemplates.VoucherTemplateVO;
import org.alnovel.model.banking.vouchertypes.VoucherExpirationType;
import org.alnovel.model.banking.vouchertypes.VoucherGiftOption;
import org.alnovel.model.banking.vouchertypes.VoucherRedeemRestrictTo;
import org.alnovel.model.banking.vouchertypes.VoucherTypeDTO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.testing.ManagedStart;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Vouchers: a template imported and saved, a voucher type on it, vouchers generated inactive, searched and printed, and
 * their activation expired.
 */
@ExtendWith(ManagedStart.class)
class VoucherTest {

    /**
     * Taken from the started context when the test instance is built, and used for raw SQL checks
     * outside the asSystem calls.
     */
    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);

    @Test
    void generatesVouchersAndExpiresTheirActivation() {
        // voucherType returns the type id and then the template id; only the type id is needed
        // here, and INACTIVE makes generated vouchers start inactive.
        final Long typeId = asSystem(status -> voucherType(VoucherGenerationStatus.INACTIVE)[0]);
        // Two vouchers with an amount of 30; generate turns the string into a BigDecimal.
        final VoucherPackWithIdsVO pack = asSystem(status -> bean(VoucherServiceLocal.class).generate(generate(typeId, 2, "30")));
        assertEquals(VoucherStatus.INACTIVE, pack.getVoucherStatus());
        // Checks each voucher row, not only the pack status; statuses reads them in the id set's
        // iteration order.
        assertEquals(List.of(VoucherStatus.INACTIVE.name(), VoucherStatus.INACTIVE.name()), statuses(pack));
        // Inactive vouchers hold nothing until topped up, and must be activated within a week
        assertEquals(0, BigDecimal.ZERO.compareTo(jdbc.queryForObject("select sum(balance) from vouchers where id in (" + ids(pack) + ")", BigDecimal.class)));
        // The configuration's activation interval is 7 days, so a deadline later than now plus 6
        // days leaves room for elapsed test time while still rejecting a shorter interval.
        assertEquals(1, jdbc.queryForObject("select count(*) from voucher_packs where id = ? and activation_deadline > now() + interval '6 days'", Integer.class, pack.getId()));

        // The activation of one voucher expires
        final Long voucherId = pack.getVoucherIds().iterator().next();
        // expireActivation needs the entity, so the voucher is loaded through
        // RawEntityManagerHandler inside the same asSystem call; the lambda returns null because
        // asSystem expects a result.
        asSystem(status -> {
            bean(VoucherServiceLocal.class).expireActivation(bean(RawEntityManagerHandler.class).find(Voucher.class, voucherId));
            return null;
        });
        // After one expiry the two rows differ, one ACTIVATION_EXPIRED and one still INACTIVE, so
        // the set of statuses has two members.
        assertEquals(2, Set.copyOf(statuses(pack)).size());
        assertEquals(VoucherStatus.ACTIVATION_EXPIRED.name(), jdbc.queryForObject("select status from vouchers where id = ?", String.class, voucherId));
        // Only once
        assertThrows(IllegalActionException.class, () -> asSystem(status -> {
            // A second expiry of the same voucher must surface as IllegalActionException out of
            // asSystem.
            bean(VoucherServiceLocal.class).expireActivation(bean(RawEntityManagerHandler.class).find(Voucher.class, voucherId));
            return null;
        }));
    }

    @Test
    void generationIsCheckedAndActiveVouchersNeedLicence() {
        // ACTIVE generation status, the case whose generation is expected to fail below.
        final Long typeId = asSystem(status -> voucherType(VoucherGenerationStatus.ACTIVE)[0]);
        final VoucherServiceLocal vouchers = bean(VoucherServiceLocal.class);
        // A count and, when fixed on generation, an amount are required
        final ValidationException count = assertThrows(ValidationException.class, () -> asSystem(status -> vouchers.generate(generate(typeId, 0, "10"))));
        // The supplier prints the whole exception when the property list differs.
        assertEquals(List.of("count"), count.getValidation().getProperties(), count::toString);
        // generate maps a null amount string to a null BigDecimal, and "amount" must be the only
        // failing property.
        final ValidationException amount = assertThrows(ValidationException.class, () -> asSystem(status -> vouchers.generate(generate(typeId, 1, null))));
        assertEquals(List.of("amount"), amount.getValidation().getProperties(), amount::toString);
        // Active vouchers count against the licence, and none is activated
        assertThrows(RuntimeException.class, () -> asSystem(status -> vouchers.generate(generate(typeId, 1, "10"))));
        // Counting packs by type_id shows that none of the three failed calls stored a pack.
        assertEquals(0, jdbc.queryForObject("select count(*) from voucher_packs where type_id = ?", Integer.class, typeId));
    }

    @Test
    void templateIsImportedAndExported() {
        // Both ids are kept, because ids[1] is the template imported for this type.
        final Long[] ids = asSystem(status -> voucherType(VoucherGenerationStatus.INACTIVE));
        asSystem(status -> {
            final VoucherTemplateServiceImpl templates = bean(VoucherTemplateServiceImpl.class);
            final VoucherTemplateDTO dto = templates.load(ids[1]);
            // The exported HTML must hold the body from template.html and the rule from style.css,
            // with the content placeholder no longer present.
            final String html = text(templates.exportHTML(dto));
            assertTrue(html.contains("<h1>Voucher</h1>") && html.contains(".v { color: red; }") && !html.contains("/* TEMPLATE_CONTENT */"), html);
            // Saving renders a preview PDF of the template, with a voucher type present
            templates.save(dto);
            // Imported again, the copy gets a name of its own and the same content
            final Long copyId = templates.importTemplate(templates.exportTemplate(ids[1]).getContent());
            final VoucherTemplateDTO copy = templates.load(copyId);
            // The clashing name gets a numeric suffix: "Template V123" comes back as "Template
            // V1231".
            assertEquals(dto.getName() + "1", copy.getName());
            assertEquals(dto.getContent(), copy.getContent());
            return null;
        });
    }

    @Test
    void searchesAndPrintsVouchers() {
        final Long typeId = asSystem(status -> voucherType(VoucherGenerationStatus.INACTIVE)[0]);
        // Two vouchers of a type created just for this test.
        final VoucherPackWithIdsVO pack = asSystem(status -> bean(VoucherServiceLocal.class).generate(generate(typeId, 2, "30")));
        asSystem(status -> {
            final VoucherServiceLocal vouchers = bean(VoucherServiceLocal.class);
            final VoucherQuery query = new VoucherQuery();
            // Filtering only by the fresh type means exactly this pack's vouchers are expected,
            // whatever other tests created.
            query.setTypes(Set.of(new VoucherTypeVO(typeId)));
            final List<VoucherVO> found = vouchers.search(query).getPageItems();
            // Compared as id sets, so the search order does not matter.
            assertEquals(pack.getVoucherIds(), found.stream().map(v -> v.getId()).collect(Collectors.toSet()));
            // Both vouchers to one PDF, a page each with its token, and one voucher alone
            final ExportFormatVO pdf = new ExportFormatVO();
            // Only the id of the PDF export format is set on the value object.
            pdf.setId(bean(ExportFormatServiceLocal.class).getPDF().getId());
            // pages splits the PDF text per page.
            final List<String> pages = pages(vouchers.exportVouchers(pdf, query, true));
            assertEquals(2, pages.size(), pages::toString);
            for (final String token : jdbc.queryForList("select token from vouchers where id in (" + ids(pack) + ")", String.class)) {
                // Each token must appear on exactly one page, so the two vouchers are printed on
                // separate pages and neither token repeats.
                assertEquals(1, pages.stream().filter(page -> page.contains(token)).count(), token);
            }
            // Token of the first voucher found, printed alone below; only the first page of that
            // export is checked.
            final String token = jdbc.queryForObject("select token from vouchers where id = ?", String.class, found.get(0).getId());
            assertTrue(pages(vouchers.exportVoucher(pdf, found.get(0), false)).get(0).contains(token));
            return null;
        });
        // Once both exports have run, both vouchers are flagged as printed.
        assertEquals(2, jdbc.queryForObject("select count(*) from vouchers where printed and id in (" + ids(pack) + ")", Integer.class));
    }

    /**
     * Loads the PDF with PDFBox and extracts text one page at a time by setting the start and end
     * page to the same number. PDFBox pages are 1-based, so list index 0 holds page 1. The
     * document is closed by try-with-resources, and IOException is wrapped so the helper works
     * inside lambdas.
     */
    private static List<String> pages(final FileInfo file) {
        try (PDDocument document = PDDocument.load(file.getContent())) {
            final PDFTextStripper stripper = new PDFTextStripper();
            final List<String> pages = new ArrayList<>();
            for (int page = 1; page <= document.getNumberOfPages(); page++) {
                stripper.setStartPage(page);
                stripper.setEndPage(page);
                pages.add(stripper.getText(document));
            }
            return pages;
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads the whole exported content as UTF-8 text.
     */
    private static String text(final FileInfo file) {
        try {
            return new String(file.getContent().readAllBytes(), StandardCharsets.UTF_8);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Joins the voucher ids for a SQL in clause, so ids 5 and 9 give "5,9"; the values are Longs,
     * so only digits and commas are spliced.
     */
    private static String ids(final VoucherPackWithIdsVO pack) {
        return pack.getVoucherIds().stream().map(String::valueOf).collect(Collectors.joining(","));
    }

    /**
     * Static, so it fetches its own JdbcTemplate; it makes one query per id and follows the set's
     * iteration order, and a missing row makes queryForObject throw.
     */
    private static List<String> statuses(final VoucherPackWithIdsVO pack) {
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        return pack.getVoucherIds().stream().map(id -> jdbc.queryForObject("select status from vouchers where id = ?", String.class, id)).toList();
    }

    /**
     * A voucher type and its template, on a configuration generating vouchers in the given status
     */
    private static Long[] voucherType(final VoucherGenerationStatus generationStatus) {
        // The nanoTime-based symbol keeps currency, configuration, template and type names unique
        // across tests sharing the database.
        final String symbol = "V" + System.nanoTime();
        final CurrencyDTO currency = new CurrencyDTO();
        currency.setName("Currency " + symbol);
        currency.setInternalName(symbol);
        currency.setSymbol(symbol);
        currency.setPrecision(2);
        final Long currencyId = bean(CurrencyServiceLocal.class).save(currency);
        final SystemAccountTypeDTO system = accountType(new SystemAccountTypeDTO(), currencyId);
        // The system account type is unlimited; the user account type keeps its defaults.
        system.setLimitType(AccountTypeLimitType.UNLIMITED);
        final Long systemId = bean(AccountTypeServiceLocal.class).save(system);
        final Long userId = bean(AccountTypeServiceLocal.class).save(accountType(new UserAccountTypeDTO(), currencyId));

        final VoucherConfigurationDTO config = new VoucherConfigurationDTO();
        config.setName("Vouchers " + symbol);
        config.setCurrency(new CurrencyVO(currencyId));
        // Redeem runs from system to user, while buy and top-up run from user to system, each on a
        // payment type of its own.
        config.setRedeemType(new TransferTypeVO(paymentType(systemId, userId, TransferTypeDirection.SYSTEM_TO_USER)));
        config.setBuyType(new TransferTypeVO(paymentType(userId, systemId, TransferTypeDirection.USER_TO_SYSTEM)));
        config.setMask("####-####-####");
        config.setPinUsage(VoucherPinUsage.NEVER);
        config.setShowPlainToken(true);
        config.setGenerationStatus(generationStatus);
        config.setTopUpType(new TransferTypeVO(paymentType(userId, systemId, TransferTypeDirection.USER_TO_SYSTEM)));
        // With GENERATION, the amount is given when generating, which is why generate with a null
        // amount is refused.
        config.setGenerationAmount(VoucherGenerationAmount.GENERATION);
        config.setPinOnActivation(VoucherPinOnActivation.NONE);
        // The 7-day activation interval that generatesVouchersAndExpiresTheirActivation checks
        // against the pack deadline.
        config.setActivationInterval(new TimeIntervalDTO(7, TimeField.DAYS));
        final VoucherConfigurationVO configVO = new VoucherConfigurationVO();
        configVO.setId(bean(VoucherConfigurationServiceLocal.class).save(config));

        // The template comes from an in-memory zip named after the symbol.
        final Long templateId = bean(VoucherTemplateServiceImpl.class).importTemplate(templateZip(symbol));
        final VoucherTemplateVO templateVO = new VoucherTemplateVO();
        templateVO.setId(templateId);
        final VoucherTypeDTO type = new VoucherTypeDTO();
        type.setName("Voucher " + symbol);
        type.setConfiguration(configVO);
        type.setTemplate(templateVO);
        type.setVoucherTitle("Gift " + symbol);
        type.setEnabled(true);
        type.setExpirationType(VoucherExpirationType.INTERVAL);
        type.setExpirationInterval(new TimeIntervalDTO(6, TimeField.MONTHS));
        type.setRedeemRestrict(VoucherRedeemRestrictTo.ALL);
        type.setPaymentDestination(VoucherPaymentDestination.REDEEMER);
        type.setGift(VoucherGiftOption.NEVER);
        // The order matters: callers read the type id at index 0 and the template id at index 1.
        return new Long[] {bean(VoucherTypeServiceLocal.class).save(type), templateId};
    }

    /**
     * Builds a three-entry template archive of metadata with the name, Thymeleaf HTML and a
     * stylesheet. Closing the ZipOutputStream in try-with-resources finishes the archive before
     * toByteArray runs; reading the bytes inside the block would give an incomplete zip.
     */
    private static SerializableInputStream templateZip(final String name) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("metadata.json"));
            zip.write(("{\"name\": \"Template " + name + "\"}").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("template.html"));
            // The token paragraph is skipped when preview is set, so the preview rendered on save
            // needs no voucher, while printed pages show voucher.token.
            zip.write("<h1>Voucher</h1><p th:text=\"${voucherType.voucherTitle}\">title</p><p th:unless=\"${preview}\" th:text=\"${voucher.token}\">token</p>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("style.css"));
            // The red rule is what templateIsImportedAndExported looks for in the exported HTML.
            zip.write(".v { color: red; }".getBytes(StandardCharsets.UTF_8));
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
        return new SerializableInputStream(out.toByteArray());
    }

    /**
     * The nature follows the runtime class, and separate nanoTime calls give the name and internal
     * name. Returning the same typed instance lets callers keep setting subclass fields, as the
     * system type's limit type is set.
     */
    private static <T extends AccountTypeDTO> T accountType(final T dto, final Long currencyId) {
        dto.setNature(dto instanceof SystemAccountTypeDTO ? AccountTypeNature.SYSTEM : AccountTypeNature.USER);
        dto.setName("Account " + System.nanoTime());
        dto.setInternalName("acc" + System.nanoTime());
        dto.setCurrency(new CurrencyVO(currencyId));
        return dto;
    }

    /**
     * Saves an enabled payment type between the two account types and returns its id.
     */
    private static Long paymentType(final Long fromId, final Long toId, final TransferTypeDirection direction) {
        final PaymentTransferTypeDTO dto = new PaymentTransferTypeDTO();
        dto.setNature(TransferTypeNature.PAYMENT);
        dto.setName("Payment " + System.nanoTime());
        dto.setInternalName("pay" + System.nanoTime());
        dto.setFrom(new AccountTypeVO(fromId));
        dto.setTo(new AccountTypeVO(toId));
        dto.setDirection(direction);
        dto.setEnabled(true);
        return bean(TransferTypeServiceLocal.class).save(dto);
    }

    private static GenerateVouchersDTO generate(final Long typeId, final int count, final String amount) {
        final GenerateVouchersDTO dto = new GenerateVouchersDTO();
        dto.setType(new VoucherTypeVO(typeId));
        dto.setCount(count);
        // The string is parsed exactly, so "30" becomes 30; null stays null so the missing-amount
        // case can be tested.
        dto.setAmount(amount == null ? null : new BigDecimal(amount));
        return dto;
    }

}
