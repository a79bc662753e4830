/*
 * Document CRUD contract extended with file content, dynamic processing and search. File content
 * travels as a SerializableInputStream, out of readContent and into saveFile and saveWithFile.
 * processDynamicDocument takes a DTO that pairs by name with the data from
 * getProcessDynamicDocumentData.
 */
package org.alnovel.services.contentmanagement;

import java.util.List;

import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.contentmanagement.documents.DocumentDTO;
import org.alnovel.model.contentmanagement.documents.DocumentData;
import org.alnovel.model.contentmanagement.documents.DocumentDataParams;
import org.alnovel.model.contentmanagement.documents.DocumentQuery;
import org.alnovel.model.contentmanagement.documents.DocumentSearchData;
import org.alnovel.model.contentmanagement.documents.DocumentVO;
import org.alnovel.model.contentmanagement.documents.ProcessDynamicDocumentDTO;
import org.alnovel.model.contentmanagement.documents.ProcessDynamicDocumentData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.RawFileVO;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.CRUDService;
import org.alnovel.utils.Page;

/**
 * Service for document.
 */
public interface DocumentService extends CRUDService<DocumentDTO, DocumentData, DocumentDataParams> {

    /**
     * Takes a DocumentVO and returns a DocumentVO, declaring no checked exception.
     */
    DocumentVO getDocument(DocumentVO documentVo);

    /**
     * Returns the document's file as a RawFileVO.
     */
    RawFileVO getDocumentFile(DocumentVO documentVo);

    DocumentSearchData getDocumentSearchData(UserLocatorVO userLocatorVo) throws FrameworkException;

    /**
     * Needs both the document and a user locator.
     */
    ProcessDynamicDocumentData getProcessDynamicDocumentData(DocumentVO documentVo, UserLocatorVO userLocatorVo);

    List<DocumentVO> listUserDocuments(UserLocatorVO userLocatorVo) throws FrameworkException;

    /**
     * Returns a String and can throw ValidationException.
     */
    String processDynamicDocument(ProcessDynamicDocumentDTO dto) throws ValidationException;

    Page<DocumentVO> search(DocumentQuery query);

    /**
     * Returns the content as a stream and declares EntityNotFoundException.
     */
    SerializableInputStream readContent(DocumentVO document) throws EntityNotFoundException;

    /**
     * Stores stream content with its content type and file name for the given document.
     */
    void saveFile(DocumentVO document, String contentType, String filename, SerializableInputStream in);

    /**
     * Saves a document DTO together with file content and returns a Long.
     */
    Long saveWithFile(DocumentDTO document, String contentType, String filename, SerializableInputStream in);
}
