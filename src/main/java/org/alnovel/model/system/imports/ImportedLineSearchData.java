/*
 * Starting values for searching the lines of an imported file: the file, the query, the fields to
 * show in the list, and whether lines may be skipped or included. The lines themselves are
 * filtered through ImportedLineQuery.
 */
package org.alnovel.model.system.imports;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * Data for searching imported line.
 */
public class ImportedLineSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * One flag covers both skipping and including here, while ImportedLineData keeps canSkip and
     * canInclude as separate flags for each line.
     */
    private boolean canSkipOrInclude;
    /**
     * Uses the same ImportedFieldVO element type as the file and line data, and is stored as the
     * reference given.
     */
    private List<ImportedFieldVO> fieldsInList;
    private ImportedFileVO importedFile;
    private ImportedLineQuery query;

    public List<ImportedFieldVO> getFieldsInList() {
        return fieldsInList;
    }

    public ImportedFileVO getImportedFile() {
        return importedFile;
    }

    public ImportedLineQuery getQuery() {
        return query;
    }

    public boolean isCanSkipOrInclude() {
        return canSkipOrInclude;
    }

    public void setCanSkipOrInclude(final boolean canSkipOrInclude) {
        this.canSkipOrInclude = canSkipOrInclude;
    }

    public void setFieldsInList(final List<ImportedFieldVO> fieldsInList) {
        this.fieldsInList = fieldsInList;
    }

    public void setImportedFile(final ImportedFileVO importedFile) {
        this.importedFile = importedFile;
    }

    public void setQuery(final ImportedLineQuery query) {
        this.query = query;
    }
}
