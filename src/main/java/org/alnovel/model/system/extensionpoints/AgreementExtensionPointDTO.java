/*
 * Extension point definition for agreements. On top of the inherited enabled flag, script and
 * groups, it holds the agreements it covers and the events, ACCEPT or REJECT, that it runs on.
 */
package org.alnovel.model.system.extensionpoints;

import java.util.Set;

import org.alnovel.model.SetProperty;
import org.alnovel.model.access.agreements.AgreementVO;

/**
 * Data transfer object for agreement extension point.
 */
public class AgreementExtensionPointDTO extends ExtensionPointWithGroupDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Both descriptors are SetProperty, matching the two Set fields below, and each names its
     * field by the field's string.
     */
    public static final SetProperty<AgreementVO, AgreementExtensionPointDTO> AGREEMENTS = new SetProperty<>(AgreementExtensionPointDTO.class, "agreements", AgreementVO.class);
    public static final SetProperty<AgreementExtensionPointEvent, AgreementExtensionPointDTO> EVENTS = new SetProperty<>(AgreementExtensionPointDTO.class, "events", AgreementExtensionPointEvent.class);

    private Set<AgreementVO> agreements;
    private Set<AgreementExtensionPointEvent> events;

    public Set<AgreementVO> getAgreements() {
        return agreements;
    }

    public Set<AgreementExtensionPointEvent> getEvents() {
        return events;
    }

    /**
     * Keeps the given set itself, not a copy.
     */
    public void setAgreements(final Set<AgreementVO> agreements) {
        this.agreements = agreements;
    }

    public void setEvents(final Set<AgreementExtensionPointEvent> events) {
        this.events = events;
    }
}
