/*
 * Records and queries a user's acceptance of agreements. Acceptance is held in two places: the
 * user's accepted-agreement set, re-indexed for search after each change, and a trail of
 * AgreementLog entries. Each log entry points to a versioned AgreementContent snapshot that
 * currentContent creates on demand. Every required agreement enabled for the user's product must
 * be accepted, and saveOptional toggles the optional ones. Where extension points wrap a change,
 * the validated event fires before it and the saved event after it; accept() fires none.
 */
package org.alnovel.impl.access;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Expression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.AgreementContent;
import org.alnovel.entities.access.AgreementLog;
import org.alnovel.entities.access.QAgreementContent;
import org.alnovel.entities.access.QAgreementLog;
import org.alnovel.entities.users.User;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.agreementlogs.AgreementLogVO;
import org.alnovel.model.access.agreements.AcceptedAgreementVO;
import org.alnovel.model.access.agreements.AgreementVO;
import org.alnovel.model.access.agreements.UserAgreementsData;
import org.alnovel.model.access.agreements.UserOptionalAgreementsDTO;
import org.alnovel.model.system.extensionpoints.AgreementExtensionPointEvent;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.users.PublicRegistrationDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AgreementLogServiceImpl extends BaseServiceImpl implements AgreementLogServiceLocal {

    /**
     * Serialises the creation of new AgreementContent versions per agreement in currentContent.
     */
    @Autowired
    private LockHandler lockHandler;
    /**
     * Re-indexes the user after the accepted set changes, so searches see the new state.
     */
    @Autowired
    private UserSearchHandler userSearchHandler;
    @Autowired
    private ExtensionPointServiceLocal extensionPointService;

    /**
     * Accepts without firing extension points, since doAccept gets false. The enabled check and
     * the log entry still apply.
     */
    @Override
    public AgreementLog accept(final Agreement agreement, final User user) {
        return doAccept(agreement, user, false);
    }

    /**
     * Lets the logged user accept pending required agreements. It returns at once when nothing is
     * pending, so no validation runs in that case.
     */
    public void acceptPending(final Set<AgreementVO> agreements) throws FrameworkException {
        final User user = getSessionData().getLoggedUser();
        final List<Agreement> pending = getUserPendingAgreements(user);
        if (pending.isEmpty()) {
            return;
        }

        // Check if all the required agreements are accepted
        final Validator validator = new Validator();
        // Validation uses a PublicRegistrationDTO wrapper because appendValidations attaches its
        // rule to that DTO's AGREEMENTS property. A missing required agreement fails in validate
        // before anything is accepted.
        appendValidations(validator, pending, agreements);
        final PublicRegistrationDTO dto = new PublicRegistrationDTO();
        dto.setAgreements(agreements);
        validate(validator, dto, "acceptPending");

        // Accept each agreement
        for (final AgreementVO vo : agreements) {
            final Agreement agreement = conversionHandler.convert(Agreement.class, vo);
            // Submitted agreements that are optional, already accepted or not enabled are not in
            // pending, so they are skipped without error.
            if (pending.contains(agreement)) {
                doAccept(agreement, user, true);
            }
        }
    }

    @Override
    public void appendValidations(final Validator validator, final List<Agreement> agreements, final Collection<AgreementVO> agreementVOs) {
        // Check for any missing agreement
        final Set<Agreement> accepted = conversionHandler.convertSet(Agreement.class, agreementVOs);
        // Missing means required and not submitted. Example: with R1 and R2 required and O
        // optional, submitting {R1, O} leaves missing = {R2}.
        final Set<Agreement> missing = new HashSet<Agreement>(agreements);
        missing.removeIf(a -> !a.isRequired());
        missing.removeAll(accepted);
        if (!missing.isEmpty()) {
            // Single property
            validator.property(PublicRegistrationDTO.AGREEMENTS, UsersKeys.Users.PUBLIC_REGISTRATION_AGREEMENT)
                    .add((v, o, ctx) -> {
                        if (missing.isEmpty()) {
                            return null;
                        }
                        // The error message lists the missing agreements sorted and formatted.
                        return new ValidationError(AccessKeys.Agreements.ERROR_MISSING, getFormatter().format(CollectionHelper.sort(missing)));
                    });
        }
    }

    public UserAgreementsData getData(final UserLocatorVO userLocator) throws FrameworkException {
        final User user = userLocatorHandler.toUserOrCurrent(userLocator);

        // Get all enabled agreements
        final List<Agreement> agreements = productsHandler.getAccessor(user).product().getAgreements();

        // Get all logs, newest first
        final List<AgreementLog> logs = getLog(user, null);

        // Find the accepted version for each agreement
        final Map<Agreement, AgreementLog> latestLog = new HashMap<Agreement, AgreementLog>();
        // Logs are newest first, so findFirst picks the latest entry for the agreement. An
        // agreement whose latest entry is a rejection gets no accepted record and, if required,
        // stays pending.
        for (final Agreement agreement : user.getAcceptedAgreements()) {
            logs.stream().filter(log -> agreement.equals(log.getAgreement())).findFirst().ifPresent(log -> {
                if (log.isAccepted()) {
                    // Only include when the latest log entry is an acceptance
                    latestLog.put(agreement, log);
                }
            });
        }

        // Find the pending - for required agreements for which no version has been accepted
        final Set<Agreement> pending = agreements.stream().filter(Agreement::isRequired).collect(Collectors.toSet());
        // Pending means the required enabled agreements minus those whose latest log is an
        // acceptance.
        pending.removeAll(latestLog.keySet());

        // Build the data
        final UserAgreementsData data = new UserAgreementsData();
        data.setUser(conversionHandler.convert(UserVO.class, user));
        data.setAgreements(conversionHandler.convertList(AgreementVO.class, agreements));
        // Each accepted entry carries the content version and date of that latest acceptance.
        data.setAccepted(latestLog.values().stream().map(this::toAcceptedAgreementVO).collect(Collectors.toSet()));
        data.setPending(conversionHandler.convertSet(AgreementVO.class, pending));
        data.setLog(conversionHandler.convertList(AgreementLogVO.class, logs));
        return data;
    }

    @Override
    public List<Agreement> getUserPendingAgreements(final User user) {
        // Filters the product list in place. It drops optional agreements and those whose id is in
        // the user's accepted-id string.
        final List<Agreement> agreements = productsHandler.getAccessor(user).product().getAgreements();
        // Remove any not required or already accepted agreement
        agreements.removeIf(a -> !a.isRequired() || isAgreementAccepted(a, user));
        return agreements;
    }

    @Override
    public boolean hasPendingAgreements(final User user) {
        return hasPendingAgreements(user, productsHandler.getAccessor(user));
    }

    /**
     * Gives true as soon as one required agreement of the accessor's product is not accepted. An
     * empty agreement list gives false.
     */
    public boolean hasPendingAgreements(final User user, final ProductsAccessor accessor) {
        return accessor.product().getAgreements().stream()
                .filter(Agreement::isRequired)
                .filter(a -> !isAgreementAccepted(a, user))
                .findAny()
                .isPresent();
    }

    public boolean isAgreementAccepted(final Agreement agreement, final User user) {
        String ids = user.getAcceptedAgreementIds();
        if (StringHelper.isBlank(ids)) {
            return false;
        }
        // Commas on both ends prevent partial matches. Example: with ids "3,12" the text becomes
        // ",3,12,", so id 12 finds ",12," while ids 1 and 2 find nothing. A blank string returned
        // false above.
        ids = "," + ids + ",";
        final String idStr = String.valueOf(agreement.getId());
        return ids.contains("," + idStr + ",");
    }

    @Override
    public boolean isAnyAgreementAccepted(final User user) {
        final QAgreementLog q = QAgreementLog.agreementLog;
        // Gives true for any log entry of the user, rejections included.
        return from(q).where(q.user().eq(user)).hasResults();
    }

    public AgreementLogVO load(final Long id) throws EntityNotFoundException {
        return conversionHandler.convert(AgreementLogVO.class, find(AgreementLog.class, id));
    }

    /**
     * Applies the submitted optional selection for the logged user. Optional agreements that were
     * unticked are rejected, newly ticked ones are accepted, and required ones are left alone.
     */
    public void saveOptional(final @NotNull UserOptionalAgreementsDTO data) throws FrameworkException {
        final User user = getSessionData().getLoggedUser();

        // Compute the current optional agreements
        final List<Agreement> optionals = productsHandler.getAccessor(user).product().getAgreements().stream()
                .filter(a -> !a.isRequired()).collect(Collectors.toList());

        // Compute the currently and newly accepted agreements
        final Set<Agreement> currentlyAccepted = CollectionHelper.orEmpty(user.getAcceptedAgreements());
        final Set<Agreement> newlyAccepted = conversionHandler.convertSet(Agreement.class, data.getAgreements());
        // Keeps only the optional agreements of the user's product, so any required or disabled
        // ones sent in the submission are ignored.
        newlyAccepted.retainAll(optionals);

        // Prepare to compute the changes
        final Set<Agreement> accepted = new HashSet<Agreement>(currentlyAccepted);
        final List<ExtensionPointAccessor> accessors = new ArrayList<ExtensionPointAccessor>();

        // Validate the currently accepted and that are removed
        for (final Agreement a : currentlyAccepted) {
            // A currently accepted optional agreement missing from the filtered submission is
            // rejected, including one no longer enabled. Example: current {R required, A optional}
            // with submitted {B optional} rejects A and accepts B, leaving {R, B}.
            if (!a.isRequired() && !newlyAccepted.contains(a)) {
                // Currently accepted, optional agreement that was removed - call the reject extension point
                final ExtensionPointAccessor accessor = extensionPointService.newAccessor(AgreementExtensionPointEvent.REJECT,
                        new ExtensionPointFilter(user.getGroup(), a))
                        .attribute("agreement", a)
                        .attribute("user", user);
                // Validated fires before the user is changed. The accessor is kept so that saved
                // can fire after the update.
                accessor.fireValidated();
                accessors.add(accessor);

                // Remove from accepted and add a log entry
                accepted.remove(a);
                // Each rejection writes a log entry with accepted set to false.
                createLog(a, user, false);
            }
        }

        // Validate the newly accepted ones
        for (final Agreement a : newlyAccepted) {
            if (!a.isRequired() && !currentlyAccepted.contains(a)) {
                // Newly accepted, optional agreement - call the accept extension point
                final ExtensionPointAccessor accessor = extensionPointService.newAccessor(AgreementExtensionPointEvent.ACCEPT,
                        new ExtensionPointFilter(user.getGroup(), a))
                        .attribute("agreement", a)
                        .attribute("user", user);
                accessor.fireValidated();
                accessors.add(accessor);

                // Add to accepted and add a log entry
                accepted.add(a);
                createLog(a, user, true);
            }
        }

        // Update the user and fire the after-save extension points
        user.setAcceptedAgreements(accepted);
        // Saved events fire only after the new set is stored and the user re-indexed. They fire in
        // the order the changes were made, rejections first.
        userSearchHandler.index(user);
        accessors.forEach(ExtensionPointAccessor::fireSaved);
    }

    @Override
    public void triggerActivatedExtensionPoints(final User user) {
        // Fires validated and saved back to back for each accepted agreement, required or
        // optional. It writes no log entries and leaves the user unchanged.
        for (final Agreement agreement : user.getAcceptedAgreements()) {
            // Call the accept extension point
            final ExtensionPointAccessor accessor = extensionPointService.newAccessor(AgreementExtensionPointEvent.ACCEPT,
                new ExtensionPointFilter(user.getGroup(), agreement))
                .attribute("agreement", agreement)
                .attribute("user", user);
            accessor.fireValidated();
            accessor.fireSaved();
        }
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Registers the path from a log entry to its agreement's network with the registry.
        registry.register(QAgreementLog.agreementLog.agreementContent().agreement().network());
    }

    /**
     * Creates the log entry for the given arguments
     */
    private AgreementLog createLog(final Agreement agreement, final User user, final boolean accepted) {
        final AgreementLog log = new AgreementLog();
        log.setDate(DateHelper.now());
        log.setAgreementContent(currentContent(agreement));
        // The entry is attached to the user before persisting. The by field holds the logged basic
        // user, which may differ from the user whose acceptance is recorded.
        user.addAgreementLog(log);
        log.setAccepted(accepted);
        log.setBy(getLoggedBasicUser());
        log.setRemoteAddress(getRemoteAddress());
        persist(log);
        return log;
    }

    /**
     * Returns the current content for the given agreement, generating a new one if needed
     */
    private AgreementContent currentContent(final Agreement agreement) {
        final QAgreementContent q = QAgreementContent.agreementContent;
        // Matches content equal to the agreement's current text, highest version first, so text
        // that returns to an earlier wording reuses the newest matching version.
        final Supplier<AgreementContent> finder =
                () -> from(q)
                        .where(q.agreement().eq(agreement), q.content.eq(agreement.getContent()))
                        .orderBy(q.agreementVersion.desc())
                        .singleResult(q);

        // Try to find the current one
        AgreementContent content = finder.get();

        // The second lookup, made while holding the per-agreement lock, stops two concurrent
        // requests that both missed the first lookup from each creating a version.
        if (content == null) {
            // Lock over the agreement
            lockHandler.lock(LockType.AGREEMENT.key(agreement.getId()));

            // Try to find again
            content = finder.get();

            if (content == null) {
                // Create a new content
                final Integer maxVersion = from(q).where(q.agreement().eq(agreement)).singleResult(q.agreementVersion.max());
                content = new AgreementContent();
                content.setContent(agreement.getContent());
                content.setAgreement(agreement);
                // Versions count from 1 per agreement. With versions 1 and 2 stored and new text,
                // the max is 2 and the new version is 3; with none stored, the max is null and the
                // version is 1.
                content.setAgreementVersion((maxVersion != null ? maxVersion : 0) + 1);
                persist(content);
            }
        }
        return content;
    }

    /**
     * Accept the given agreement for the given user
     */
    private AgreementLog doAccept(final Agreement agreement, final User user, final boolean checkAlreadyAccepted) {
        // Check the agreement is enabled
        if (!productsHandler.getAccessor(user).product().getAgreements().contains(agreement)) {
            // Only agreements enabled for the user's product can be accepted.
            throw new IllegalActionException("Agreement " + agreement + " isn't enabled for " + user);
        }

        // Fire the accept extension point only when requested
        ExtensionPointAccessor accessor = null;
        // The flag only decides whether the ACCEPT extension point fires. No already-accepted
        // check is made, so accepting again still adds a log entry.
        if (checkAlreadyAccepted) {
            accessor = extensionPointService.newAccessor(AgreementExtensionPointEvent.ACCEPT,
                new ExtensionPointFilter(user.getGroup(), agreement))
                .attribute("agreement", agreement)
                .attribute("user", user);
            accessor.fireValidated();
        }

        // Add to the accepted agreements
        final Set<Agreement> accepted = new HashSet<Agreement>(CollectionHelper.orEmpty(user.getAcceptedAgreements()));
        // A copy is filled and set back, so the user's previous set object is not modified. Adding
        // an agreement already present leaves the set as it was.
        accepted.add(agreement);
        user.setAcceptedAgreements(accepted);
        userSearchHandler.index(user);

        // Add a log entry
        final AgreementLog result = createLog(agreement, user, true);

        // Seal the extension point accessor
        if (accessor != null) {
            // Saved fires only after the user is updated, re-indexed and logged.
            accessor.fireSaved();
        }
        return result;
    }

    /**
     * Returns the {@link AgreementLog list entries} for the given user, optionally filtered by given agreements (if null, it includes all). Log
     * entries are ordered from newest to oldest.
     */
    @SuppressWarnings("unchecked")
    private List<AgreementLog> getLog(final User user, final Collection<Agreement> agreements) {
        // An empty filter returns an empty list without querying, while null means all agreements.
        if (agreements != null && agreements.isEmpty()) {
            return Collections.emptyList();
        }

        final QAgreementLog q = QAgreementLog.agreementLog;
        final DBQuery<AgreementLog> query = from(q).where(q.user().eq(user));
        if (agreements != null) {
            query.where(q.agreementContent().agreement().in(agreements));
        }
        return query.orderBy(q.date.desc()).list(q);
    }

    /**
     * Builds an accepted agreement VO from a given log entry
     */
    private AcceptedAgreementVO toAcceptedAgreementVO(final AgreementLog log) {
        // The version comes from the log's content snapshot, not from the agreement's present
        // content.
        final AcceptedAgreementVO ret = new AcceptedAgreementVO();
        ret.setAgreement(conversionHandler.convert(AgreementVO.class, log.getAgreement()));
        ret.setAcceptedVersion(log.getAgreementContent().getAgreementVersion());
        ret.setDate(conversionHandler.toDateTime(log.getDate()));
        return ret;
    }
}
