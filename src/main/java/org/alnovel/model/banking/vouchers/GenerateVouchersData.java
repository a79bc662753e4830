/*
 * Collects what a voucher generation step works with, on top of the inherited basic creation data.
 * That covers the account with its status, a confirmation credential input, custom field
 * definitions, the generation amount and status, a user, and the GenerateVouchersDTO being
 * prepared. Each field pairs with a Property or ListProperty descriptor whose name string matches
 * it. The accessors only store and return references, without checks or copies.
 */
package org.alnovel.model.banking.vouchers;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.banking.accounts.AccountWithStatusVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationAmount;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationStatus;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for generate vouchers.
 */
public class GenerateVouchersData extends BasicCreateVoucherData {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountWithStatusVO, GenerateVouchersData> ACCOUNT = new Property<>(GenerateVouchersData.class, "account", AccountWithStatusVO.class);
    public static final Property<CredentialInputDTO, GenerateVouchersData> CONFIRMATION_PASSWORD_INPUT = new Property<>(GenerateVouchersData.class, "confirmationPasswordInput", CredentialInputDTO.class);
    public static final ListProperty<CustomFieldDetailedVO, GenerateVouchersData> CUSTOM_FIELDS = new ListProperty<>(GenerateVouchersData.class, "customFields", CustomFieldDetailedVO.class);
    /**
     * The nested DTO has its own owner, separate from the user field in this class. Nothing here
     * keeps the two in step, so code that needs them to agree must set both.
     */
    public static final Property<GenerateVouchersDTO, GenerateVouchersData> DTO = new Property<>(GenerateVouchersData.class, "dto", GenerateVouchersDTO.class);
    /**
     * Uses the VoucherGenerationAmount and VoucherGenerationStatus types from the voucher
     * configurations package. This class only carries the values and does not derive them.
     */
    public static final Property<VoucherGenerationAmount, GenerateVouchersData> GENERATION_AMOUNT = new Property<>(GenerateVouchersData.class, "generationAmount", VoucherGenerationAmount.class);
    public static final Property<VoucherGenerationStatus, GenerateVouchersData> GENERATION_STATUS = new Property<>(GenerateVouchersData.class, "generationStatus", VoucherGenerationStatus.class);
    public static final Property<UserVO, GenerateVouchersData> USER = new Property<>(GenerateVouchersData.class, "user", UserVO.class);

    private AccountWithStatusVO account;
    private CredentialInputDTO confirmationPasswordInput;
    private List<CustomFieldDetailedVO> customFields;
    private GenerateVouchersDTO dto;
    private VoucherGenerationAmount generationAmount;
    private VoucherGenerationStatus generationStatus;
    private UserVO user;

    public AccountWithStatusVO getAccount() {
        return account;
    }

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    /**
     * Returns the list the setter received, not a copy, or null when it was never set.
     */
    public List<CustomFieldDetailedVO> getCustomFields() {
        return customFields;
    }

    public GenerateVouchersDTO getDto() {
        return dto;
    }

    public VoucherGenerationAmount getGenerationAmount() {
        return generationAmount;
    }

    public VoucherGenerationStatus getGenerationStatus() {
        return generationStatus;
    }

    public UserVO getUser() {
        return user;
    }

    public void setAccount(final AccountWithStatusVO account) {
        this.account = account;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setCustomFields(final List<CustomFieldDetailedVO> customFields) {
        this.customFields = customFields;
    }

    /**
     * Replacing the DTO swaps the whole object, including its owner. Earlier references held by
     * callers keep pointing at the old one.
     */
    public void setDto(final GenerateVouchersDTO dto) {
        this.dto = dto;
    }

    public void setGenerationAmount(final VoucherGenerationAmount generationAmount) {
        this.generationAmount = generationAmount;
    }

    public void setGenerationStatus(final VoucherGenerationStatus generationStatus) {
        this.generationStatus = generationStatus;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
