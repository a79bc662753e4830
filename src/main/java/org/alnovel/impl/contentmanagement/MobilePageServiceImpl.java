/*
 * Manages mobile pages that belong to a configuration, on top of the generic CRUD service. Listing
 * reads the pages of the ancestor configurations of a given configuration. It can narrow them by
 * where each page is shown, and orders them by configuration hierarchy name, then page order.
 * Converting to and from DTOs switches rich-text content between stored tags and URLs, and saving
 * keeps either the content or the external URL, never both. Validation requires a configuration,
 * an icon, a show-in option, and at least one of content or external URL.
 */
package org.alnovel.impl.contentmanagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;
import org.alnovel.entities.contentmanagement.MobilePage;
import org.alnovel.entities.contentmanagement.QMobilePage;
import org.alnovel.entities.system.Configuration;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.RichTextHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageDTO;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageData;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageDetailedVO;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageShowInOption;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageVO;
import org.alnovel.model.contentmanagement.mobilepages.MobilePagesListData;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MobilePageServiceImpl
        extends CRUDServiceImpl<MobilePage, QMobilePage, MobilePageDTO, MobilePageData, ConfigurationVO>
        implements MobilePageServiceLocal {

    @Autowired
    private RichTextHandler richTextHandler;
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;

    public MobilePageServiceImpl() {
        super(MobilePage.class, QMobilePage.mobilePage, MobilePageDTO.class);
    }

    /**
     * The VO is converted to an entity first, and the content is read from the detailed VO built
     * from that entity, so the result comes from the entity conversion rather than from any
     * content on the incoming VO.
     */
    public String getContent(MobilePageVO vo) throws FrameworkException {
        MobilePage mobilePage = conversionHandler.convert(MobilePage.class, vo);
        return conversionHandler.convert(MobilePageDetailedVO.class, mobilePage).getContent();
    }

    /**
     * The configuration is round-tripped through its entity so the returned VO is the converted
     * form, and the pages come from list with the same VO.
     */
    public MobilePagesListData getListData(ConfigurationVO vo) throws FrameworkException {
        MobilePagesListData data = new MobilePagesListData();
        Configuration configuration = conversionHandler.convert(Configuration.class, vo);
        data.setConfiguration(conversionHandler.convert(ConfigurationVO.class, configuration));
        data.setMobilePages(list(vo));
        return data;
    }

    public List<MobilePage> getMobilePages() throws FrameworkException {
        return doList(getConfiguration().getConfiguration());
    }

    @Override
    public List<MobilePage> getPosMobilePages() throws FrameworkException {
        // Only mobilePos is set, so pages qualify when shown in MOBILE_POS or in
        // MOBILE_APP_AND_MOBILE_POS.
        return doList(getConfiguration().getConfiguration(), null, true);
    }

    @Override
    public List<MobilePage> getUserMobilePages() throws FrameworkException {
        // Only mobileApp is set, so pages qualify when shown in MOBILE_APP or in
        // MOBILE_APP_AND_MOBILE_POS.
        return doList(getConfiguration().getConfiguration(), true, null);
    }

    @Override
    public List<MobilePageVO> list(ConfigurationVO vo) throws FrameworkException {
        Configuration configuration = conversionHandler.convert(Configuration.class, vo);
        return conversionHandler.convertList(MobilePageVO.class, doList(configuration));
    }

    @Override
    public MobilePage newEntity(ConfigurationVO vo) {
        // New pages are bound to the configuration converted from the VO before any field is
        // filled.
        Configuration configuration = conversionHandler.convert(Configuration.class, vo);
        MobilePage mobilePage = new MobilePage();
        mobilePage.setConfiguration(configuration);
        return mobilePage;
    }

    @Override
    public MobilePageDTO toDTO(MobilePage entity) {
        MobilePageDTO dto = super.toDTO(entity);
        // Stored tags become URLs for editing, which is the inverse of the replacement done in
        // toEntity.
        dto.setContent(richTextHandler.replaceTagsByUrls(dto.getContent()));
        ConfigurationServiceLocal.setConfiguration(dto, entity.getConfiguration());
        return dto;
    }

    @Override
    public MobilePage toEntity(MobilePageDTO dto) {
        MobilePage entity = super.toEntity(dto);
        String content = dto.getContent();
        String externalUrl = dto.getExternalUrl();
        // A non-blank external URL wins and the content is dropped, otherwise the URL is cleared;
        // for example, content "Hi" with URL "  " is stored as content "Hi" with a null URL.
        if (StringHelper.isNotBlank(dto.getExternalUrl())) {
            content = null;
        } else {
            externalUrl = null;
        }
        entity.setExternalUrl(externalUrl);
        // Content can be null here when an external URL was kept.
        entity.setContent(richTextHandler.replaceUrlsByTags(content));
        return entity;
    }

    @Override
    protected void addCustomNameValidations(Property nameProp, MobilePageDTO dto) {
    }

    protected List<MobilePage> doList(Configuration configuration) {
        // Both flags null means no show-in filter, so pages of every show-in option are returned.
        return doList(configuration, null, null);
    }

    protected List<MobilePage> doList(Configuration configuration, Boolean mobileApp, Boolean mobilePos) {
        List<Configuration> configurations = configurationHandler.getAncestors(configuration);
        DBQuery query = from()
                .where($.configuration().in(configurations));
        // Only a true flag applies the filter; null or false on both leaves the query unfiltered
        // by show-in.
        if (BooleanUtils.isTrue(mobileApp) || BooleanUtils.isTrue(mobilePos)) {
            List<MobilePageShowInOption> showIn = new ArrayList<>();
            // Pages shown in both places match whichever flag is set.
            showIn.add(MobilePageShowInOption.MOBILE_APP_AND_MOBILE_POS);
            if (BooleanUtils.isTrue(mobileApp))
                showIn.add(MobilePageShowInOption.MOBILE_APP);
            if (BooleanUtils.isTrue(mobilePos))
                showIn.add(MobilePageShowInOption.MOBILE_POS);
            query.where($.showIn.in(showIn));
        }
        // Ancestor configurations are grouped by hierarchy name, and within each group pages
        // follow their own order field.
        query.orderBy($.configuration().nameHierarchy().asc(), $.order.asc());
        return query.list($);
    }

    @Override
    protected MobilePageData getData(MobilePage entity) {
        MobilePageData data = new MobilePageData();
        data.setDto(toDTO(entity));
        // The mobile scheme is sent with the DTO so the editor can build app links.
        data.setMobileScheme(linkGeneratorHandler.mobileScheme());
        return data;
    }

    @Override
    protected String getNameLabel(MobilePageDTO dto) {
        return message(ContentManagementKeys.MobilePages.NAME);
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Network scoping follows the page's configuration.
        registry.register($.configuration().network());
    }

    @Override
    protected Validator resolveValidator(MobilePageDTO dto) {
        Validator validator = new Validator();
        validator.property(MobilePageDTO.CONFIGURATION, ContentManagementKeys.ContentItems.CONFIGURATION).required();
        validator.property(MobilePageDTO.ICON, ContentManagementKeys.MobilePages.ICON).required();
        validator.property(MobilePageDTO.SHOW_IN, ContentManagementKeys.MobilePages.SHOW_IN).required();
        // A general error is raised only when both are blank; when both are given, toEntity keeps
        // the URL.
        if (StringHelper.isBlank(dto.getContent()) && StringHelper.isBlank(dto.getExternalUrl())) {
            validator.general(GeneralValidations.invalid(ContentManagementKeys.MobilePages.ERROR_CONTENT_OR_EXTERNAL_URL_REQUIRED));
        }
        return validator;
    }
}
