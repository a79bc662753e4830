/*
 * Carries what a client submits to run a custom operation. That covers the operation itself, its
 * form field values, an optional confirmation password or scanned QR code, an uploaded file, an
 * export format, and paging settings for results that come back as pages. Subclasses add the ad,
 * contact, contact info or menu item the operation targets. The three constants describe the
 * confirmation password, form parameters and scanned QR code properties by owner class and name.
 * The other fields have no such constant.
 */
package org.alnovel.model.system.operations;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;

/**
 * Data transfer object for run custom operation.
 */
public class RunCustomOperationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, RunCustomOperationDTO> CONFIRMATION_PASSWORD = new Property<>(RunCustomOperationDTO.class, "confirmationPassword", String.class);
    /**
     * A ListProperty typed by its element, CustomFieldValueDTO, rather than a Property typed as
     * List.
     */
    public static final ListProperty<CustomFieldValueDTO, RunCustomOperationDTO> FORM_PARAMETERS = new ListProperty<>(RunCustomOperationDTO.class, "formParameters", CustomFieldValueDTO.class);
    public static final Property<String, RunCustomOperationDTO> SCANNED_QR_CODE = new Property<>(RunCustomOperationDTO.class, "scannedQrCode", String.class);

    private String confirmationPassword;
    /**
     * Boxed, so null means no page was requested. currentPage and pageSize share their names with
     * fields on RunCustomOperationResult.
     */
    private Integer currentPage;
    /**
     * Declared as the base CustomOperationVO, so any subclass such as
     * CustomOperationWithParametersVO can be held here.
     */
    private CustomOperationVO customOperation;
    private ExportFormatVO exportFormat;
    /**
     * Declared as Object, so nothing here fixes the upload's type, and whoever reads it must cast.
     */
    private Object fileUpload;
    /**
     * Each CustomFieldValueDTO carries one form value. The list is kept as passed in and is null
     * until set.
     */
    private List<CustomFieldValueDTO> formParameters;
    private Integer pageSize;
    /**
     * CustomOperationResultType.allowSubmitWithQrCodeScan is false only for BULK_ACTION and
     * RESULT_PAGE.
     */
    private String scannedQrCode;
    /**
     * A primitive boolean, so the total count is not skipped unless set to true.
     * RunCustomOperationResult.totalCount is a nullable Integer.
     */
    private boolean skipTotalCount;

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public CustomOperationVO getCustomOperation() {
        return customOperation;
    }

    public ExportFormatVO getExportFormat() {
        return exportFormat;
    }

    public Object getFileUpload() {
        return fileUpload;
    }

    public List<CustomFieldValueDTO> getFormParameters() {
        return formParameters;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getScannedQrCode() {
        return scannedQrCode;
    }

    public boolean isSkipTotalCount() {
        return skipTotalCount;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setCurrentPage(final Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setCustomOperation(final CustomOperationVO customOperation) {
        this.customOperation = customOperation;
    }

    public void setExportFormat(final ExportFormatVO exportFormat) {
        this.exportFormat = exportFormat;
    }

    public void setFileUpload(final Object fileUpload) {
        this.fileUpload = fileUpload;
    }

    public void setFormParameters(final List<CustomFieldValueDTO> formParameters) {
        this.formParameters = formParameters;
    }

    public void setPageSize(final Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setScannedQrCode(final String scannedQrCode) {
        this.scannedQrCode = scannedQrCode;
    }

    public void setSkipTotalCount(final boolean skipTotalCount) {
        this.skipTotalCount = skipTotalCount;
    }
}
