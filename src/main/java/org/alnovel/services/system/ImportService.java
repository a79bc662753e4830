/*
 * Declares the contract for imported files and their lines, extending CRUDService with
 * ImportedFileDTO, ImportedFileData and ImportedFileDataParams. A file is identified by a Long id
 * across upload, process, abort, resumeImport and markAsSkipped. Its lines are reached through
 * searchImportedLines, getImportedLineData and saveImportedLine.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.imports.ImportSearchContext;
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.imports.ImportedFileDTO;
import org.alnovel.model.system.imports.ImportedFileData;
import org.alnovel.model.system.imports.ImportedFileDataParams;
import org.alnovel.model.system.imports.ImportedFileQuery;
import org.alnovel.model.system.imports.ImportedFileSearchData;
import org.alnovel.model.system.imports.ImportedFileVO;
import org.alnovel.model.system.imports.ImportedLineDTO;
import org.alnovel.model.system.imports.ImportedLineData;
import org.alnovel.model.system.imports.ImportedLineQuery;
import org.alnovel.model.system.imports.ImportedLineSearchData;
import org.alnovel.model.system.imports.ImportedLineVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.CRUDService;
import org.alnovel.utils.Page;

/**
 * Service interface for import.
 */
public interface ImportService extends CRUDService<ImportedFileDTO, ImportedFileData, ImportedFileDataParams> {

    /**
     * Takes the id of a file, the same Long that upload returns, and reports the outcome as a
     * boolean.
     */
    boolean abort(Long fileId);

    /**
     * Takes no file id, so it acts on imports in general and reports a long result.
     */
    long archiveImports();

    ImportType getImportType(ImportedFileDTO dto);

    ImportedLineData getImportedLineData(Long id);

    ImportedLineSearchData getLineSearchData(Long importedFileId) throws FrameworkException;

    ImportedFileSearchData getSearchData(ImportSearchContext context, UserLocatorVO user) throws FrameworkException;

    /**
     * Sets or clears the skipped flag on the given line ids of one file, so a single call serves
     * both directions.
     */
    void markAsSkipped(Long fileId, List<Long> ids, boolean skipped);

    void process(Long fileId);

    long resumeImport(Long fileId);

    void saveImportedLine(ImportedLineDTO dto);

    Page<ImportedFileVO> search(ImportedFileQuery query);

    Page<ImportedLineVO> searchImportedLines(ImportedLineQuery query);

    /**
     * Takes the file metadata, its content stream and a confirmation password, and returns a Long,
     * the id type that the other per-file calls accept.
     */
    Long upload(ImportedFileDTO dto, SerializableInputStream stream, String confirmationPassword);

}
