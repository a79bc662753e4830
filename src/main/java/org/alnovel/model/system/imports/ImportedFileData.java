/*
 * Carries the data shown alongside an imported file: archive date, field list, ignored fields,
 * import type, progress, separator, and two flags telling whether abort and processing are
 * allowed. It extends EntityData typed on ImportedFileDTO, which ties this read-side data to the
 * editable DTO. Four static descriptors name the archiveDate, fields, ignoredFields and progress
 * properties with their value types. Every value is set by the caller, and nothing here derives
 * one field from another.
 */
package org.alnovel.model.system.imports;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Data of imported file.
 */
public class ImportedFileData extends EntityData<ImportedFileDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, ImportedFileData> ARCHIVE_DATE = new Property<>(ImportedFileData.class, "archiveDate", DateTime.class);
    /**
     * ListProperty rather than Property, because the value is a list; the element type given,
     * ImportedFieldVO, matches the List<ImportedFieldVO> field.
     */
    public static final ListProperty<ImportedFieldVO, ImportedFileData> FIELDS = new ListProperty<>(ImportedFileData.class, "fields", ImportedFieldVO.class);
    public static final Property<String, ImportedFileData> IGNORED_FIELDS = new Property<>(ImportedFileData.class, "ignoredFields", String.class);
    public static final Property<ImportProgressVO, ImportedFileData> PROGRESS = new Property<>(ImportedFileData.class, "progress", ImportProgressVO.class);

    private DateTime archiveDate;
    /**
     * canAbort and canProcess are plain primitive flags that start false; they are not computed
     * from the progress or the import type.
     */
    private boolean canAbort;
    private boolean canProcess;
    private List<ImportedFieldVO> fields;
    /**
     * Ignored fields are held as one String, not as a list like fields.
     */
    private String ignoredFields;
    private ImportType importType;
    private ImportProgressVO progress;
    private String separator;

    public DateTime getArchiveDate() {
        return archiveDate;
    }

    public List<ImportedFieldVO> getFields() {
        return fields;
    }

    public String getIgnoredFields() {
        return ignoredFields;
    }

    public ImportType getImportType() {
        return importType;
    }

    public ImportProgressVO getProgress() {
        return progress;
    }

    public String getSeparator() {
        return separator;
    }

    public boolean isCanAbort() {
        return canAbort;
    }

    public boolean isCanProcess() {
        return canProcess;
    }

    public void setArchiveDate(final DateTime archiveDate) {
        this.archiveDate = archiveDate;
    }

    public void setCanAbort(final boolean canAbort) {
        this.canAbort = canAbort;
    }

    public void setCanProcess(final boolean canProcess) {
        this.canProcess = canProcess;
    }

    /**
     * Stores the list reference as given, so later changes the caller makes to that list show
     * through getFields.
     */
    public void setFields(final List<ImportedFieldVO> fields) {
        this.fields = fields;
    }

    public void setIgnoredFields(final String ignoredFields) {
        this.ignoredFields = ignoredFields;
    }

    public void setImportType(final ImportType importType) {
        this.importType = importType;
    }

    public void setProgress(final ImportProgressVO progress) {
        this.progress = progress;
    }

    public void setSeparator(final String separator) {
        this.separator = separator;
    }
}
