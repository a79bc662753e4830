/*
 * Adds a list of AgreementContentVO entries, the content history, to the EntityData of an
 * AgreementDTO. The setter stores the list reference itself, not a copy.
 */
package org.alnovel.model.access.agreements;

import java.util.List;

import org.alnovel.model.EntityData;

/**
 * Data for editing an agreement.
 */
public class AgreementData extends EntityData<AgreementDTO> {

    private static final long serialVersionUID = 1L;

    private List<AgreementContentVO> contentHistory;

    public List<AgreementContentVO> getContentHistory() {
        return contentHistory;
    }

    public void setContentHistory(final List<AgreementContentVO> contentHistory) {
        this.contentHistory = contentHistory;
    }

}
