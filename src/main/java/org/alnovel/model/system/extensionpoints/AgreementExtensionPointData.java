/*
 * Adds a list of agreements to the group-based extension point data; it is held as a List, while
 * the DTO holds agreements as a Set.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.List;

import org.alnovel.model.access.agreements.AgreementVO;

/**
 * Data of agreement extension point.
 */
public class AgreementExtensionPointData extends ExtensionPointWithGroupData {

    private static final long serialVersionUID = 1L;

    private List<AgreementVO> agreements;

    public List<AgreementVO> getAgreements() {
        return agreements;
    }

    public void setAgreements(final List<AgreementVO> agreements) {
        this.agreements = agreements;
    }
}
