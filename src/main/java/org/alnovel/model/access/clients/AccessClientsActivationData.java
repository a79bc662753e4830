/*
 * Combines a list of AccessClientTypeData entries, each with its own flags and principal type,
 * with one SendOtpData. A single object therefore carries both the per-entry flags and the send
 * data.
 */
package org.alnovel.model.access.clients;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.passwords.SendOtpData;

/**
 * Data for activating access clients.
 */
public class AccessClientsActivationData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Kept by reference as passed, so the list order is whatever the caller built.
     */
    private List<AccessClientTypeData> accessClientsTypeData;
    private SendOtpData sendOtpData;

    public List<AccessClientTypeData> getAccessClientsTypeData() {
        return accessClientsTypeData;
    }

    public SendOtpData getSendOtpData() {
        return sendOtpData;
    }

    public void setAccessClientsTypeData(final List<AccessClientTypeData> accessClientsTypeData) {
        this.accessClientsTypeData = accessClientsTypeData;
    }

    public void setSendOtpData(final SendOtpData sendOtpData) {
        this.sendOtpData = sendOtpData;
    }

}
