/*
 * JPA entity for the raw stored content of an imported file. It is a RawFile subtype saved under
 * the IMPORTED discriminator, with counts of lines and images. It is linked one-to-one to its
 * ImportedFile, which also supplies its network.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

import org.alnovel.entities.utils.RawFile;
import org.alnovel.model.utils.RawFileNature;

/**
 * Stored raw file for an imported file
 * @see ImportedFile
 */
@Entity
@DiscriminatorValue("IMPORTED")
public class ImportedStoredFile extends RawFile {

    static final long serialVersionUID = 8015639637101079801L;

    /**
     * The foreign key column is in this file's table and is loaded lazily.
     */
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "imported_file_id")
    private ImportedFile importedFile;

    /**
     * Plain stored counts that this class never computes, so they stay null until a caller sets
     * them.
     */
    @Basic
    @Column(name = "lines_count")
    private Integer linesCount;

    @Basic
    @Column(name = "images_count")
    private Integer imagesCount;

    public Integer getImagesCount() {
        return imagesCount;
    }

    public ImportedFile getImportedFile() {
        return importedFile;
    }

    public Integer getLinesCount() {
        return linesCount;
    }

    /**
     * Returns the constant nature that matches the IMPORTED discriminator value.
     */
    @Override
    public RawFileNature getNature() {
        return RawFileNature.IMPORTED;
    }

    /**
     * Delegates to the linked file, so importedFile must be set first.
     */
    @Override
    public Network getNetwork() {
        return importedFile.getNetwork();
    }

    public void setImagesCount(final Integer imagesCount) {
        this.imagesCount = imagesCount;
    }

    public void setImportedFile(final ImportedFile file) {
        this.importedFile = file;
    }

    public void setLinesCount(final Integer linesCount) {
        this.linesCount = linesCount;
    }

}
