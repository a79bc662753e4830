/*
 * Form data that wraps a mailing list send DTO together with the groups offered as choices.
 */
package org.alnovel.model.messaging.mailinglists;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for listing send mailing.
 */
public class SendMailingListData extends Bean {

    private static final long serialVersionUID = 1L;

    private SendMailingListDTO dto;
    /**
     * A List here, while the DTO keeps the chosen groups in a Set of the same element type.
     */
    private List<BasicGroupVO> possibleGroups;

    public SendMailingListDTO getDto() {
        return dto;
    }

    public List<BasicGroupVO> getPossibleGroups() {
        return possibleGroups;
    }

    public void setDto(final SendMailingListDTO dto) {
        this.dto = dto;
    }

    public void setPossibleGroups(final List<BasicGroupVO> possibleGroups) {
        this.possibleGroups = possibleGroups;
    }
}
