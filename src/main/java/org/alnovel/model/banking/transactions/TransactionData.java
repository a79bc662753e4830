/*
 * Bundles a detailed transaction with what a client needs to act on it: which of its subjects may
 * have their profile viewed or be added to contacts, the export formats offered, and the password
 * input used for confirmation. Fields start null and are filled by setters, and the getters hand
 * back the stored references, including the export format list itself.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.system.exportformats.ExportFormatVO;

/**
 * Data for transaction.
 */
public class TransactionData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Both subject descriptors use the TransactionSubjects type, one for profile viewing and one
     * for adding to contacts, so each answer is stored on its own.
     */
    public static final Property<TransactionSubjects, TransactionData> USERS_WHICH_CAN_VIEW_PROFILE = new Property<>(TransactionData.class, "usersWhichCanViewProfile", TransactionSubjects.class);
    public static final Property<TransactionSubjects, TransactionData> USERS_WHICH_CAN_ADD_TO_CONTACTS = new Property<>(TransactionData.class, "usersWhichCanAddToContacts", TransactionSubjects.class);
    /**
     * Uses ListProperty rather than Property to match the List field; the other four descriptors
     * cover single values.
     */
    public static final ListProperty<ExportFormatVO, TransactionData> EXPORT_FORMATS = new ListProperty<>(TransactionData.class, "exportFormats", ExportFormatVO.class);
    /**
     * Null until setConfirmationPasswordInput runs, so callers reading it should handle null.
     */
    public static final Property<CredentialInputDTO, TransactionData> CONFIRMATION_PASSWORD_INPUT = new Property<>(TransactionData.class, "confirmationPasswordInput", CredentialInputDTO.class);
    public static final Property<TransactionDetailedVO, TransactionData> TRANSACTION = new Property<>(TransactionData.class, "transaction", TransactionDetailedVO.class);

    private TransactionSubjects usersWhichCanViewProfile;
    private TransactionSubjects usersWhichCanAddToContacts;
    private List<ExportFormatVO> exportFormats;
    private CredentialInputDTO confirmationPasswordInput;
    /**
     * Typed as the detailed variant, so the access client, performer, custom values and party
     * names of TransactionDetailedVO are reachable through it.
     */
    private TransactionDetailedVO transaction;

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public TransactionDetailedVO getTransaction() {
        return transaction;
    }

    public TransactionSubjects getUsersWhichCanAddToContacts() {
        return usersWhichCanAddToContacts;
    }

    public TransactionSubjects getUsersWhichCanViewProfile() {
        return usersWhichCanViewProfile;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setTransaction(final TransactionDetailedVO transaction) {
        this.transaction = transaction;
    }

    public void setUsersWhichCanAddToContacts(final TransactionSubjects usersWhichCanAddToContacts) {
        this.usersWhichCanAddToContacts = usersWhichCanAddToContacts;
    }

    public void setUsersWhichCanViewProfile(final TransactionSubjects usersWhichCanViewProfile) {
        this.usersWhichCanViewProfile = usersWhichCanViewProfile;
    }
}
