package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.users.BulkActionUser;
import org.alnovel.entities.users.Contact;
import org.alnovel.entities.users.ContactInfo;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.users.BulkActionUserResult;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.system.operations.CustomOperationDTO;
import org.alnovel.model.system.operations.CustomOperationData;
import org.alnovel.model.system.operations.CustomOperationResultVO;
import org.alnovel.model.system.operations.CustomOperationScope;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.operations.RunCustomOperationDTO;
import org.alnovel.model.system.operations.RunCustomOperationData;
import org.alnovel.model.system.operations.RunCustomOperationDataParams;
import org.alnovel.model.system.operations.RunCustomOperationResult;
import org.alnovel.model.system.operations.RunExternalRedirectCallbackParams;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.services.system.CustomOperationService;

/**
 * Local service for custom operations. It provides CRUD over CustomOperation, the lookups of which
 * operations can run in each context, and the entry point that runs an operation bound to a bulk
 * action.
 */
public interface CustomOperationServiceLocal extends CRUDServiceLocal<CustomOperation, CustomOperationDTO, CustomOperationData, Void>, CustomOperationService {
    /**
     * Separate keys for the operation being run and for the operation that contains it, so both
     * can be held at once.
     */
    public static final String ATTR_CUSTOM_OPERATION = "customOperation";
    public static final String ATTR_CONTAINER_CUSTOM_OPERATION = "containerCustomOperation";
    
    /**
     * One key per kind of related entity, matching the contexts that have a
     * getRunnableOperationsFor method below. Bulk actions and menus use their own keys further
     * down.
     */
    public static final String ATTR_USER = "user";
    public static final String ATTR_CONTACT = "contact";
    public static final String ATTR_CONTACT_INFO = "contactInfo";
    public static final String ATTR_AD = "ad";
    public static final String ATTR_RECORD = "record";
    public static final String ATTR_TRANSFER = "transfer";

    /**
     * Keys for the rest of the run context: menu item, input file, form parameters, request, bulk
     * action, storages, return URL, executions, paging and export format. Renaming a constant is
     * harmless, but changing its text changes the key every reader of it must use.
     */
    public static final String ATTR_MENU_ITEM = "menuItem";
    public static final String ATTR_INPUT_FILE = "inputFile";
    public static final String ATTR_FORM_PARAMETERS = "formParameters";
    public static final String ATTR_REQUEST = "request";
    public static final String ATTR_BULK_ACTION = "bulkAction";
    public static final String ATTR_STORAGE = "storage";
    public static final String ATTR_PARAMETER_STORAGE = "parameterStorage";
    public static final String ATTR_RETURN_URL = "returnUrl";
    public static final String ATTR_EXECUTION = "execution";
    public static final String ATTR_EXTERNAL_REDIRECT_EXECUTION = "externalRedirectExecution";
    public static final String ATTR_CURRENT_PAGE = "currentPage";
    public static final String ATTR_PAGE_SIZE = "pageSize";
    public static final String ATTR_SKIP_TOTAL_COUNT = "skipTotalCount";
    public static final String ATTR_PAGE_CONTEXT = "pageContext";
    public static final String ATTR_EXPORT_FORMAT = "exportFormat";

    /**
     * Returns the related entity from the parameters of a custom operation run.
     */
    public SimpleEntity getRelatedEntity(RunCustomOperationDataParams params);

    /**
     * Returns the related entity from a custom operation run DTO
     */
    public SimpleEntity getRelatedEntity(RunCustomOperationDTO vo);

    /**
     * Returns all the custom operations runnable by system (without specifying the subject).<br>
     */
    public List<CustomOperation> getRunnableCustomOperationsForSystem();

    /**
     * Returns all the custom operations runnable on an ad menu.
     */
    public List<CustomOperation> getRunnableOperationsForAd(BasicAd ad);

    /**
     * Returns all the custom operations runnable on a bulk action.
     */
    public List<CustomOperation> getRunnableOperationsForBulkActions();

    /**
     * Returns all the custom operations runnable on a user contact.
     */
    public List<CustomOperation> getRunnableOperationsForContact(Contact user);

    /**
     * Returns all the custom operations runnable on a contact info.
     */
    public List<CustomOperation> getRunnableOperationsForContactInfo(ContactInfo contact);

    /**
     * Returns all the custom operations runnable on a menu.
     */
    public List<CustomOperation> getRunnableOperationsForMenu();
    
    /**
     * Returns all the custom operations runnable on a record menu
     */
    public List<CustomOperation> getRunnableOperationsForRecord(Record record);

    /**
     * Returns all the custom operations runnable on a transfer
     */
    public List<CustomOperation> getRunnableOperationsForTransfer(Transfer transfer);
    
    /**
     * Returns all the custom operations runnable on a user menu
     */
    public List<CustomOperation> getRunnableOperationsForUser(User user);

    /**
     * Returns all custom operations that the logged user can run
     */
    public List<CustomOperation> listAllowedToRun();

    /**
     * Lists custom operations by scopes
     */
    public List<CustomOperation> listByScope(CustomOperationScope... scopes);

    /**
     * List the custom operations that would redirect to the given operation
     */
    public List<CustomOperation> listOperationsRedirectingTo(CustomOperation operation);

    /**
     * Lists custom operations with record scope and any of the given record type natures
     */
    public List<CustomOperation> listWithRecordScope(RecordTypeNature... natures);

    /**
     * Returns the stored custom operation for the given entity and custom operation VO
     */
    public CustomOperation resolveCustomOperation(SimpleEntity entity, CustomOperationVO vo);

    /**
     * Calls the handler of a custom operation bound to a bulk action, returning its result
     */
    public BulkActionUserResult runForBulkAction(BulkActionUser bulkAction);

    /**
     * Sets the missing form parameters VO for the given form operation and custom operation
     */
    public void setMissingFormParameters(RunnableCustomOperationVO formOperation, CustomOperation customOperation);

    RunCustomOperationData getRunData(RunCustomOperationDataParams params);

    List<RunnableCustomOperationVO> getRunnableOperationsForSystem() throws FrameworkException;

    CredentialInputDTO getConfirmationPasswordInputForRun(RunCustomOperationDataParams params);

    List<CustomOperationResultVO> list() throws FrameworkException;

    RunCustomOperationResult run(RunCustomOperationDTO params) throws FrameworkException;

    RunCustomOperationResult runExternalRedirectCallback(RunExternalRedirectCallbackParams params) throws FrameworkException;

    /**
     * Saves the order of the custom operations with the given ids
     */
    void saveOrder(List<Long> ids);
}
