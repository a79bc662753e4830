/*
 * Serves agreements through the generic CRUD base and keeps a version history of their text. The
 * current text is stored on the Agreement itself, while earlier texts are AgreementContent rows
 * keyed by agreement and version number. The current version number is derived as one more than
 * the highest stored version, and getContent, toDTO and getData all rely on getCurrentVersion for
 * it. getContent also attaches the reports logo from the configuration of an explicit group, or
 * from the session's configuration when no group is given.
 */
package org.alnovel.impl.access;

import java.util.List;

import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.AgreementContent;
import org.alnovel.entities.access.QAgreement;
import org.alnovel.entities.access.QAgreementContent;
import org.alnovel.entities.users.Group;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationImageServiceLocal;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.agreements.AgreementContentVO;
import org.alnovel.model.access.agreements.AgreementDTO;
import org.alnovel.model.access.agreements.AgreementData;
import org.alnovel.model.access.agreements.AgreementVO;
import org.alnovel.model.system.configurations.ConfigurationImageType;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AgreementServiceImpl extends CRUDServiceImpl<Agreement, QAgreement, AgreementDTO, AgreementData, Void> implements AgreementServiceLocal {

    @Autowired
    private ConfigurationImageServiceLocal configurationImageService;

    public AgreementServiceImpl() {
        super(Agreement.class, QAgreement.agreement, AgreementDTO.class);
    }

    /**
     * Returns either the live text or one historical text, together with the agreement, the last
     * version number and the reports logo.
     */
    public AgreementContentVO getContent(final AgreementVO vo, final Integer version, final Long groupId) throws FrameworkException {
        final Agreement entity = conversionHandler.convert(Agreement.class, vo);

        final AgreementContentVO result = new AgreementContentVO();
        result.setAgreement(conversionHandler.convert(AgreementVO.class, entity));
        // The current version is computed from the stored history. For example, stored versions 1
        // and 2 give a current version of 3.
        final int currentVersion = getCurrentVersion(entity);
        result.setLastVersion(currentVersion);

        // The null test must come first because comparing with an int unboxes version. A null
        // version or the current number selects the text held on the entity and skips the history
        // query.
        if (version == null || version == currentVersion) {
            result.setContent(entity.getContent());
            result.setContentVersion(result.getLastVersion());
        } else {
            final QAgreementContent qagreementContent = QAgreementContent.agreementContent;
            final String content = from(qagreementContent).where(qagreementContent.agreement().eq(entity), qagreementContent.agreementVersion.eq(version))
                    .singleResult(qagreementContent.content);
            // An unknown version gives no row, which is reported as a missing AgreementContent
            // naming the agreement and the version asked for.
            if (content == null) {
                throw new EntityNotFoundException(AgreementContent.class, entity.getName() + ", version " + version);
            }
            result.setContent(content);
            result.setContentVersion(version);
        }
        // The logo follows the requested group's configuration when a group id is given. Otherwise
        // it follows the configuration of the current session.
        final ConfigurationAccessor configurationAccessor;
        if (groupId != null) {
            final Group group = find(Group.class, groupId);
            configurationAccessor = configurationHandler.getAccessor(group);
        } else {
            configurationAccessor = getSessionData().getConfiguration();
        }
        result.setReportsLogo(configurationImageService.getImageVO(new ConfigurationVO(configurationAccessor.getConfiguration().getId()), ConfigurationImageType.REPORTS_LOGO));
        return result;
    }

    @Override
    public int getCurrentVersion(final Agreement agreement) {
        // Unsaved or absent agreements report version 0. A saved agreement with no history rows
        // gets 1, because the null max defaults to 0 before adding 1.
        if (agreement == null || agreement.isTransient()) {
            return 0;
        } else {
            final QAgreementContent qagreementContent = QAgreementContent.agreementContent;
            // Takes the highest stored agreementVersion for this agreement and adds one. For
            // example, a max of 4 yields 5.
            return ObjectHelper.defaultValue(from(qagreementContent).where(qagreementContent.agreement().eq(agreement)).singleResult(qagreementContent.agreementVersion.max()), 0) + 1;
        }
    }

    @Override
    public List<AgreementVO> list() {
        // Sorts by the required flag descending and then by name ascending.
        return from().orderBy($.required.desc(), $.name.asc()).list(AgreementVO.class, $);
    }

    @Override
    public Agreement newEntity(final Void param) {
        return new Agreement();
    }

    @Override
    public AgreementDTO toDTO(final Agreement entity) {
        final AgreementDTO dto = super.toDTO(entity);
        // The DTO from the base conversion has no version, so the derived current version is added
        // here.
        dto.setCurrentVersion(getCurrentVersion(entity));
        return dto;
    }
    @Override
    protected AgreementData getData(final Agreement entity) {
        final AgreementData data = new AgreementData();
        data.setDto(toDTO(entity));
        // History is only queried for saved entities, since a transient one cannot be referenced
        // in the query. It is ordered newest version first.
        if (entity.isPersistent()) {
            final QAgreementContent qagreementContent = QAgreementContent.agreementContent;
            data.setContentHistory(from(qagreementContent).where(qagreementContent.agreement().eq(entity)).orderBy(qagreementContent.agreementVersion.desc()).list(AgreementContentVO.class, qagreementContent));
        }
        return data;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Registers the agreement's network path with the registry passed in by the base class.
        registry.register($.network());
    }

    @Override
    protected Validator resolveValidator(final AgreementDTO dto) {
        final Validator validator = new Validator();
        // The content is the only mandatory property. Errors are labelled with the agreement
        // content key.
        validator.property(AgreementDTO.CONTENT, AccessKeys.Agreements.CONTENT).required();
        return validator;
    }
}
