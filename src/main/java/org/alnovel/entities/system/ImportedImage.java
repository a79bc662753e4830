/*
 * Links an image to the imported file it came from, stored under discriminator IMPORTED_IMAGE and
 * reporting the IMPORTED nature.
 */
package org.alnovel.entities.system;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.BaseEntity;
import org.alnovel.model.system.images.ImageNature;

/**
 * Represents an image that was imported on an imported file
 * @see ImageNature#IMPORTED
 */
@Entity
@DiscriminatorValue("IMPORTED_IMAGE")
@SuppressWarnings("serial")
public class ImportedImage extends OwnedImage<ImportedFile> {

    /**
     * updatable = false means the column is written only on insert, so a later setCategory changes
     * the object but not the stored link.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "imported_file_id", updatable = false)
    private ImportedFile importedFile;

    @Override
    public ImportedFile getCategory() {
        return importedFile;
    }

    @Override
    public ImageNature getNature() {
        return ImageNature.IMPORTED;
    }

    public void setCategory(final ImportedFile importedFile) {
        this.importedFile = importedFile;
    }

    /**
     * Casts the generic category to ImportedFile; any other BaseEntity subtype throws
     * ClassCastException.
     */
    @Override
    public void setCategory(final BaseEntity category) {
        setCategory((ImportedFile) category);
    }
}
