/*
 * Pairs one BulkActionDTO with one UserVO on a Bean, and serves as the base that
 * EmailMailingPreviewData and SmsMailingPreviewData extend with their message text.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for a mailing list preview.
 */
public class MailingListPreviewData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BulkActionDTO, MailingListPreviewData> DTO = new Property<>(MailingListPreviewData.class, "dto", BulkActionDTO.class);
    public static final Property<UserVO, MailingListPreviewData> USER = new Property<>(MailingListPreviewData.class, "user", UserVO.class);

    /**
     * Typed as the base BulkActionDTO, so any subclass, for example EmailMailingBulkActionDTO or
     * SmsMailingBulkActionDTO, can be stored here.
     */
    private BulkActionDTO dto;
    private UserVO user;

    public BulkActionDTO getDto() {
        return dto;
    }

    public UserVO getUser() {
        return user;
    }

    public void setDto(final BulkActionDTO dto) {
        this.dto = dto;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
