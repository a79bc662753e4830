/*
 * Entity data for a CustomOperationDTO that adds seven lists of related values: actions, channels,
 * form parameters as CustomFieldVO, internal operations, record types, scripts and transfer types.
 * Each list is stored and returned as the same reference given, and stays null until set.
 */
package org.alnovel.model.system.operations;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;

/**
 * Data of custom operation.
 */
public class CustomOperationData extends EntityData<CustomOperationDTO> {

    private static final long serialVersionUID = 1L;

    private List<CustomOperationActionVO> actions;
    /**
     * Channels, record types and transfer types use the same element types as the DTO's CHANNELS,
     * RECORD_TYPES and TRANSFER_TYPES, but here they are ordered Lists while the DTO holds Sets.
     */
    private List<ChannelVO> channels;
    private List<CustomFieldVO> formParameters;
    /**
     * Typed CustomOperationVO, the same type as the DTO's rowOperation.
     */
    private List<CustomOperationVO> internalOperations;
    private List<RecordTypeVO> recordTypes;
    /**
     * CustomScriptVO is the type of both script and contentScript in the DTO.
     */
    private List<CustomScriptVO> scripts;
    private List<TransferTypeVO> transferTypes;

    public List<CustomOperationActionVO> getActions() {
        return actions;
    }

    public List<ChannelVO> getChannels() {
        return channels;
    }

    public List<CustomFieldVO> getFormParameters() {
        return formParameters;
    }

    public List<CustomOperationVO> getInternalOperations() {
        return internalOperations;
    }

    public List<RecordTypeVO> getRecordTypes() {
        return recordTypes;
    }

    public List<CustomScriptVO> getScripts() {
        return scripts;
    }

    public List<TransferTypeVO> getTransferTypes() {
        return transferTypes;
    }

    public void setActions(final List<CustomOperationActionVO> actions) {
        this.actions = actions;
    }

    public void setChannels(final List<ChannelVO> channels) {
        this.channels = channels;
    }

    public void setFormParameters(final List<CustomFieldVO> formParameters) {
        this.formParameters = formParameters;
    }

    public void setInternalOperations(final List<CustomOperationVO> internalOperations) {
        this.internalOperations = internalOperations;
    }

    public void setRecordTypes(final List<RecordTypeVO> recordTypes) {
        this.recordTypes = recordTypes;
    }

    public void setScripts(final List<CustomScriptVO> scripts) {
        this.scripts = scripts;
    }

    public void setTransferTypes(final List<TransferTypeVO> transferTypes) {
        this.transferTypes = transferTypes;
    }
}
