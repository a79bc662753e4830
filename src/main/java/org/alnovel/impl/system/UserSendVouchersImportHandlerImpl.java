/*
 * Imports rows that each send one voucher of the file's voucher type, on behalf of the file's
 * user, to a recipient given by name and e-mail. The amount is either the fixed amount stored on
 * the file or, when useAmountFromFile is set, the row's AMOUNT cell with the fixed amount as
 * fallback; this choice also decides whether the AMOUNT column is allowed and required.
 * validateImportedLine and processImportedLine build the same SendVoucherDTO through toSendDTO,
 * which also fills the file's send message template for each row. Voucher buying limit exceptions
 * thrown while importing are turned into messages that carry their limits.
 */
package org.alnovel.impl.system;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.system.ImportedLine;
import org.alnovel.entities.system.ImportedLineValue;
import org.alnovel.entities.system.UserSendVouchersImportedFile;
import org.alnovel.entities.users.User;
import org.alnovel.impl.banking.VoucherCustomFieldServiceLocal;
import org.alnovel.impl.banking.VoucherServiceLocal;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.vouchers.BuyingMaxAmountReachedForPeriodException;
import org.alnovel.model.banking.vouchers.BuyingMaxOpenAmountException;
import org.alnovel.model.banking.vouchers.BuyingNotAllowedForUserException;
import org.alnovel.model.banking.vouchers.CreateVoucherDataParams;
import org.alnovel.model.banking.vouchers.MaxTotalOpenAmountException;
import org.alnovel.model.banking.vouchers.SendVoucherDTO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.imports.ImportField;
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.imports.ImportedFileDataParams;
import org.alnovel.model.system.imports.UserSendVouchersImportField;
import org.alnovel.model.system.imports.UserSendVouchersImportedFileDTO;
import org.alnovel.model.system.imports.UserSendVouchersImportedFileData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserSendVouchersImportHandlerImpl extends BaseWithFieldsImportHandlerImpl<VoucherCustomField,
        CustomFieldValueDTO, UserSendVouchersImportedFileDTO, UserSendVouchersImportedFileData, UserSendVouchersImportedFile, Voucher> {

    /**
     * Gives the base handler the voucher custom field type, its value DTO type and every fixed
     * column of this import.
     */
    UserSendVouchersImportHandlerImpl() {
        super(VoucherCustomField.class, CustomFieldValueDTO.class, UserSendVouchersImportField.values());
    }

    /**
     * NAME and EMAIL are always required; AMOUNT is added in getMissingRequiredFields when the
     * file has no fixed amount.
     */
    protected static final Set<String> REQUIRED_HEADERS = Collections.unmodifiableSet(CollectionHelper.asSet(
            UserSendVouchersImportField.NAME.getName(),
            UserSendVouchersImportField.EMAIL.getName()
    ));

    @Autowired
    private VoucherServiceLocal voucherService;

    @Autowired
    private VoucherCustomFieldServiceLocal voucherCustomFieldService;

    @Override
    public Predicate<String> getAllowedImportFieldsPredicate(UserSendVouchersImportedFile importedFile) {
        // Every fixed column is allowed except AMOUNT, which is allowed only when amounts are read
        // from the file.
        List<String> list = new ArrayList<>();
        for (UserSendVouchersImportField sendVouchersImportField : UserSendVouchersImportField.values()) {
            if (sendVouchersImportField == UserSendVouchersImportField.AMOUNT) {
                if (importedFile.isUseAmountFromFile()) {
                    list.add(sendVouchersImportField.getName());
                }
            } else {
                list.add(sendVouchersImportField.getName());
            }
        }
        VoucherType voucherType = importedFile.getVoucherType();
        // The list from listVisible is changed in place by retainAll, leaving only fields visible
        // to the user and defined on the file's voucher type.
        List<VoucherCustomField> customFields = voucherCustomFieldService.listVisible(importedFile.getUser());
        customFields.retainAll(voucherType.getCustomFields());
        list.addAll(getImportFieldNames(customFields));
        // The predicate is true only for names collected above.
        return s -> list.contains(s);
    }

    @Override
    public UserSendVouchersImportedFileData getData(UserSendVouchersImportedFile importedFile) {
        UserSendVouchersImportedFileData data = new UserSendVouchersImportedFileData();
        // The DTO is always filled; send data is loaded only while the file is still transient.
        data.setDto(conversionHandler.convert(UserSendVouchersImportedFileDTO.class, importedFile));
        // Load the transient data
        if (importedFile.isTransient()) {
            CreateVoucherDataParams params = new CreateVoucherDataParams();
            params.setUser(new UserLocatorVO(importedFile.getUser().getId()));
            // A new file may not have a voucher type yet, in which case the params carry no type.
            if (importedFile.getVoucherType() != null) {
                params.setType(new VoucherTypeVO(importedFile.getVoucherType().getId()));
            }
            var sendData = voucherService.getSendData(params);
            data.setSendData(sendData);
        }
        return data;
    }

    @Override
    public Class<Voucher> getEntityClass() {
        return Voucher.class;
    }

    @Override
    public Class<UserSendVouchersImportedFile> getImportedFileClass() {
        return UserSendVouchersImportedFile.class;
    }

    @Override
    public ImportType getImportType() {
        return ImportType.USER_SEND_VOUCHERS_IMPORT;
    }

    @Override
    public Set<String> getMissingRequiredFields(UserSendVouchersImportedFile importedFile, List<String> headers) {
        Set<String> requiredHeaders = REQUIRED_HEADERS;
        // Checks the fixed amount rather than useAmountFromFile: with useAmountFromFile set and a
        // fixed amount of 10, the AMOUNT column stays optional and empty cells fall back to 10.
        if (importedFile.getAmount() == null) {
            // REQUIRED_HEADERS is unmodifiable and shared by all calls, so a copy is made before
            // AMOUNT is added.
            requiredHeaders = new HashSet<>(requiredHeaders);
            requiredHeaders.add(UserSendVouchersImportField.AMOUNT.getName());
        }
        // For a file without a fixed amount and headers holding only NAME, the result holds the
        // EMAIL and AMOUNT names.
        return Set.copyOf(CollectionUtils.subtract(requiredHeaders, headers));
    }

    @Override
    public Object instantiateContext() {
        return null;
    }

    @Override
    public UserSendVouchersImportedFile newImportedFile(UserSendVouchersImportedFileDTO dto) {
        UserSendVouchersImportedFile importedFile = new UserSendVouchersImportedFile();
        importedFile.setUser(conversionHandler.convert(User.class, dto.getUser()));
        importedFile.setVoucherType(conversionHandler.convert(VoucherType.class, dto.getVoucherType()));
        // The amount mode, fixed amount and message template are copied onto the file, since every
        // row reads them in toSendDTO.
        importedFile.setUseAmountFromFile(dto.isUseAmountFromFile());
        importedFile.setAmount(dto.getAmount());
        importedFile.setSendMessage(dto.getSendMessage());
        return importedFile;
    }

    @Override
    public UserSendVouchersImportedFile newEntity(ImportedFileDataParams dataParams) {
        // Adds the voucher type from the params to the entity created by the base handler.
        UserSendVouchersImportedFile importedFile = super.newEntity(dataParams);
        VoucherType voucherType = conversionHandler.convert(VoucherType.class, dataParams.getVoucherType());
        importedFile.setVoucherType(voucherType);
        return importedFile;
    }

    @Override
    public Voucher processImportedLine(ImportedLine importedLine, Object context) {
        SendVoucherDTO sendVoucherDTO = toSendDTO(importedLine);
        return voucherService.sendByImport(sendVoucherDTO);
    }

    @Override
    protected List<ImportField> doGetFieldsInList(UserSendVouchersImportedFile importedFile) {
        // Columns shown when listing imported lines: recipient name and e-mail.
        return Arrays.asList(
                UserSendVouchersImportField.NAME,
                UserSendVouchersImportField.EMAIL
        );
    }

    @Override
    protected Collection<VoucherCustomField> getCustomFields(ImportedLine line, List<ImportedLineValue> values) {
        // Candidate fields come from the file's voucher type, not from the user's visible fields
        // used for the header check.
        Set<VoucherCustomField> customFields = ((UserSendVouchersImportedFile) line.getImportedFile()).getVoucherType().getCustomFields();
        // Finds the voucher type's field with the given internal name, or null when none matches.
        var getFromAllFields = (BiFunction<String, Set<VoucherCustomField>, VoucherCustomField>) (internalName, fields) -> {
            return fields.stream()
                    .filter(c -> c.getInternalName().equals(internalName))
                    .findFirst()
                    .orElse(null);
        };

        // Each internal name among the row's custom field values is mapped to its field; names not
        // on the voucher type map to null and are dropped, and the set removes duplicates.
        return getCustomFieldValues(line).keySet().stream()
                .map(internalName -> getFromAllFields.apply(internalName, customFields))
                .filter(c -> c != null)
                .collect(Collectors.toSet());
    }

    @Override
    public Validator resolveValidator(UserSendVouchersImportedFileDTO dto) {
        Validator validator = new Validator();
        if (dto.isTransient()) {
            validator.property(UserSendVouchersImportedFileDTO.VOUCHER_TYPE, BankingKeys.Vouchers.TYPE).required();
            org.alnovel.impl.utils.validation.Property amountProp = validator.property(UserSendVouchersImportedFileDTO.AMOUNT, BankingKeys.Vouchers.AMOUNT);
            // A fixed amount is needed only when rows do not supply their own.
            if (!dto.isUseAmountFromFile()) {
                amountProp.required();
            }
            // The voucher type's buy bounds apply to the file's fixed amount; with a minimum of 5
            // and a maximum of 100, a fixed amount of 150 fails the lessEquals check. Either bound
            // is skipped when the type leaves it null.
            VoucherType type = conversionHandler.convert(VoucherType.class, dto.getVoucherType());
            if (type != null) {
                if (type.getMinBuyAmount() != null) {
                    amountProp.greaterEquals(type.getMinBuyAmount());
                }
                if (type.getMaxBuyAmount() != null) {
                    amountProp.lessEquals(type.getMaxBuyAmount());
                }
            }
        }
        return validator;
    }

    @Override
    public void validateImportedLine(ImportedLine importedLine, Object context) {
        SendVoucherDTO vo = toSendDTO(importedLine);
        voucherService.validate(vo);
    }

    private SendVoucherDTO toSendDTO(ImportedLine importedLine) {
        UserSendVouchersImportedFile importedFile = (UserSendVouchersImportedFile) importedLine.getImportedFile();
        VoucherType voucherType = importedFile.getVoucherType();

        String name = importedLine.getValue(UserSendVouchersImportField.NAME);
        String email = importedLine.getValue(UserSendVouchersImportField.EMAIL);

        // The currency precision is passed to parseDecimal when reading the AMOUNT cell.
        int precision = voucherType.getCurrency().getPrecision();
        // With useAmountFromFile set, a cell parsed as 12.50 gives 12.50, and a cell for which
        // parseDecimal yields null gives the fixed amount; with the flag unset the fixed amount is
        // used and the cell is never read.
        BigDecimal amount = importedFile.isUseAmountFromFile()
                ? ObjectHelper.defaultValue(parseDecimal(importedLine.getValue(UserSendVouchersImportField.AMOUNT), precision),
                importedFile.getAmount()) : importedFile.getAmount();

        SendVoucherDTO vo = new SendVoucherDTO();
        vo.setType(new VoucherTypeVO(voucherType.getId()));
        vo.setUser(new UserLocatorVO(importedFile.getUser().getId()));
        // Each row sends exactly one voucher.
        vo.setCount(1);
        vo.setEmail(email);
        // The template may use the variables name, email and amount, the last formatted in the
        // voucher type's currency; any other variable becomes an empty string.
        vo.setMessage(StringHelper.replaceVariables(importedFile.getSendMessage(),
                key -> {
                    switch (key) {
                        case "name":
                            return name;
                        case "email":
                            return email;
                        case "amount":
                            return getFormatter().format(voucherType.getCurrency(), amount);
                        default:
                            return "";
                    }
                }));
        vo.setAmount(amount);
        // Custom field values from the row are added last, after the fixed fields are set.
        setCustomFieldValues(importedLine, vo);
        return vo;
    }

    @Override
    protected String getImportErrorMessage(Throwable th) {
        // Rethrowing the throwable lets the catch clauses pick a message by exception type;
        // anything unmatched goes to the base handler with the original throwable.
        try {
            throw th;
        } catch (BuyingNotAllowedForUserException e) {
            return message(BankingKeys.Vouchers.BUY_ERROR_USER);
        } catch (BuyingMaxOpenAmountException e) {
            // The message carries the user's maximum open amount and the current open amount.
            return message(BankingKeys.Vouchers.BUY_ERROR_MAX_OPEN_AMOUNT_FOR_USER, e.getMaxOpenAmount(), e.getCurrentOpenAmount());
        } catch (BuyingMaxAmountReachedForPeriodException e) {
            // The message carries when buying is allowed again and how much may still be bought.
            return message(BankingKeys.Vouchers.BUY_ERROR_MAX_AMOUNT_PER_PERIOD,
                    e.getDateAllowedAgain(), e.getAmountLeftForBuying());
        } catch (MaxTotalOpenAmountException e) {
            return message(BankingKeys.Vouchers.ERROR_MAX_TOTAL_OPEN_AMOUNT,
                    e.getMaxOpenAmount(), e.getCurrentOpenAmount());
        } catch (Throwable e) {
            return super.getImportErrorMessage(th);
        }
    }

}
