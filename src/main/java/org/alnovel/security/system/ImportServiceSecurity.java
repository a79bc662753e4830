/*
 * Checks every import operation before handing it to the local import service. Calls on an
 * existing file or line first load it, then run a view or manage check that ends in hasAccess. For
 * system types, hasAccess uses the type's administrator permission; for user specific types, it
 * uses the my and user permission pair for the file's user. Uploads build ImportedFileDataParams
 * from the DTO so that checkCreateNew can decide from the type and user. Searches pass checkSearch
 * first and then narrow the query's import types to those allowed before delegating.
 */
package org.alnovel.security.system;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.alnovel.entities.system.ImportedFile;
import org.alnovel.entities.system.ImportedLine;
import org.alnovel.entities.system.UserSpecificImportedFile;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ImportServiceLocal;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.imports.ImportSearchContext;
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.imports.ImportedFileDTO;
import org.alnovel.model.system.imports.ImportedFileData;
import org.alnovel.model.system.imports.ImportedFileDataParams;
import org.alnovel.model.system.imports.ImportedFileQuery;
import org.alnovel.model.system.imports.ImportedFileSearchData;
import org.alnovel.model.system.imports.ImportedFileVO;
import org.alnovel.model.system.imports.ImportedLineDTO;
import org.alnovel.model.system.imports.ImportedLineData;
import org.alnovel.model.system.imports.ImportedLineQuery;
import org.alnovel.model.system.imports.ImportedLineSearchData;
import org.alnovel.model.system.imports.ImportedLineVO;
import org.alnovel.model.system.imports.UserPaymentImportedFileDTO;
import org.alnovel.model.system.imports.UserSendVouchersImportedFileDTO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.system.ImportService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security implementation for {@link ImportService}. System imports need the administrator
 * permission of their type. User specific imports need the "my" permission of their type for the
 * logged user's own imports, or the user view / manage permission over a managed user.
 */
@Security
public class ImportServiceSecurity extends CRUDServiceSecurity<ImportedFileDTO, ImportedFile, ImportedFileData, ImportedFileDataParams> implements ImportService {

    /**
     * The local service without checks; each public method below calls it only after its own check
     * has passed.
     */
    @Autowired
    private ImportServiceLocal importService;

    public ImportServiceSecurity() {
        super(ImportedFile.class);
    }

    @Override
    public boolean abort(final Long fileId) {
        // Changing the state of a file needs manage access, so a user who can only view the file
        // is denied.
        checkManageAccess(find(fileId));
        return importService.abort(fileId);
    }

    /**
     * Archiving runs over the imports of every user, so it is only done by the system
     */
    @Override
    public long archiveImports() {
        // Any session that is not the system is denied here, including administrators.
        if (!getSessionData().isSystem()) {
            throw new PermissionDeniedException();
        }
        return importService.archiveImports();
    }

    @Override
    public boolean doHasManageAccess(final ImportedFile file) {
        // For user specific files the manage flag selects the user manage permission. For system
        // files view and manage end in the same type permission.
        return hasAccess(file, true);
    }

    @Override
    public boolean doHasViewAccess(final ImportedFile file) {
        return hasAccess(file, false);
    }

    @Override
    public ImportType getImportType(final ImportedFileDTO dto) {
        // Only resolves the type from the DTO; upload relies on this before running its own check.
        return importService.getImportType(dto);
    }

    @Override
    public ImportedLineData getImportedLineData(final Long id) {
        // The line is loaded first because access is decided by the file it belongs to, not by the
        // line itself.
        final ImportedLine line = importService.findLine(id);
        checkViewAccess(line.getImportedFile());
        return importService.getImportedLineData(id);
    }

    /**
     * Returns the import types the logged user can import: the system ones, or the user specific ones for himself
     */
    public List<ImportType> getImportTypesWithPermission(final boolean userSpecific) {
        // With userSpecific false, this keeps the types that are not user specific and whose
        // administrator permission is held. With true, it keeps the user specific types whose my
        // permission is held, so permissions over managed users do not count here.
        return Stream.of(ImportType.values())
                .filter(type -> type.isUserSpecific() == userSpecific)
                .filter(type -> userSpecific ? hasPermission(type.getMyPermission()) : hasPermission(type.getPermission()))
                .collect(Collectors.toList());
    }

    @Override
    public ImportedLineSearchData getLineSearchData(final Long importedFileId) throws FrameworkException {
        // Line search data needs the same view access as the file it describes.
        checkViewAccess(find(importedFileId));
        return importService.getLineSearchData(importedFileId);
    }

    @Override
    public ImportedFileSearchData getSearchData(final ImportSearchContext context, final UserLocatorVO user) throws FrameworkException {
        // The same check that search uses, so search data is only returned when a search would be
        // allowed.
        checkSearch(context, user);
        return importService.getSearchData(context, user);
    }

    @Override
    public boolean isAccessible(final SessionData sessionData, final ImportedFile file) {
        // The user of a user specific import must be visible to the session
        if (file instanceof UserSpecificImportedFile) {
            final User user = ((UserSpecificImportedFile) file).getUser();
            // A user specific file without a user is never accessible. Otherwise the session must
            // own or manage that user.
            return user != null && (sessionData.isOwnerOf(user) || sessionData.isManagerOf(user));
        }
        // Files that are not user specific are reachable only by administrator sessions.
        return sessionData.isAdmin();
    }

    @Override
    public void markAsSkipped(final Long fileId, final List<Long> ids, final boolean skipped) {
        // Skipping lines changes how the file will be processed, so manage access on the file is
        // required.
        checkManageAccess(find(fileId));
        importService.markAsSkipped(fileId, ids, skipped);
    }

    @Override
    public void process(final Long fileId) {
        checkManageAccess(find(fileId));
        // Processing needs manage access on the file, which is loaded by id before the call.
        importService.process(fileId);
    }

    @Override
    public long resumeImport(final Long fileId) {
        checkManageAccess(find(fileId));
        // Resuming needs manage access, like abort and process.
        return importService.resumeImport(fileId);
    }

    @Override
    public void saveImportedLine(final ImportedLineDTO dto) {
        final ImportedLine line = importService.findLine(dto.getId());
        // Saving a line changes it, so the check asks for manage access on its file rather than
        // view access.
        checkManageAccess(line.getImportedFile());
        importService.saveImportedLine(dto);
    }

    @Override
    public Page<ImportedFileVO> search(final ImportedFileQuery query) {
        // A query without a context is handled as a system import search. The context is written
        // back so the local search runs with the context that was checked.
        final ImportSearchContext context = query.getContext() == null ? ImportSearchContext.SYSTEM : query.getContext();
        query.setContext(context);
        checkSearch(context, query.getUser());
        // For system searches, the types set by the caller are replaced by the context's types
        // whose administrator permission is held, so any other requested types are dropped.
        if (!context.isUserSpecific()) {
            // Only the system imports of types the logged user can import are searched
            query.setImportTypes(context.getImportTypes().stream().filter(type -> hasPermission(type.getPermission())).collect(Collectors.toSet()));
        } else {
            // Only the user imports of types the logged user can view for that user are searched
            final BasicUser user = userLocatorHandler.toBasicUserOrCurrent(query.getUser());
            // The allowed set holds the context's types whose my or user view permission is
            // granted for the user resolved from the query. PermissionHelper.applyAllowed combines
            // it with the caller's requested types.
            query.setImportTypes(PermissionHelper.applyAllowed(query.getImportTypes(), context.getImportTypes().stream().filter(type -> permission(user).my(type.getMyPermission()).user(type.getUserViewPermission()).granted()).collect(Collectors.toSet())));
        }
        return importService.search(query);
    }

    @Override
    public Page<ImportedLineVO> searchImportedLines(final ImportedLineQuery query) {
        // Line search needs view access on the file named by the query.
        checkViewAccess(find(query.getImportedFileId()));
        return importService.searchImportedLines(query);
    }

    @Override
    public Long upload(final ImportedFileDTO dto, final SerializableInputStream stream, final String confirmationPassword) {
        final ImportType type = importService.getImportType(dto);
        // A DTO that matches no import type is denied before any permission or stream handling.
        if (type == null) {
            throw new PermissionDeniedException();
        }
        final ImportedFileDataParams params = new ImportedFileDataParams();
        params.setImportType(type);
        // userOf returns null for system imports, which checkCreateNew ignores because it only
        // reads the user for user specific types.
        params.setUser(userOf(dto));
        // The check runs before the upload, so nothing is stored when it fails.
        checkCreateNew(params);
        return importService.upload(dto, stream, confirmationPassword);
    }

    @Override
    protected void checkCreateNew(final ImportedFileDataParams params) {
        // Null params or a missing type are denied rather than defaulted.
        final ImportType type = params == null ? null : params.getImportType();
        if (type == null) {
            throw new PermissionDeniedException();
        }
        if (type.isUserSpecific()) {
            final BasicUser user = userLocatorHandler.toBasicUserOrCurrent(params.getUser());
            // Creating needs the user manage permission, while searching only needs the view one.
            permission(user).my(type.getMyPermission()).user(type.getUserManagePermission()).check();
        } else {
            // System imports need the administrator permission of their type.
            checkPermission(type.getPermission());
        }
    }

    @Override
    protected CRUDServiceLocal<ImportedFile, ImportedFileDTO, ImportedFileData, ImportedFileDataParams> getImplementation() {
        // Gives the base class the same local service used by the methods above.
        return importService;
    }

    /**
     * Searching user imports needs view access to that user's imports of at least one type, and
     * searching system imports needs the permission of at least one system import type
     */
    private void checkSearch(final ImportSearchContext context, final BasicUserVO userVO) {
        final boolean allowed;
        if (context != null && context.isUserSpecific()) {
            final BasicUser user = userLocatorHandler.toBasicUserOrCurrent(userVO);
            // One permitted type is enough. For example, with types A and B where only B's view
            // permission is held, the search is allowed and search later narrows the types to B.
            allowed = context.getImportTypes().stream().anyMatch(type -> permission(user).my(type.getMyPermission()).user(type.getUserViewPermission()).granted());
        } else {
            // For system searches, any system type with its permission is enough, across all
            // import types and not only the context's.
            allowed = !getImportTypesWithPermission(false).isEmpty();
        }
        if (!allowed) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * The user of a user specific import, or null for system imports
     */
    private UserVO userOf(final ImportedFileDTO dto) {
        // Only these two DTO kinds carry a user. Any other DTO yields null, so its check resolves
        // the user from null.
        if (dto instanceof UserPaymentImportedFileDTO) {
            return ((UserPaymentImportedFileDTO) dto).getUser();
        } else if (dto instanceof UserSendVouchersImportedFileDTO) {
            return ((UserSendVouchersImportedFileDTO) dto).getUser();
        }
        return null;
    }

    private boolean hasAccess(final ImportedFile file, final boolean manage) {
        final ImportType type = file.getImportType();
        if (type.isUserSpecific()) {
            // The cast depends on every user specific type being stored as
            // UserSpecificImportedFile.
            final User user = ((UserSpecificImportedFile) file).getUser();
            // The my permission is the same for view and manage; only the permission over other
            // users depends on the manage flag.
            return permission(user).my(type.getMyPermission()).user(manage ? type.getUserManagePermission() : type.getUserViewPermission()).granted();
        }
        return hasPermission(type.getPermission());
    }

}
