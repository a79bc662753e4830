/*
 * Extends the single record data with what a tiled view of several records carries: whether new
 * records may be created, whether the shown records may be edited or removed, the record value
 * objects themselves, and a password input for confirmation. Because it inherits from RecordData,
 * one object holds both the fields and editable ids of the record type and the list of results.
 * The flags start false and the rest null until set.
 */
package org.alnovel.model.users.records;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;

/**
 * Data for a tiled records.
 */
public class TiledRecordsData extends RecordData {

    private static final long serialVersionUID = 1L;

    /**
     * A separate descriptor from the one in RecordSearchData, since each descriptor is built with
     * its own bean class.
     */
    public static final Property<Boolean, TiledRecordsData> CAN_CREATE_NEW = new Property<>(TiledRecordsData.class, "canCreateNew", Boolean.class);
    public static final Property<Boolean, TiledRecordsData> REMOVABLE = new Property<>(TiledRecordsData.class, "removable", Boolean.class);
    public static final Property<Boolean, TiledRecordsData> EDITABLE = new Property<>(TiledRecordsData.class, "editable", Boolean.class);
    public static final ListProperty<RecordVO, TiledRecordsData> RESULTS = new ListProperty<>(TiledRecordsData.class, "results", RecordVO.class);
    public static final Property<CredentialInputDTO, TiledRecordsData> CONFIRMATION_PASSWORD_INPUT = new Property<>(TiledRecordsData.class, "confirmationPasswordInput", CredentialInputDTO.class);

    private boolean canCreateNew;
    private boolean removable;
    private boolean editable;
    /**
     * Holds RecordVO items, while the inherited entity data is typed to RecordDTO.
     */
    private List<RecordVO> results;
    private CredentialInputDTO confirmationPasswordInput;

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public List<RecordVO> getResults() {
        return results;
    }

    public boolean isCanCreateNew() {
        return canCreateNew;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setCanCreateNew(final boolean canCreateNew) {
        this.canCreateNew = canCreateNew;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setRemovable(final boolean removable) {
        this.removable = removable;
    }

    public void setResults(final List<RecordVO> results) {
        this.results = results;
    }
}
