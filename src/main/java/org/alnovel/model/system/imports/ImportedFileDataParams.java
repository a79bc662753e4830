/*
 * Groups the inputs for fetching an imported file's data: an import type, a user and a voucher
 * type. Each is a plain field the caller fills; any of them may stay null, and no combination is
 * checked here.
 */
package org.alnovel.model.system.imports;

import org.alnovel.model.Bean;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Parameters to obtain the data of imported file.
 */
public class ImportedFileDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    private ImportType importType;
    private UserVO user;
    private VoucherTypeVO voucherType;

    public ImportType getImportType() {
        return importType;
    }

    public UserVO getUser() {
        return user;
    }

    public VoucherTypeVO getVoucherType() {
        return voucherType;
    }

    public void setImportType(final ImportType importType) {
        this.importType = importType;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setVoucherType(final VoucherTypeVO voucherType) {
        this.voucherType = voucherType;
    }
}
