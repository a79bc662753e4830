/*
 * Extends the runnable operation with what a client needs before running it: the form fields to
 * fill, any confirmation password input, the available export formats, and the actions offered
 * with it. The ad, contact, contact info and menu item subclasses add the record the operation
 * runs on. ACTIONS describes the action list by its element type.
 */
package org.alnovel.model.system.operations;

import java.util.Collection;
import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;

/**
 * Data of run custom operation.
 */
public class RunCustomOperationData extends RunnableCustomOperationVO {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<RunCustomOperationAction, RunCustomOperationData> ACTIONS = new ListProperty<>(RunCustomOperationData.class, "actions", RunCustomOperationAction.class);

    private List<RunCustomOperationAction> actions;
    /**
     * A boxed Long, so null means no auto-run action. A field of the same name exists on
     * RunCustomOperationResult.
     */
    private Long autoRunActionId;
    private CredentialInputDTO confirmationPasswordInput;
    /**
     * The formats a client may choose from. The request sends back a single ExportFormatVO.
     */
    private List<ExportFormatVO> exportFormats;
    /**
     * The wildcard accepts a collection of any CustomFieldDetailedVO subtype. Through this type,
     * elements can be read but nothing except null can be added.
     */
    private Collection<? extends CustomFieldDetailedVO> formParameters;
    /**
     * A primitive boolean, false until setReRun(true) is called.
     */
    private boolean reRun;

    public List<RunCustomOperationAction> getActions() {
        return actions;
    }

    public Long getAutoRunActionId() {
        return autoRunActionId;
    }

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public Collection<? extends CustomFieldDetailedVO> getFormParameters() {
        return formParameters;
    }

    public boolean isReRun() {
        return reRun;
    }

    public void setActions(final List<RunCustomOperationAction> actions) {
        this.actions = actions;
    }

    public void setAutoRunActionId(final Long autoRunActionId) {
        this.autoRunActionId = autoRunActionId;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setFormParameters(final Collection<? extends CustomFieldDetailedVO> formParameters) {
        this.formParameters = formParameters;
    }

    public void setReRun(final boolean reRun) {
        this.reRun = reRun;
    }
}
