/*
 * Declares the mailing list operations: search data and paged search, detailed loading of one list
 * by id, and sending. getSendData takes a MailingListType, and send takes a SendMailingListDTO.
 */
package org.alnovel.services.messaging;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.messaging.mailinglists.MailingListDetailedVO;
import org.alnovel.model.messaging.mailinglists.MailingListQuery;
import org.alnovel.model.messaging.mailinglists.MailingListSearchData;
import org.alnovel.model.messaging.mailinglists.MailingListType;
import org.alnovel.model.messaging.mailinglists.MailingListVO;
import org.alnovel.model.messaging.mailinglists.SendMailingListDTO;
import org.alnovel.model.messaging.mailinglists.SendMailingListData;
import org.alnovel.services.Service;
import org.alnovel.utils.Page;

/**
 * Service for mailing list.
 */
public interface MailingListService extends Service {

    MailingListSearchData getSearchData() throws FrameworkException;

    SendMailingListData getSendData(MailingListType type) throws FrameworkException;

    MailingListDetailedVO load(Long id) throws FrameworkException;

    Page<MailingListVO> search(MailingListQuery queryParam) throws FrameworkException;

    /**
     * Returns an int. Like every other method here, it declares FrameworkException.
     */
    int send(SendMailingListDTO mailingListDTO) throws FrameworkException;
}
