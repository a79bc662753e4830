package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.PublicRegistrationDTO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for a mailing list preview.
 */
public class MailingListPreviewData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<PublicRegistrationDTO, MailingListPreviewData> DTO = new Property<>(MailingListPreviewData.class, "dto", PublicRegistrationDTO.class);
    public static final Property<UserVO, MailingListPreviewData> USER = new Property<>(MailingListPreviewData.class, "user", UserVO.class);

    private PublicRegistrationDTO dto;
    private UserVO user;

    public PublicRegistrationDTO getDto() {
        return dto;
    }

    public UserVO getUser() {
        return user;
    }

    public void setDto(final PublicRegistrationDTO dto) {
        this.dto = dto;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
