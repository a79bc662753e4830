/*
 * Declares the local operations on imported files, adding to the generic CRUD operations the
 * lookups of lines, progress, field names and permitted import types.
 */
package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.system.ImportedField;
import org.alnovel.entities.system.ImportedFile;
import org.alnovel.entities.system.ImportedLine;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.system.imports.ImportProgressVO;
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.imports.ImportedFileDTO;
import org.alnovel.model.system.imports.ImportedFileData;
import org.alnovel.model.system.imports.ImportedFileDataParams;
import org.alnovel.services.system.ImportService;

/**
 * Local interface of the import service, with the methods used by other implementation classes.
 */
public interface ImportServiceLocal extends CRUDServiceLocal<ImportedFile, ImportedFileDTO, ImportedFileData, ImportedFileDataParams>, ImportService {

    /**
     * Declares EntityNotFoundException, so a missing id is reported by exception.
     */
    ImportedLine findLine(Long id) throws EntityNotFoundException;

    ImportProgressVO getImportProgress(ImportedFile file);

    String getName(ImportedField field);

    /**
     * Takes the logged user, so the returned import types depend on that user's permissions.
     */
    List<ImportType> importsWithPermission(User loggedUser);

}
