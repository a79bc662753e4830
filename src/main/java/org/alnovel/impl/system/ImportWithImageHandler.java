package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.ImportedField;
import org.alnovel.entities.system.ImportedFile;
import org.alnovel.entities.system.ImportedImage;
import org.alnovel.model.system.imports.ImportedFileDTO;
import org.alnovel.model.system.imports.ImportedFileData;

/**
 * An import handler whose files may bring images, which are imported together with each entity.
 */
public interface ImportWithImageHandler<DTO extends ImportedFileDTO, D extends ImportedFileData, IF extends ImportedFile, E extends SimpleEntity> extends ImportHandler<DTO, D, IF, E> {

    /**
     * Returns the field of the imported file that holds the image names of each line, or null when the file has none
     */
    ImportedField getImagesField(IF file);

    /**
     * Stores the images imported for the given entity
     */
    void processImportedImages(E entity, List<ImportedImage> images);

}
