/*
 * Tests running custom operations through the service as system. Helpers save a script and an
 * operation bound to it, add custom fields with optional integer range and length limits, and
 * build run requests that carry values for the fields named amount and note. One test checks the
 * notification built from valid field values and the rejection of bad ones. Another runs a
 * result-page operation with a CSV export format and reads the downloaded bytes. Others check the
 * field definition rules, and run an external-redirect operation in an admin's session and then
 * count the stored execution rows.
 */
package org.alnovel.impl.system;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.operationfields.CustomOperationFieldDTO;
import org.alnovel.model.system.operations.CustomOperationDTO;
import org.alnovel.model.system.operations.CustomOperationResultType;
import org.alnovel.model.system.operations.CustomOperationScope;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.operations.RunCustomOperationDTO;
import org.alnovel.model.system.operations.RunCustomOperationResult;
import org.alnovel.model.system.scripts.CustomOperationScriptFunction;
import org.alnovel.model.system.scripts.CustomScriptDTO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.utils.AdminMainMenu;
import org.alnovel.model.utils.FrontendMenu;
import org.alnovel.model.utils.IntegerRangeDTO;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Custom operations: the values of their custom fields validated on a run, and a result page exported as CSV.
 */
@ExtendWith(ManagedStart.class)
class CustomOperationServiceTest {

    @Test
    void fieldValuesValidatedAndHandedToTheScript() {
        // asSystem hands back whatever the lambda returns; this test needs no value, so the lambda
        // returns null.
        asSystem(status -> {
            final CustomOperationVO operation = operation();
            // The amount is required and must lie in 1..100; the note is optional and only has an
            // upper length bound of 5 characters.
            field(operation, "amount", CustomFieldType.INTEGER, true, new IntegerRangeDTO(1, 100), null);
            field(operation, "note", CustomFieldType.STRING, false, null, new IntegerRangeDTO(null, 5));
            final CustomOperationServiceLocal service = bean(CustomOperationServiceLocal.class);

            // Traced through the default script: 'amount ' + 42 gives "amount 42", and since a
            // note is given, ' hi' is appended.
            assertEquals("amount 42 hi", service.run(run(operation, 42, "hi")).getNotification());
            // Missing required value, value out of range, text too long
            for (final RunCustomOperationDTO invalid : List.of(run(operation, null, null), run(operation, 101, null), run(operation, 1, "toolong"))) {
                // Each invalid run must be rejected before the script produces a result.
                final ValidationException e = assertThrows(ValidationException.class, () -> service.run(invalid));
                // Each case breaks exactly one rule: no amount at all, 101 above the range, and
                // "toolong" (7 characters) over the 5-character limit with amount 1 still valid;
                // the supplier prints the validation only on failure.
                assertEquals(1, e.getValidation().getAllErrors().size(), e.getValidation()::toString);
            }
            return null;
        });
    }

    @Test
    void resultPageExportedAsCsv() {
        final String csv = asSystem(status -> {
            // The script returns a map literal with the column headers and one row list per result
            // line.
            final CustomOperationVO operation = operation(CustomOperationResultType.RESULT_PAGE, "[headers: ['Name', 'Amount'], results: [['Ann', 1], ['Bob', 22]]]");
            final RunCustomOperationDTO run = run(operation, null, null);
            // This operation has no custom fields, so the run carries no form values at all.
            run.setFormParameters(null);
            final ExportFormatVO format = new ExportFormatVO();
            format.setInternalName("csv");
            // The export format is referenced only by its internal name; with it set, the run
            // yields a file instead of the page, as checked just below.
            run.setExportFormat(format);
            final RunCustomOperationResult result = bean(CustomOperationServiceLocal.class).run(run);
            assertEquals(CustomOperationResultType.FILE_DOWNLOAD, result.getResultType());
            try {
                // The content is copied to bytes and decoded as UTF-8; the checked IOException is
                // rethrown unchecked so it can leave the lambda.
                return new String(result.getFileDownload().getContent().forceCopyToBytes(), StandardCharsets.UTF_8);
            } catch (final IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // Quoted values, separated as the configuration's list separator says
        assertEquals(List.of("\"Name\";\"Amount\"", "\"Ann\";\"1\"", "\"Bob\";\"22\""), csv.lines().toList(), csv);
    }

    @Test
    void fieldDefinitionRules() {
        asSystem(status -> {
            final CustomOperationVO operation = operation();
            // The first field is saved here so that the next save with the same internal name
            // clashes with it.
            field(operation, "amount", CustomFieldType.INTEGER, true, null, null);
            // The name and internal name are unique within the operation, and a type is required
            final ValidationException duplicate = assertThrows(ValidationException.class, () -> field(operation, "amount", CustomFieldType.INTEGER, false, null, null));
            // The field helper derives the name from the internal name, so both clash; sorting
            // makes the check independent of the reported order.
            assertEquals(List.of("internalName", "name"), duplicate.getValidation().getProperties().stream().sorted().toList(), duplicate.getValidation()::toString);
            final ValidationException noType = assertThrows(ValidationException.class, () -> field(operation, "other", null, false, null, null));
            // A missing type is the only error here, since "other" clashes with nothing.
            assertEquals(List.of("type"), noType.getValidation().getProperties(), noType.getValidation()::toString);
            return null;
        });
    }

    @Test
    void externalRedirectRunByAnAdminWithoutAUser() {
        // The registered admin's id is later loaded to build a session.
        final Long adminId = ManagedStart.registerAdmin();
        // The script's result is the redirect URL; the helper also gives this script a callback
        // function.
        final CustomOperationVO operation = asSystem(status -> operation(CustomOperationResultType.EXTERNAL_REDIRECT, "'http://pay.example.com/start'"));
        // The admin entity is loaded as system, and a session is built directly from it for the
        // run below.
        final SessionData session = asSystem(status -> SessionDataFactory.direct(bean(EntityManagerHandler.class).find(BasicUser.class, adminId)).build());
        // The execution waiting for the callback is stored, though no user is related to a system operation
        final RunCustomOperationResult result = bean(InvokerHandler.class).runAsInTransaction(session, TransactionLevel.READ_WRITE, status -> {
            // This runs inside the admin's read-write transaction, not as system.
            final RunCustomOperationDTO run = run(operation, null, null);
            run.setFormParameters(null);
            return bean(CustomOperationServiceLocal.class).run(run);
        });
        // The URL is exactly the string the script returned.
        assertEquals("http://pay.example.com/start", result.getUrl());
        // Exactly one execution row exists for this operation, with no user set.
        assertEquals(1, bean(JdbcTemplate.class).queryForObject("select count(*) from external_redirect_executions where operation_id = ? and user_id is null", Integer.class, operation.getId()));
    }

    /**
     * Default operation with a notification result; the script appends the note only when it is
     * non-null and non-empty, so a run without a note gives "amount 42".
     */
    private static CustomOperationVO operation() {
        return operation(CustomOperationResultType.NOTIFICATION, "'amount ' + formParameters.amount + (formParameters.note ? ' ' + formParameters.note : '')");
    }

    /**
     * Saves a run-as-system custom operation script and then a system-scope operation using it,
     * shown in the admin and frontend menus and on the main channel; nanoTime keeps the names
     * distinct between calls.
     */
    private static CustomOperationVO operation(final CustomOperationResultType resultType, final String code) {
        final CustomScriptDTO script = new CustomScriptDTO();
        script.setName("Operation script " + System.nanoTime());
        script.setType(ScriptType.CUSTOM_OPERATION);
        script.setRunAsSystem(true);
        // An external redirect is ended by its callback
        script.setFunctions(resultType == CustomOperationResultType.EXTERNAL_REDIRECT
                ? Map.of(CustomOperationScriptFunction.DEFAULT.name(), code, CustomOperationScriptFunction.CALLBACK.name(), "'done'")
                : Map.of(CustomOperationScriptFunction.DEFAULT.name(), code));
        final CustomScriptVO scriptVO = new CustomScriptVO();
        // The operation only needs the script's id, so the VO carries nothing else.
        scriptVO.setId(bean(CustomScriptServiceLocal.class).save(script));

        final CustomOperationDTO dto = new CustomOperationDTO();
        dto.setName("Operation " + System.nanoTime());
        dto.setScope(CustomOperationScope.SYSTEM);
        dto.setResultType(resultType);
        dto.setAdminMenu(AdminMainMenu.SYSTEM_MANAGEMENT);
        dto.setFrontendMenu(FrontendMenu.PERSONAL);
        dto.setScript(scriptVO);
        final ChannelVO main = new ChannelVO();
        // The channel is referenced only by its built-in internal name.
        main.setInternalName(BuiltInChannel.MAIN.getInternalName());
        dto.setChannels(Set.of(main));
        final CustomOperationVO vo = new CustomOperationVO();
        vo.setId(bean(CustomOperationServiceLocal.class).save(dto));
        return vo;
    }

    /**
     * Saves one text field of medium size on the operation and returns its id; a null range or
     * length leaves that limit unset.
     */
    private static Long field(final CustomOperationVO operation, final String internalName, final CustomFieldType type, final boolean required, final IntegerRangeDTO range, final IntegerRangeDTO length) {
        // The form data for a new field gives its defaults
        final CustomOperationFieldDTO dto = bean(CustomOperationFieldServiceLocal.class).getDataForNew(operation).getDto();
        // Deriving the name from the internal name makes a duplicate internal name also a
        // duplicate name.
        dto.setName("Field " + internalName);
        dto.setInternalName(internalName);
        dto.setType(type);
        dto.setRequired(required);
        dto.setIntegerValueRange(range);
        dto.setLengthConstraint(length);
        dto.setControl(CustomFieldControl.TEXT);
        dto.setSize(CustomFieldSize.MEDIUM);
        return bean(CustomOperationFieldServiceLocal.class).save(dto);
    }

    /**
     * Every run carries both an amount value and a note value, null when not given, each naming
     * its field only by internal name.
     */
    private static RunCustomOperationDTO run(final CustomOperationVO operation, final Integer amount, final String note) {
        final RunCustomOperationDTO run = new RunCustomOperationDTO();
        run.setCustomOperation(operation);
        final List<CustomFieldValueDTO> values = new ArrayList<>();
        values.add(value("amount", amount, null));
        values.add(value("note", null, note));
        run.setFormParameters(values);
        return run;
    }

    /**
     * Only one of the integer and string values is meant to be set; the other stays null.
     */
    private static CustomFieldValueDTO value(final String internalName, final Integer integer, final String string) {
        final CustomFieldValueDTO value = new CustomFieldValueDTO();
        final CustomFieldVO field = new CustomFieldVO();
        field.setInternalName(internalName);
        value.setField(field);
        value.setIntegerValue(integer);
        value.setStringValue(string);
        return value;
    }
}
