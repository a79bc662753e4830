/*
 * Static content CRUD contract over BaseStaticContentDTO, plus reading the original help.
 */
package org.alnovel.services.contentmanagement;

import org.alnovel.model.contentmanagement.staticcontents.BaseStaticContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentData;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentDataParams;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;
import org.alnovel.services.CRUDService;

/**
 * Service for static content.
 */
public interface StaticContentService extends CRUDService<BaseStaticContentDTO, StaticContentData, StaticContentDataParams> {

    /**
     * Returns a String for the given StaticContentNature and declares no checked exception.
     */
    String readOriginalHelp(StaticContentNature nature);
}
