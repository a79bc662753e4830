/*
 * Extends ReferenceDTO, which holds the comments and level, with the date a general reference was
 * given and the users it goes from and to.
 */
package org.alnovel.model.users.references;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object of a general reference.
 */
public class GeneralReferenceDTO extends ReferenceDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, GeneralReferenceDTO> DATE = new Property<>(GeneralReferenceDTO.class, "date", DateTime.class);
    public static final Property<UserVO, GeneralReferenceDTO> FROM = new Property<>(GeneralReferenceDTO.class, "from", UserVO.class);
    public static final Property<UserVO, GeneralReferenceDTO> TO = new Property<>(GeneralReferenceDTO.class, "to", UserVO.class);

    /**
     * Held as the program's own DateTime type; null until set.
     */
    private DateTime date;
    /**
     * from and to are separate UserVO references; nothing here stops both from naming the same
     * user.
     */
    private UserVO from;
    private UserVO to;

    public DateTime getDate() {
        return date;
    }

    public UserVO getFrom() {
        return from;
    }

    public UserVO getTo() {
        return to;
    }

    public void setDate(final DateTime date) {
        this.date = date;
    }

    public void setFrom(final UserVO from) {
        this.from = from;
    }

    public void setTo(final UserVO to) {
        this.to = to;
    }
}
