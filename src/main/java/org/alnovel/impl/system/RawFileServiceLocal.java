/*
 * Declares the raw file operations that other implementation classes call beyond the public raw
 * file service. These cover creating a temporary file from a stream, moving it to a stored file,
 * typed lookup, and loading or removing files by id.
 */
package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.system.TempFile;
import org.alnovel.entities.utils.RawFile;
import org.alnovel.entities.utils.StoredFile;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.utils.RawFileVO;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.system.RawFileService;

/**
 * Local interface of the raw file service, with the methods used by other implementation classes.
 */
public interface RawFileServiceLocal extends RawFileService {

    TempFile createTemp(String name, String contentType, SerializableInputStream sis);

    <T extends RawFile> T findAs(Class<T> clazz, Long id);

    void move(TempFile temp, StoredFile target);

    RawFileVO load(Long id) throws FrameworkException;

    void remove(Long id) throws FrameworkException;

    /**
     * Takes a whole list of ids and declares FrameworkException, like remove for a single id.
     */
    void removeAll(List<Long> ids) throws FrameworkException;

}
