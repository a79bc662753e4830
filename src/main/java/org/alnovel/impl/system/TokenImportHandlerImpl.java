/*
 * Imports access tokens from uploaded files as one kind of import handled by the generic import
 * base class. The base class drives the calls: it checks headers against the required and allowed
 * fields, validates each line, then processes it. Each line is turned into a token DTO by starting
 * from the token service's defaults for a new token of the given type and user, then copying in
 * the line's cells. Validation and saving both go through the token service, so import rules match
 * those for tokens created directly. NFC token types are rejected.
 */
package org.alnovel.impl.system;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.system.ImportedLine;
import org.alnovel.entities.system.TokenImportedFile;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.access.TokenServiceLocal;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.access.tokens.TokenDTO;
import org.alnovel.model.access.tokens.TokenData;
import org.alnovel.model.access.tokens.TokenDataParams;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.imports.ImportField;
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.imports.TokenImportField;
import org.alnovel.model.system.imports.TokenImportedFileDTO;
import org.alnovel.model.system.imports.TokenImportedFileData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TokenImportHandlerImpl extends BaseImportHandlerImpl<TokenImportedFileDTO, TokenImportedFileData, TokenImportedFile, Token> {
    /**
     * The type and value columns must be present in every file; user and the other fields are
     * optional.
     */
    protected static final Set<String> REQUIRED_HEADERS = Collections.unmodifiableSet(CollectionHelper.asSet(TokenImportField.TYPE.getName(), 
            TokenImportField.VALUE.getName()));
    
    @Autowired
    private TokenServiceLocal tokenService;
    
    public TokenImportHandlerImpl() {
        // Hands every token import field to the base class as the known fields.
        super(TokenImportField.values());
    }
    
    @Override
    public Predicate<String> getAllowedImportFieldsPredicate(TokenImportedFile importedFile){
        // The allowed names are rebuilt from the enum on each call and do not depend on the
        // imported file.
        List<String> fieldNamesList = new ArrayList<String>();
        for (TokenImportField field : TokenImportField.values()) {
            fieldNamesList.add(field.getName());
        }
        return f -> fieldNamesList.contains(f);
    }

    @Override
    public TokenImportedFileData getData(TokenImportedFile importedFile) {
        TokenImportedFileData data = new TokenImportedFileData();
        data.setDto(conversionHandler.convert(TokenImportedFileDTO.class, importedFile));
        return data;
    }

    @Override
    public Class<Token> getEntityClass() {
        return Token.class;
    }

    @Override
    public Class<TokenImportedFile> getImportedFileClass() {
        return TokenImportedFile.class;
    }

    @Override
    public ImportType getImportType() {
        return ImportType.TOKENS_IMPORT;
    }

    @Override
    public Set<String> getMissingRequiredFields(TokenImportedFile importedFile, List<String> headerNames) {
        // Set difference of required headers minus the given headers: if only the type header is
        // present, the result holds just the value header's name. The result is an immutable copy.
        return Set.copyOf(CollectionUtils.subtract(REQUIRED_HEADERS, headerNames));
    }

    @Override
    public Object instantiateContext() {
        // No per-import state is needed; the line methods ignore their context.
        return null;
    }

    @Override
    public TokenImportedFile newImportedFile(TokenImportedFileDTO dto) {
        return new TokenImportedFile();
    }

    @Override
    public Token processImportedLine(ImportedLine line, Object context) {
        // The line is converted again here instead of reusing the result from validation. The
        // service returns the saved token's identifier, and the entity is loaded again by it.
        TokenDTO newToken = convertToDTO(line);
        return find(tokenService.save(newToken));
    }

    @Override
    public Validator resolveValidator(TokenImportedFileDTO dto) {
        return new Validator();
    }

    @Override
    public void validateImportedLine(ImportedLine line, Object context) {
        TokenDTO dto = convertToDTO(line);
        // NFC token types are refused before the service runs its own validation.
        if (dto.getType().getTokenType().isNFC()) {
            throw new ValidationException(message(SystemKeys.Imports.ERROR_CANNOT_IMPORT_NFC));
        }
        tokenService.validate(dto);
    }

    @Override
    protected List<ImportField> doGetFieldsInList(TokenImportedFile importedFile) {
        // The user, type and value columns are the ones listed for imported tokens.
        return Arrays.asList(TokenImportField.USER, 
                TokenImportField.TYPE,
                TokenImportField.VALUE);
    }
    
    private TokenDTO convertToDTO(ImportedLine line) {
        // Throws a ValidationException for an unknown type, so a bad type stops this line before
        // the user is looked up.
        TokenPrincipalType type = parseTokenType(line.getValue(TokenImportField.TYPE));
        BasicUser user = locateUser(line.getValue(TokenImportField.USER));
        TokenDataParams dataParams = new TokenDataParams();
        dataParams.setType(new PrincipalTypeVO(type.getId()));
        // Without a user cell, no user is set on the request, so the defaults come from the token
        // service for a token with no user.
        if(user != null){
            dataParams.setUser(new UserLocatorVO(user.getId()));
        }
        // Begins from the service's defaults for a new token of this type.
        TokenData data = tokenService.getDataForNew(dataParams);
        TokenDTO newToken = data.getDto();
        
        newToken.setValue(line.getValue(TokenImportField.VALUE));
        Boolean activate = parseBoolean(line.getValue(TokenImportField.ACTIVATE_NOW));
        // A blank or unparsed activate cell leaves the service's default activation flag in place.
        if(activate != null){
            newToken.setActivateNow(activate);
        }
        // Unlike the activation flag, expiry and activation deadline are always set from the
        // parsed cells, which replaces any defaults the service provided.
        newToken.setExpiryDate(parseDateTime(line.getValue(TokenImportField.EXPIRY)));
        newToken.setActivationDeadline(parseDateTime(line.getValue(TokenImportField.ACTIVATION_DEADLINE)));
        return newToken;
    }

    private TokenPrincipalType parseTokenType(String typeValue){
        TokenPrincipalType type;
        String errorMessage;
        try {
            // Looks up the principal type directly by the raw cell value.
            type = entityManagerHandler.find(TokenPrincipalType.class, typeValue);
        } catch (EntityNotFoundException e) {
            // A lookup failure becomes a validation error with the import's invalid token type
            // message, so the import reports it as a problem with that line.
            errorMessage = message(SystemKeys.Imports.TOKENS_INVALID_TOKEN_TYPE);
            throw new ValidationException(errorMessage);
        }
        return type;
    }    

}
