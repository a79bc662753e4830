/*
 * Filters for listing the lines of an imported file, adding to QueryParameters the file id,
 * keywords, a set of line numbers and a set of statuses. The file id is a boxed Long, so it can be
 * null.
 */
package org.alnovel.model.system.imports;

import java.util.Set;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for imported line.
 */
public class ImportedLineQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private Long importedFileId;
    private String keywords;
    /**
     * A set of Integer, so each line number counts once; {3, 3, 7} filters on two lines.
     */
    private Set<Integer> lineNumbers;
    private Set<ImportedLineStatus> statuses;

    public Long getImportedFileId() {
        return importedFileId;
    }

    public String getKeywords() {
        return keywords;
    }

    public Set<Integer> getLineNumbers() {
        return lineNumbers;
    }

    public Set<ImportedLineStatus> getStatuses() {
        return statuses;
    }

    public void setImportedFileId(final Long importedFileId) {
        this.importedFileId = importedFileId;
    }

    public void setKeywords(final String keywords) {
        this.keywords = keywords;
    }

    public void setLineNumbers(final Set<Integer> lineNumbers) {
        this.lineNumbers = lineNumbers;
    }

    public void setStatuses(final Set<ImportedLineStatus> statuses) {
        this.statuses = statuses;
    }
}
