/*
 * Tracks one file being imported into a network, in the imported_files table with a subclass
 * discriminator, from its upload data through its processing outcome. It is the mappedBy side of
 * the header fields, lines, images and stored files, each linked from the other side of the
 * relation. Line counters, a status, an error message and dates record progress. getField scans
 * the field list, while setImage and setStoredFile reshape the owned collections so the first
 * image and the single stored file can be read back.
 */
package org.alnovel.entities.system;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.users.User;
import org.alnovel.model.system.imports.ImportField;
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.imports.ImportedFileStatus;
import org.alnovel.model.system.languages.ListSeparator;
import org.alnovel.utils.CollectionHelper;

/**
 * A file being imported
 */
@Entity
@Table(name = "imported_files")
@DiscriminatorColumn(name = "subclass")
public abstract class ImportedFile extends BaseEntity implements DefinesNetwork, ImageOwner<ImportedFile, ImportedImage> {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id")
    private User by;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "channel_id")
    private Channel channel;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date")
    private Date creationDate;

    @Basic
    @Column(name = "description")
    private String description;

    @Basic
    @Column(name = "error_message")
    private String errorMessage;

    /**
     * The inverse side of the relation: JPA writes the foreign key from ImportedField's
     * importedFile, so adding to this list alone does not link a field in the database; the same
     * holds for images, lines and stored files below.
     */
    @OneToMany(mappedBy = "importedFile")
    private List<ImportedField> fields = new ArrayList<>();

    @Basic
    @Column(name = "file_name")
    private String fileName;

    /**
     * Kept as one comma-joined string though it is set from a list, so getIgnoredFields returns
     * the joined text, not the list.
     */
    @Basic
    @Column(name = "ignored_fields")
    private String ignoredFields;

    @OneToMany(mappedBy = "importedFile")
    private List<ImportedImage> images = new ArrayList<>();

    @OneToMany(mappedBy = "importedFile")
    private List<ImportedLine> lines = new ArrayList<>();

    /**
     * The line counters are nullable Integers, null until set, and this class keeps none of them
     * consistent with the lines list or with each other.
     */
    @Basic
    @Column(name = "lines_imported")
    private Integer linesImported;

    @Basic
    @Column(name = "lines_import_error")
    private Integer linesImportError;

    @Basic
    @Column(name = "lines_ready")
    private Integer linesReady;

    @Basic
    @Column(name = "lines_skipped")
    private Integer linesSkipped;

    @Basic
    @Column(name = "lines_validation_error")
    private Integer linesValidationError;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "list_separator")
    private ListSeparator listSeparator;

    /**
     * Set from outside through DefinesNetwork; nothing here derives it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @Basic
    @Column(name = "permanent")
    private boolean permanent;

    @Basic
    @Column(name = "process_automatically")
    private boolean processAutomatically;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "processing_date")
    private Date processingDate;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "status")
    private ImportedFileStatus status;

    /**
     * A set, yet setStoredFile keeps it to at most one element, which is what getStoredFile reads.
     */
    @OneToMany(mappedBy = "importedFile")
    private Set<ImportedStoredFile> storedFiles = new HashSet<>();

    public User getBy() {
        return by;
    }

    public Channel getChannel() {
        return channel;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public String getDescription() {
        return description;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<ImportedField> getFields() {
        return fields;
    }

    public String getFileName() {
        return fileName;
    }

    public String getIgnoredFields() {
        return ignoredFields;
    }

    /**
     * The main image is the first one
     */
    @Override
    public ImportedImage getImage() {
        // Takes the first element of the list through CollectionHelper.first, so the main image is
        // whatever sits at index 0, which setImage controls.
        return CollectionHelper.first(getImages());
    }

    @Override
    public List<ImportedImage> getImages() {
        return images;
    }

    public List<ImportedLine> getLines() {
        return lines;
    }

    public Integer getLinesImportError() {
        return linesImportError;
    }

    public Integer getLinesImported() {
        return linesImported;
    }

    public Integer getLinesReady() {
        return linesReady;
    }

    public Integer getLinesSkipped() {
        return linesSkipped;
    }

    public Integer getLinesValidationError() {
        return linesValidationError;
    }

    public ListSeparator getListSeparator() {
        return listSeparator;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public Date getProcessingDate() {
        return processingDate;
    }

    public ImportedFileStatus getStatus() {
        return status;
    }

    /**
     * @return The stored file being imported
     */
    public ImportedStoredFile getStoredFile() {
        // Since setStoredFile keeps the set to one element, the first is that element.
        return CollectionHelper.first(getStoredFiles());
    }

    public Set<ImportedStoredFile> getStoredFiles() {
        return storedFiles;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public boolean isProcessAutomatically() {
        return processAutomatically;
    }

    public void setBy(final User by) {
        this.by = by;
    }

    public void setChannel(final Channel channel) {
        this.channel = channel;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setFields(final List<ImportedField> fields) {
        this.fields = fields;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    /**
     * Stores the header labels of the columns which aren't import fields, and so were ignored,
     * separated by commas
     */
    public void setIgnoredFields(final List<String> ignoredFields) {
        // Example: ["phone", "city"] is stored as "phone, city"; when CollectionHelper.isEmpty
        // reports the list empty, null is stored instead of an empty string.
        this.ignoredFields = CollectionHelper.isEmpty(ignoredFields) ? null : String.join(", ", ignoredFields);
    }

    /**
     * Sets the first image of this imported file. Without an image, the first remaining one stays
     * the main image.
     */
    @Override
    public void setImage(final ImportedImage image) {
        if (image != null) {
            // Removing before inserting keeps the image from appearing twice: with images [a, b,
            // c], setImage(c) gives [c, a, b], and a new image d gives [d, a, b, c]. Removal goes
            // by equals.
            getImages().remove(image);
            getImages().add(0, image);
        }
    }

    public void setImages(final List<ImportedImage> images) {
        this.images = images;
    }

    public void setLines(final List<ImportedLine> lines) {
        this.lines = lines;
    }

    public void setLinesImportError(final Integer linesImportError) {
        this.linesImportError = linesImportError;
    }

    public void setLinesImported(final Integer linesImported) {
        this.linesImported = linesImported;
    }

    public void setLinesReady(final Integer linesReady) {
        this.linesReady = linesReady;
    }

    public void setLinesSkipped(final Integer linesSkipped) {
        this.linesSkipped = linesSkipped;
    }

    public void setLinesValidationError(final Integer linesValidationError) {
        this.linesValidationError = linesValidationError;
    }

    public void setListSeparator(final ListSeparator listSeparator) {
        this.listSeparator = listSeparator;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setPermanent(final boolean permanent) {
        this.permanent = permanent;
    }

    public void setProcessAutomatically(final boolean processAutomatically) {
        this.processAutomatically = processAutomatically;
    }

    public void setProcessingDate(final Date processingDate) {
        this.processingDate = processingDate;
    }

    public void setStatus(final ImportedFileStatus status) {
        this.status = status;
    }

    /**
     * Replaces the stored file being imported
     */
    public void setStoredFile(final ImportedStoredFile storedFile) {
        // Clearing first makes this a replace: afterwards the set holds exactly the given file, or
        // is empty when it is null.
        getStoredFiles().clear();
        if (storedFile != null) {
            getStoredFiles().add(storedFile);
        }
    }

    public void setStoredFiles(final Set<ImportedStoredFile> storedFiles) {
        this.storedFiles = storedFiles;
    }

    /**
     * @return What is imported by this file
     */
    public abstract ImportType getImportType();

    /**
     * Returns the field of this file for the given import field and id, or null if the file has
     * no such column
     */
    public ImportedField getField(final ImportField importField, final String fieldId) {
        // A null importField throws NullPointerException here; the lookup itself goes only by the
        // import field's name.
        return getField(importField.getName(), fieldId);
    }

    /**
     * Returns the field of this file for the given import field and without id (a field which is
     * not a custom field), or null if the file has no such column
     */
    public ImportedField getField(final ImportField importField) {
        return getField(importField, null);
    }

    /**
     * Returns the field of this file with the given name and without id (a field which is not a
     * custom field), or null if the file has no such column
     */
    public ImportedField getField(final String fieldName) {
        // Same as getField(fieldName, null), so only a field without an id can match.
        return getField(fieldName, null);
    }

    /**
     * Returns the field of this file with the given name and id, or null if the file has no such
     * column
     */
    public ImportedField getField(final String fieldName, final String fieldId) {
        // Linear scan in list order: the first field matching both name and id wins, so with
        // duplicate columns the later ones are never returned.
        for (final ImportedField field : getFields()) {
            // Objects.equals lets null match null, which is how the overloads without an id find
            // fields whose id is null.
            if (Objects.equals(fieldName, field.getFieldName()) && Objects.equals(fieldId, field.getFieldId())) {
                return field;
            }
        }
        // Reached when no field matches, including when the file has no fields at all.
        return null;
    }

}
