/*
 * Fixed export formats, each with an internal name, display name, MIME content type, file
 * extension, binary flag and the set of export contexts it serves. Lookup by internal name walks
 * the constants in declaration order. The context sets are wrapped unmodifiable at construction,
 * so callers of getContexts can read them but not change them.
 */
package org.alnovel.model.system.exportformats;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The export formats that come with the application. Their definition can't be changed, and each
 * has its own export handler.
 */
public enum BuiltInExportFormat {
    /**
     * A text format, so binary is false; its context set is also used by XLSX below.
     */
    CSV("csv", "CSV", "text/csv", "csv", false, EnumSet.of(ExportFormatContext.ACCOUNT_HISTORY, ExportFormatContext.BALANCE_LIMITS_OVERVIEW,
            ExportFormatContext.CUSTOM_OPERATION, ExportFormatContext.ENTITY_LOGS, ExportFormatContext.INSTALLMENTS_OVERVIEW,
            ExportFormatContext.INSTALLMENTS_SEARCH, ExportFormatContext.PAYMENT_AMOUNT_LIMITS_OVERVIEW, ExportFormatContext.RECORDS_OVERVIEW,
            ExportFormatContext.RECORDS_SEARCH, ExportFormatContext.SHARED_FIELDS_RECORDS_SEARCH, ExportFormatContext.TOKENS_SEARCH,
            ExportFormatContext.TRANSACTIONS_OVERVIEW, ExportFormatContext.TRANSACTIONS_SEARCH, ExportFormatContext.TRANSFERS_OVERVIEW,
            ExportFormatContext.USERS_SEARCH, ExportFormatContext.USERS_WITH_BALANCES, ExportFormatContext.VOUCHERS_SEARCH)),
    /**
     * VOUCHERS_SEARCH is in both this set and CSV's, so that context offers more than one built-in
     * format.
     */
    PDF("pdf", "PDF", "application/pdf", "pdf", true, EnumSet.of(ExportFormatContext.ADVERTISEMENT_DETAILS, ExportFormatContext.ORDER_DETAILS,
            ExportFormatContext.ARCHIVED_TRANSFER, ExportFormatContext.TRANS_DETAILS, ExportFormatContext.USER_VOUCHERS_SEARCH, ExportFormatContext.VOUCHERS_SEARCH,
            ExportFormatContext.VOUCHER_DETAILS, ExportFormatContext.VOUCHER_TRANSACTION_DETAILS)),
    /**
     * Reuses CSV's context set. This works because enum constants are built in declaration order,
     * so CSV.contexts is already assigned here; moving XLSX above CSV would make that read fail
     * with a NullPointerException.
     */
    XLSX("xlsx", "Excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx", true, CSV.contexts);

    /**
     * Returns the built-in format with the given internal name, or null when there is none
     */
    public static BuiltInExportFormat getByInternalName(final String internalName) {
        for (final BuiltInExportFormat format : values()) {
            // The comparison is exact and case-sensitive, so "pdf" finds PDF but "PDF" finds
            // nothing; a null argument never matches, since equals(null) is false.
            if (format.internalName.equals(internalName)) {
                return format;
            }
        }
        return null;
    }

    private final String internalName;
    private final String displayName;
    private final String contentType;
    private final String fileExtension;
    private final boolean binary;
    private final Set<ExportFormatContext> contexts;

    BuiltInExportFormat(final String internalName, final String displayName, final String contentType, final String fileExtension, final boolean binary, final Set<ExportFormatContext> contexts) {
        this.internalName = internalName;
        this.displayName = displayName;
        this.contentType = contentType;
        this.fileExtension = fileExtension;
        this.binary = binary;
        // Wraps the given set so that any change through getContexts throws
        // UnsupportedOperationException.
        this.contexts = Collections.unmodifiableSet(contexts);
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * The contexts in which this format can be used
     */
    public Set<ExportFormatContext> getContexts() {
        return contexts;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getInternalName() {
        return internalName;
    }

    public boolean isBinary() {
        return binary;
    }
}
