/*
 * Extends the public static content service with CRUD operations over BaseStaticContent entities,
 * with StaticContentDataParams as the last type argument, and adds one helper reading help content
 * and one dealing with the last modified date.
 */
package org.alnovel.impl.contentmanagement;

import org.alnovel.entities.contentmanagement.BaseHelpContent;
import org.alnovel.entities.contentmanagement.BaseStaticContent;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.contentmanagement.staticcontents.BaseStaticContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentData;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentDataParams;
import org.alnovel.services.contentmanagement.StaticContentService;

/**
 * Local extension of {@link StaticContentService}, with the operations used by other services.
 */
public interface StaticContentServiceLocal extends StaticContentService, CRUDServiceLocal<BaseStaticContent, BaseStaticContentDTO, StaticContentData, StaticContentDataParams> {

    /**
     * Takes a BaseHelpContent entity and returns the content as a String.
     */
    String getHelpOrOriginalContent(BaseHelpContent content);

    /**
     * Takes and returns BaseStaticContent, so a call can feed straight into further code working
     * with that type.
     */
    BaseStaticContent ensureLastModifiedDate(BaseStaticContent content);
}
