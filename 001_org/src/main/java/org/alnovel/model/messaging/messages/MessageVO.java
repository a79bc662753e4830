package org.alnovel.model.messaging.messages;

import java.util.Date;

import org.alnovel.model.EntityVO;

/**
 * Value object for message.
 */
public class MessageVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private Date date;

    public MessageVO() {
    }

    public MessageVO(final Long id) {
        setId(id);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(final Date date) {
        this.date = date;
    }
}
