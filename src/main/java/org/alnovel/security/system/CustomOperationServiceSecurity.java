/*
 * Puts permission checks in front of the local custom operation service and delegates to it once
 * each check passes. Configuration access (view, list, create, reorder, manage) needs the matching
 * system configuration permission plus a network in the session. Running an operation, or fetching
 * its run data or confirmation password input, first resolves the related entity and the
 * operation; checkRun then requires the operation to be among those runnable for its scope.
 * Internal operations are allowed when a chain of redirects leads back to an operation the session
 * may start directly.
 */
package org.alnovel.security.system;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.users.Contact;
import org.alnovel.entities.users.ContactInfo;
import org.alnovel.entities.users.QMemberProductCustomOperation;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.CustomOperationServiceLocal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.passwords.PasswordInputDTO;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.system.operations.CustomOperationDTO;
import org.alnovel.model.system.operations.CustomOperationData;
import org.alnovel.model.system.operations.CustomOperationResultVO;
import org.alnovel.model.system.operations.CustomOperationScope;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.operations.RunAdCustomOperationDTO;
import org.alnovel.model.system.operations.RunContactCustomOperationDTO;
import org.alnovel.model.system.operations.RunContactInfoCustomOperationDTO;
import org.alnovel.model.system.operations.RunCustomOperationDTO;
import org.alnovel.model.system.operations.RunCustomOperationData;
import org.alnovel.model.system.operations.RunCustomOperationDataParams;
import org.alnovel.model.system.operations.RunCustomOperationResult;
import org.alnovel.model.system.operations.RunExternalRedirectCallbackParams;
import org.alnovel.model.system.operations.RunRecordCustomOperationDTO;
import org.alnovel.model.system.operations.RunTransferCustomOperationDTO;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;
import org.alnovel.model.users.contactinfos.ContactInfoVO;
import org.alnovel.model.users.contacts.ContactVO;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.security.ConfigurationEntityCRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.system.CustomOperationService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class CustomOperationServiceSecurity extends ConfigurationEntityCRUDServiceSecurity<CustomOperationDTO, CustomOperation, CustomOperationData, Void> implements CustomOperationService {

    @Autowired
    private CustomOperationServiceLocal customOperationService;

    public CustomOperationServiceSecurity() {
        super(CustomOperation.class);
    }

    /**
     * True only when the session has the manage permission and also a network; a session holding
     * the permission with no network gets false. Shared by doHasManageAccess, checkCreateNew and,
     * through it, saveOrder.
     */
    public boolean canManage() {
        final SessionData sessionData = getSessionData();
        return sessionData.hasPermission(Permission.SYSTEM_CONFIGURATION_MANAGE) && sessionData.getNetwork() != null;
    }

    /**
     * View counterpart of canManage with the same network requirement; it backs doHasViewAccess
     * and list.
     */
    public boolean canView() {
        final SessionData sessionData = getSessionData();
        return sessionData.hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW) && sessionData.getNetwork() != null;
    }

    /**
     * The Void parameter carries nothing, so creation depends only on manage access; saveOrder
     * calls this with null to reuse the same check.
     */
    @Override
    public void checkCreateNew(final Void params) {
        if (!canManage()) {
            throw new PermissionDeniedException();
        }
    }

    @Override
    public boolean doHasViewAccess(final CustomOperation entity) {
        return canView();
    }

    /**
     * The related entity is resolved before checking because checkRun needs it to decide whether
     * the operation is runnable for that user, ad, record or other target.
     */
    public PasswordInputDTO getConfirmationPasswordInputForRun(final RunCustomOperationDataParams params) {
        final SimpleEntity entity = customOperationService.getRelatedEntity(params);
        checkRun(params.getCustomOperation(), entity);
        return customOperationService.getConfirmationPasswordInputForRun(params);
    }

    /**
     * Same order as getConfirmationPasswordInputForRun: resolve the entity, run checkRun, then
     * delegate, so no run data is returned for an operation the caller could not run.
     */
    public RunCustomOperationData getRunData(final RunCustomOperationDataParams params) throws FrameworkException {
        final SimpleEntity entity = customOperationService.getRelatedEntity(params);
        checkRun(params.getCustomOperation(), entity);
        return customOperationService.getRunData(params);
    }

    /**
     * These listing methods pass straight to the local service, which decides which operations are
     * runnable; all of them except this ad variant call checkLoggedIn first.
     */
    public List<RunnableCustomOperationVO> getRunnableOperationsForAd(final BasicAdVO ad) throws FrameworkException {
        return customOperationService.getRunnableOperationsForAd(ad);
    }

    public List<RunnableCustomOperationVO> getRunnableOperationsForContact(final ContactVO contact) throws FrameworkException {
        checkLoggedIn();
        return customOperationService.getRunnableOperationsForContact(contact);
    }

    public List<RunnableCustomOperationVO> getRunnableOperationsForContactInfo(final ContactInfoVO contactInfo) throws FrameworkException {
        checkLoggedIn();
        return customOperationService.getRunnableOperationsForContactInfo(contactInfo);
    }

    public List<RunnableCustomOperationVO> getRunnableOperationsForRecord(final RecordVO record) throws FrameworkException {
        checkLoggedIn();
        return customOperationService.getRunnableOperationsForRecord(record);
    }

    public List<RunnableCustomOperationVO> getRunnableOperationsForSystem() throws FrameworkException {
        checkLoggedIn();
        return customOperationService.getRunnableOperationsForSystem();
    }

    public List<RunnableCustomOperationVO> getRunnableOperationsForTransfer(final TransferVO transfer) throws FrameworkException {
        checkLoggedIn();
        return customOperationService.getRunnableOperationsForTransfer(transfer);
    }

    public List<RunnableCustomOperationVO> getRunnableOperationsForUser(final UserLocatorVO locator) throws FrameworkException {
        checkLoggedIn();
        return customOperationService.getRunnableOperationsForUser(locator);
    }

    public List<CustomOperationResultVO> list() throws FrameworkException {
        if (!canView()) {
            throw new PermissionDeniedException();
        }
        return customOperationService.list();
    }

    /**
     * checkRun resolves the related entity and repeats the scope check here, so a run is refused
     * even when the caller never asked for getRunData.
     */
    public RunCustomOperationResult run(final RunCustomOperationDTO params) throws FrameworkException {
        checkRun(params);
        return customOperationService.run(params);
    }

    public RunCustomOperationResult runExternalRedirectCallback(final RunExternalRedirectCallbackParams params) throws FrameworkException {
        return customOperationService.runExternalRedirectCallback(params);
    }

    /**
     * The id list is passed on as given; only manage access is verified, through checkCreateNew
     * with a null Void.
     */
    public void saveOrder(final List<Long> ids) {
        checkCreateNew(null);
        customOperationService.saveOrder(ids);
    }

    /**
     * Resolves the operation from the VO and entity, then for each scope fetches the operations
     * runnable in that context and requires the resolved one to be among them through
     * PermissionHelper.checkContains. Entity-bound scopes cast the related entity to their own
     * type, and a null entity gives a ValidationException naming the missing DTO property. Returns
     * the resolved operation.
     */
    protected CustomOperation checkRun(final CustomOperationVO customOperationVO, final SimpleEntity entity) {
        final CustomOperation customOperation = customOperationService.resolveCustomOperation(entity, customOperationVO);

        switch (customOperation.getScope()) {
            case SYSTEM:
                PermissionHelper.checkContains(customOperationService.getRunnableCustomOperationsForSystem(), customOperation);
                break;
            case MENU:
                PermissionHelper.checkContains(customOperationService.getRunnableOperationsForMenu(), customOperation);
                break;
            case BULK_ACTION:
                PermissionHelper.checkContains(customOperationService.getRunnableOperationsForBulkActions(), customOperation);
                break;
            case INTERNAL:
                // Any of the initial operations that redirect to this one must be allowed
                final Set<CustomOperation> allowed = getAllowedOperations();
                Collection<CustomOperation> possible = customOperationService.listOperationsRedirectingTo(customOperation);
                boolean isAllowed = false;
                // The loop stops at the first match or when a level comes out empty, and the empty
                // case throws below.
                while (!isAllowed && !possible.isEmpty()) {
                    if (CollectionUtils.containsAny(allowed, possible)) {
                        isAllowed = true;
                    } else {
                        // Check if some of those that redirect at the next level are allowed
                        possible.removeIf(op -> op.getScope() != CustomOperationScope.INTERNAL);
                        // A set merges redirectors shared by several operations at this level, so
                        // each appears once at the next level.
                        final Collection<CustomOperation> newPossible = new HashSet<>();
                        possible.forEach(op -> newPossible.addAll(customOperationService.listOperationsRedirectingTo(op)));
                        possible = newPossible;
                    }
                }
                if (!isAllowed) {
                    throw new PermissionDeniedException();
                }
                break;
            case USER:
                // Unlike the scopes below, USER has no null check here; the related entity is cast
                // to User and passed on as is.
                PermissionHelper.checkContains(customOperationService.getRunnableOperationsForUser((User) entity), customOperation);
                break;
            case ADVERTISEMENT:
                BasicAd ad = (BasicAd) entity;
                // A null ad is turned into a validation error naming the AD property of
                // RunAdCustomOperationDTO as required; RECORD, TRANSFER, CONTACT and CONTACT_INFO
                // follow the same pattern with their own DTO property.
                if (ad == null) {
                    String message = message(GeneralKeys.Errors.REQUIRED, RunAdCustomOperationDTO.AD.getName());
                    throw new ValidationException(message);
                }
                PermissionHelper.checkContains(customOperationService.getRunnableOperationsForAd(ad), customOperation);
                break;
            case RECORD:
                Record record = (Record) entity;
                if (record == null) {
                    String message = message(GeneralKeys.Errors.REQUIRED, RunRecordCustomOperationDTO.RECORD.getName());
                    throw new ValidationException(message);
                }
                PermissionHelper.checkContains(customOperationService.getRunnableOperationsForRecord(record), customOperation);
                break;
            case TRANSFER:
                Transfer transfer = (Transfer) entity;
                if (transfer == null) {
                    String message = message(GeneralKeys.Errors.REQUIRED, RunTransferCustomOperationDTO.TRANSFER.getName());
                    throw new ValidationException(message);
                }
                PermissionHelper.checkContains(customOperationService.getRunnableOperationsForTransfer(transfer), customOperation);
                break;
            case CONTACT:
                Contact contact = (Contact) entity;
                if (contact == null) {
                    String message = message(GeneralKeys.Errors.REQUIRED, RunContactCustomOperationDTO.CONTACT.getName());
                    throw new ValidationException(message);
                }
                PermissionHelper.checkContains(customOperationService.getRunnableOperationsForContact(contact), customOperation);
                break;
            case CONTACT_INFO:
                ContactInfo contactInfo = (ContactInfo) entity;
                if (contactInfo == null) {
                    String message = message(GeneralKeys.Errors.REQUIRED, RunContactInfoCustomOperationDTO.CONTACT_INFO.getName());
                    throw new ValidationException(message);
                }
                PermissionHelper.checkContains(customOperationService.getRunnableOperationsForContactInfo(contactInfo), customOperation);
                break;
            default:
                break;

        }

        return customOperation;
    }

    /**
     * Manage access does not depend on the given operation; the same session rule applies to every
     * operation.
     */
    @Override
    protected boolean doHasManageAccess(final CustomOperation entity) {
        return canManage();
    }

    @Override
    protected CRUDServiceLocal<CustomOperation, CustomOperationDTO, CustomOperationData, Void> getImplementation() {
        return customOperationService;
    }

    /**
     * Private overload used by run, taking the operation and the related entity from the run DTO.
     */
    private CustomOperation checkRun(final RunCustomOperationDTO params) {
        final SimpleEntity entity = customOperationService.getRelatedEntity(params);
        return checkRun(params.getCustomOperation(), entity);
    }

    /**
     * Collects the operations the session could start directly: admin system operations marked for
     * run, member product custom operations selected by the run property, user management
     * operations marked for run, and menu operations, then keeps only those enabled for the
     * session's channel. Only the INTERNAL branch of checkRun uses it.
     */
    private Set<CustomOperation> getAllowedOperations() {
        final SessionData sessionData = getSessionData();
        final ProductsAccessor products = sessionData.getProducts();
        final Set<CustomOperation> operations = new HashSet<>();
        operations.addAll(products.admin().getSystemCustomOperationsRun());
        operations.addAll(products.member().getCustomOperations().keysSet(QMemberProductCustomOperation.memberProductCustomOperation.run));
        operations.addAll(products.userManagement().getUserCustomOperationsRun());
        operations.addAll(customOperationService.getRunnableOperationsForMenu());
        // Filter by channel
        operations.removeIf(op -> !op.getChannels().contains(sessionData.getChannel()));
        return operations;
    }

}
