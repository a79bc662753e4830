/*
 * Declares raw file storage. saveTemp stores content under a guest key and custom field as a
 * temporary RawFileVO, and listTemp returns the files for the same pair. Id-based calls load,
 * rename, read or remove a stored file.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.utils.RawFileVO;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.Service;

/**
 * Service interface for raw file.
 */
public interface RawFileService extends Service {

    SerializableInputStream readContent(Long id) throws FrameworkException;

    /**
     * Takes the file name, content type and stream, alongside the guest key and custom field that
     * listTemp later uses to find the file.
     */
    RawFileVO saveTemp(String guestKey, CustomFieldVO customFieldVo, String name, String contentType, SerializableInputStream sis) throws FrameworkException;

    List<RawFileVO> listTemp(String guestKey, CustomFieldVO customFieldVO) throws FrameworkException;

    void saveName(Long id, String name) throws FrameworkException;

    RawFileVO load(Long id) throws FrameworkException;

    void remove(Long id) throws FrameworkException;

    /**
     * Removes several files by id and, unlike remove, declares no FrameworkException.
     */
    void removeAll(List<Long> ids);
}
