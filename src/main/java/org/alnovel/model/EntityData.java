/*
 * Holds the data of an entity edit form as plain fields with getters and setters. No method here
 * checks or derives anything, so each getter returns whatever the last setter stored.
 */
package org.alnovel.model;

import java.util.Map;

import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.contentmanagement.translations.DataTranslationPropertyType;
import org.alnovel.model.system.entitylogs.EntityLogType;

/**
 * The data for editing an entity: the DTO with the current values, the confirmation password
 * input required to save, the translated values, the type of the entity log, and whether the
 * entity can be edited and removed and its history log viewed.
 *
 * @param <DTO> The DTO type
 */
public class EntityData<DTO extends EntityDTO> extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Typed by the DTO parameter, so getDto returns the concrete DTO type without a cast.
     */
    private DTO dto;
    private CredentialInputDTO confirmationPasswordInput;
    /**
     * Both translation maps are keyed by string, and nothing here keeps their key sets in step
     * with each other or with the DTO.
     */
    private Map<String, DataTranslationPropertyType> translatedPropertyTypes;
    private Map<String, String> translatedValues;
    private EntityLogType logType;
    /**
     * The three flags default to false, so until their setters run the entity reads as neither
     * editable nor removable, and its history log as not viewable.
     */
    private boolean editable;
    private boolean removable;
    private boolean canViewHistoryLog;

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public DTO getDto() {
        return dto;
    }

    public EntityLogType getLogType() {
        return logType;
    }

    public Map<String, DataTranslationPropertyType> getTranslatedPropertyTypes() {
        return translatedPropertyTypes;
    }

    public Map<String, String> getTranslatedValues() {
        return translatedValues;
    }

    public boolean isCanViewHistoryLog() {
        return canViewHistoryLog;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setCanViewHistoryLog(final boolean canViewHistoryLog) {
        this.canViewHistoryLog = canViewHistoryLog;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setDto(final DTO dto) {
        this.dto = dto;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setLogType(final EntityLogType logType) {
        this.logType = logType;
    }

    public void setRemovable(final boolean removable) {
        this.removable = removable;
    }

    /**
     * Stores the given map itself rather than a copy, so later changes to the caller's map show
     * through the getter.
     */
    public void setTranslatedPropertyTypes(final Map<String, DataTranslationPropertyType> translatedPropertyTypes) {
        this.translatedPropertyTypes = translatedPropertyTypes;
    }

    public void setTranslatedValues(final Map<String, String> translatedValues) {
        this.translatedValues = translatedValues;
    }
}
