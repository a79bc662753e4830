package org.alnovel.services.system;

import org.alnovel.model.system.imports.ImportedFileVO;

/**
 * Service interface for imported image.
 */
public interface ImportedImageService extends BaseOwnedImageService<ImportedFileVO> {

}
