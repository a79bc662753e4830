/*
 * Exercises the import service end to end: each service call runs as the system through asSystem,
 * and outcomes are checked by reading the tables directly with JdbcTemplate. Reading an upload and
 * processing it both finish in the background, so after upload and after process each test polls
 * imported_files through waitWhileRunning before asserting. Fixture names are built from
 * System.nanoTime so repeated runs do not clash on internal names. The CSV separator is read from
 * the default configuration rather than hard-coded, so the fixtures still parse if the configured
 * list separator changes.
 */
package org.alnovel.impl.system;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.banking.AccountTypeServiceLocal;
import org.alnovel.impl.banking.CurrencyServiceLocal;
import org.alnovel.impl.banking.TransferTypeServiceLocal;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.TokenType;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.accounttypes.SystemAccountTypeDTO;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.system.imports.AdImportedFileDTO;
import org.alnovel.model.system.imports.ImportedFileStatus;
import org.alnovel.model.system.imports.PaymentImportedFileDTO;
import org.alnovel.model.system.imports.TokenImportedFileDTO;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Imports: a tokens CSV uploaded, read into lines, validated and processed into tokens; a payments CSV processed into payments; a
 * bad upload stores nothing.
 */
@ExtendWith(ManagedStart.class)
class ImportServiceTest {

    /**
     * Fetched when the test instance is built; used only for direct reads of the import, token and
     * transaction tables, outside any asSystem call.
     */
    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);

    @Test
    void tokensUploadedReadAndImported() throws InterruptedException {
        // Serves as both the token type internal name and the prefix of the token values, so the
        // value queries at the end match only this run's tokens.
        final String type = "imp" + System.nanoTime();
        // asSystem hands back the lambda's value, so one system call both saves the token type and
        // returns the separator character used to build the CSV.
        final char sep = asSystem(status -> {
            final PrincipalTypeServiceLocal types = bean(PrincipalTypeServiceLocal.class);
            final TokenPrincipalTypeDTO dto = (TokenPrincipalTypeDTO) types.getDataForNew(PrincipalTypeNature.TOKEN).getDto();
            dto.setInternalName(type);
            dto.setName("Token " + type);
            dto.setPluralName("Tokens " + type);
            dto.setMaximumPerUser(1);
            dto.setTokenType(TokenType.BARCODE);
            types.save(dto);
            return bean(ConfigurationHandler.class).getDefaultAccessor().getListSeparator().getChar();
        });
        // A good line, an unknown token type, and a blank line that is skipped
        final String csv = "type" + sep + "value" + sep + "other\n" + type + sep + type + "-1" + sep + "x\nnone" + sep + type + "-2" + sep + "\n\n";
        final Long id = asSystem(status -> {
            final TokenImportedFileDTO dto = new TokenImportedFileDTO();
            dto.setFileName("tokens.csv");
            return bean(ImportServiceLocal.class).upload(dto, new SerializableInputStream(csv.getBytes(StandardCharsets.UTF_8)), null);
        });
        // The file reaches READY even though one of its lines fails validation, so a line-level
        // error does not make the whole file invalid.
        assertEquals("READY", waitWhileRunning(id).get("status"));
        // Only two rows exist: the trailing empty lines produce no imported line. Ordering by
        // line_number ties READY to the known-type line and VALIDATION_ERROR to the line whose
        // type is none.
        assertEquals(List.of("READY", "VALIDATION_ERROR"), jdbc.queryForList("select status from imported_lines where imported_file_id = ? order by line_number", String.class, id));
        // The header's third column, other, is expected to be recorded as an ignored field rather
        // than rejecting the upload.
        assertEquals("other", jdbc.queryForObject("select ignored_fields from imported_files where id = ?", String.class, id));

        asSystem(status -> {
            // process returns nothing, so the lambda returns null only to satisfy asSystem.
            bean(ImportServiceLocal.class).process(id);
            return null;
        });
        final Map<String, Object> file = waitWhileRunning(id);
        // The expected counts are 1 imported (the type-1 line) and 1 validation error (the none
        // line). The file::toString supplier puts the polled row, error_message included, into any
        // failure message.
        assertEquals(List.of(ImportedFileStatus.IMPORTED.name(), 1, 1), List.of(file.get("status"), file.get("lines_imported"), file.get("lines_validation_error")), file::toString);
        // The imported line points to the token it made, unassigned as it has no user
        assertEquals("UNASSIGNED", jdbc.queryForObject("select t.status from tokens t join imported_lines l on l.imported_entity_id = t.id where l.imported_file_id = ? and t.value = ?", String.class, id, type + "-1"));
        // The line with the unknown type created no token for its value, even though its value
        // column was well formed.
        assertTrue(jdbc.queryForList("select id from tokens where value = ?", type + "-2").isEmpty());
    }

    @Test
    void paymentsImportedBetweenSystemAccounts() throws InterruptedException {
        // Unique base name, reused as the currency's internal name and symbol and as the transfer
        // type's internal name; the two account types append a and b to it.
        final String name = "i" + System.nanoTime();
        final Long typeId = asSystem(status -> {
            final CurrencyDTO currency = new CurrencyDTO();
            currency.setName("Currency " + name);
            currency.setInternalName(name);
            currency.setSymbol(name);
            // A precision of 2 is why the stored amounts read 12.00 and 3.00 in the final query.
            currency.setPrecision(2);
            final Long currencyId = bean(CurrencyServiceLocal.class).save(currency);
            final PaymentTransferTypeDTO type = new PaymentTransferTypeDTO();
            type.setNature(TransferTypeNature.PAYMENT);
            type.setName("Payment " + name);
            type.setInternalName(name);
            // The payment goes from the account type named with a to the one named with b, both
            // system accounts in the new currency, matching the SYSTEM_TO_SYSTEM direction set
            // below.
            type.setFrom(new AccountTypeVO(systemAccountType(currencyId, name + "a")));
            type.setTo(new AccountTypeVO(systemAccountType(currencyId, name + "b")));
            type.setDirection(TransferTypeDirection.SYSTEM_TO_SYSTEM);
            type.setEnabled(true);
            type.setChannels(Set.of(new ChannelVO(bean(ChannelServiceLocal.class).getMain().getId())));
            // The returned transfer type id is what the final query filters transactions by.
            return bean(TransferTypeServiceLocal.class).save(type);
        });
        final char separator = asSystem(status -> bean(ConfigurationHandler.class).getDefaultAccessor().getListSeparator().getChar());
        final String sep = String.valueOf(separator);
        // The type column names the transfer type qualified by its from account type. For a base
        // name of i123 the key is i123aa.i123? No: it is i123a.i123, that is the account type
        // internal name, a dot, then the transfer type internal name.
        final String key = name + "a." + name;
        // The second data line writes SYSTEM in upper case. Both lines are expected to import, so
        // the from column is matched without regard to case.
        final String csv = String.join(sep, "from", "to", "type", "amount", "description") + "\n"
                + String.join(sep, "system", "system", key, "12", "First") + "\n" + String.join(sep, "SYSTEM", "system", key, "3", "Second") + "\n";
        final Long id = asSystem(status -> {
            final PaymentImportedFileDTO dto = new PaymentImportedFileDTO();
            dto.setFileName("payments.csv");
            return bean(ImportServiceLocal.class).upload(dto, new SerializableInputStream(csv.getBytes(StandardCharsets.UTF_8)), null);
        });
        assertEquals("READY", waitWhileRunning(id).get("status"));
        asSystem(status -> {
            bean(ImportServiceLocal.class).process(id);
            return null;
        });
        final Map<String, Object> file = waitWhileRunning(id);
        // Both data lines import and none fails validation.
        assertEquals(List.of(ImportedFileStatus.IMPORTED.name(), 2, 0), List.of(file.get("status"), file.get("lines_imported"), file.get("lines_validation_error")), file::toString);
        // Ordering by id returns the transactions in creation order. The amounts come back scaled
        // to the currency's two decimals, so 12 becomes 12.00.
        assertEquals(List.of("12.00 First", "3.00 Second"), jdbc.queryForList("select amount || ' ' || description from transactions where type_id = ? order by id", String.class, typeId));
    }

    @Test
    void zipWithTwoCsvFilesBecomesInvalid() throws IOException, InterruptedException {
        // The archive is built in memory with two entries, each holding only a header line.
        final ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (final String name : List.of("a.csv", "b.csv")) {
                out.putNextEntry(new ZipEntry(name));
                out.write("type,value\n".getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        final Long id = asSystem(status -> {
            final TokenImportedFileDTO dto = new TokenImportedFileDTO();
            dto.setFileName("tokens.zip");
            // The .zip file name routes the upload through the archive path, which is why
            // waitWhileRunning also waits on READING_ZIP.
            return bean(ImportServiceLocal.class).upload(dto, new SerializableInputStream(zip.toByteArray()), null);
        });
        // Two CSV entries in one archive are expected to leave the file INVALID rather than READY.
        assertEquals("INVALID", waitWhileRunning(id).get("status"));
    }

    @Test
    void uploadWithoutFileNameOrCurrencyIsRefused() {
        // Row count taken before the upload, so the final check can show the refused upload stored
        // no file.
        final Integer before = jdbc.queryForObject("select count(*) from imported_files", Integer.class);
        asSystem(status -> {
            final SerializableInputStream csv = new SerializableInputStream("user,title,description,categories\n".getBytes(StandardCharsets.UTF_8));
            // A new AdImportedFileDTO has neither a file name nor a currency, and both are
            // expected to be reported as missing.
            final ValidationException e = assertThrows(ValidationException.class, () -> bean(ImportServiceLocal.class).upload(new AdImportedFileDTO(), csv, null));
            // The reported properties are sorted so the assertion does not depend on the order the
            // validation lists them. The supplier prints the whole validation on failure.
            assertEquals(List.of("currency", "fileName"), e.getValidation().getProperties().stream().sorted().toList(), e.getValidation()::toString);
            return null;
        });
        assertEquals(before, jdbc.queryForObject("select count(*) from imported_files", Integer.class));
    }

    /**
     * Saves an unlimited system account type in the given currency and returns its id. It calls a
     * service directly, so it must run inside an asSystem call, as it does when building the
     * transfer type.
     */
    private static Long systemAccountType(final Long currencyId, final String internalName) {
        final SystemAccountTypeDTO dto = new SystemAccountTypeDTO();
        dto.setNature(AccountTypeNature.SYSTEM);
        dto.setName("System " + internalName);
        dto.setInternalName(internalName);
        dto.setCurrency(new CurrencyVO(currencyId));
        dto.setLimitType(AccountTypeLimitType.UNLIMITED);
        return bean(AccountTypeServiceLocal.class).save(dto);
    }

    /**
     * Reads the file row up to 60 times, 500 ms apart (about 30 seconds), and returns the first
     * row whose status is no longer READING_CSV, READING_ZIP or IMPORTING. If the status never
     * settles, it returns the last row read, so the caller's status assertion fails and shows it.
     * The initial empty map is never returned because the loop always runs at least once.
     */
    private Map<String, Object> waitWhileRunning(final Long id) throws InterruptedException {
        Map<String, Object> file = Map.of();
        for (int i = 0; i < 60; i++) {
            file = jdbc.queryForMap("select status, error_message, lines_imported, lines_validation_error from imported_files where id = ?", id);
            if (!List.of("READING_CSV", "READING_ZIP", "IMPORTING").contains(file.get("status"))) {
                return file;
            }
            Thread.sleep(500);
        }
        return file;
    }
}
