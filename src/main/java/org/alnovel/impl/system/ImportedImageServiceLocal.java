package org.alnovel.impl.system;

import org.alnovel.entities.system.ImportedFile;
import org.alnovel.entities.system.ImportedImage;
import org.alnovel.model.system.imports.ImportedFileVO;
import org.alnovel.services.system.ImportedImageService;

/**
 * Local interface of the imported image service, with the methods used by other implementation classes.
 */
public interface ImportedImageServiceLocal extends BaseOwnedImageServiceLocal<ImportedFile, ImportedImage, ImportedFileVO>, ImportedImageService {

}
