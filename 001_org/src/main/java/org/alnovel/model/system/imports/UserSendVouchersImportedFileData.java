package org.alnovel.model.system.imports;

/**
 * Data of user send vouchers imported file.
 */
public class UserSendVouchersImportedFileData extends ImportedFileData {

    private static final long serialVersionUID = 1L;

    private Object sendData;

    public Object getSendData() {
        return sendData;
    }

    public void setSendData(final Object sendData) {
        this.sendData = sendData;
    }
}
