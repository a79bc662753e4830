/*
 * Joins the public RecordTypeService to the CRUD local contract, typed for RecordType entities and
 * RecordTypeNature, and adds listings of record types split into user, shared and system types.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.recordtypes.RecordTypeDTO;
import org.alnovel.model.users.recordtypes.RecordTypeData;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.services.users.RecordTypeService;

/**
 * Local interface for {@link RecordTypeService}.
 */
public interface RecordTypeServiceLocal extends RecordTypeService, CRUDServiceLocal<RecordType, RecordTypeDTO, RecordTypeData, RecordTypeNature> {

    /**
     * Takes a target user, unlike the visibility listings below, which take no argument.
     */
    List<UserRecordType> listEnabled(User target);

    List<RecordType> listRecordTypes();

    /**
     * This listing and the visible system and user type listings may throw the checked
     * FrameworkException.
     */
    List<UserRecordType> listVisibleMyTypes() throws FrameworkException;

    List<UserRecordType> listVisibleSharedRecordTypes();

    List<SystemRecordType> listVisibleSystemTypes() throws FrameworkException;

    List<UserRecordType> listVisibleUserTypes() throws FrameworkException;

}
