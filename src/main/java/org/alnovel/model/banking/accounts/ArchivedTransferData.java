/*
 * Bundles an archived transfer with the export formats offered for it, so both travel together.
 * Each field has a getter and a setter and nothing else, so the object only carries what its
 * builder puts in.
 */
package org.alnovel.model.banking.accounts;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.exportformats.ExportFormatVO;

/**
 * Data for archived transfer.
 */
public class ArchivedTransferData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * A ListProperty rather than a Property describes this list-valued field, naming
     * ExportFormatVO as the element type.
     */
    public static final ListProperty<ExportFormatVO, ArchivedTransferData> EXPORT_FORMATS = new ListProperty<>(ArchivedTransferData.class, "exportFormats", ExportFormatVO.class);
    public static final Property<ArchivedTransferVO, ArchivedTransferData> TRANSFER = new Property<>(ArchivedTransferData.class, "transfer", ArchivedTransferVO.class);

    private List<ExportFormatVO> exportFormats;
    private ArchivedTransferVO transfer;

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public ArchivedTransferVO getTransfer() {
        return transfer;
    }

    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setTransfer(final ArchivedTransferVO transfer) {
        this.transfer = transfer;
    }
}
