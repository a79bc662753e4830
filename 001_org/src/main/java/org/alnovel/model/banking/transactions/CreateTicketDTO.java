package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object for create ticket.
 */
public class CreateTicketDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, CreateTicketDTO> CANCEL_URL = new Property<>(CreateTicketDTO.class, "cancelUrl", String.class);
    public static final Property<TimeIntervalDTO, CreateTicketDTO> EXPIRES_AFTER = new Property<>(CreateTicketDTO.class, "expiresAfter", TimeIntervalDTO.class);
    public static final Property<InternalAccountOwner, CreateTicketDTO> PAYER = new Property<>(CreateTicketDTO.class, "payer", InternalAccountOwner.class);
    public static final Property<String, CreateTicketDTO> SUCCESS_URL = new Property<>(CreateTicketDTO.class, "successUrl", String.class);
    public static final Property<String, CreateTicketDTO> SUCCESS_WEBHOOK_URL = new Property<>(CreateTicketDTO.class, "successWebhookUrl", String.class);
    public static final Property<BigDecimal, CreateTicketDTO> AMOUNT = new Property<>(CreateTicketDTO.class, "amount", BigDecimal.class);
    public static final ListProperty<CustomFieldValueDTO, CreateTicketDTO> CUSTOM_VALUES = new ListProperty<>(CreateTicketDTO.class, "customValues", CustomFieldValueDTO.class);
    public static final Property<String, CreateTicketDTO> DESCRIPTION = new Property<>(CreateTicketDTO.class, "description", String.class);
    public static final Property<String, CreateTicketDTO> ORDER_ID = new Property<>(CreateTicketDTO.class, "orderId", String.class);
    public static final Property<InternalAccountOwner, CreateTicketDTO> OWNER = new Property<>(CreateTicketDTO.class, "owner", InternalAccountOwner.class);
    public static final Property<TransferTypeVO, CreateTicketDTO> TYPE = new Property<>(CreateTicketDTO.class, "type", TransferTypeVO.class);

    private String cancelUrl;
    private TimeIntervalDTO expiresAfter;
    private InternalAccountOwner payer;
    private String successUrl;
    private String successWebhookUrl;
    private BigDecimal amount;
    private List<CustomFieldValueDTO> customValues;
    private String description;
    private String orderId;
    private InternalAccountOwner owner;
    private TransferTypeVO type;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    public List<CustomFieldValueDTO> getCustomValues() {
        return customValues;
    }

    public String getDescription() {
        return description;
    }

    public TimeIntervalDTO getExpiresAfter() {
        return expiresAfter;
    }

    public String getOrderId() {
        return orderId;
    }

    public InternalAccountOwner getOwner() {
        return owner;
    }

    public InternalAccountOwner getPayer() {
        return payer;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getSuccessWebhookUrl() {
        return successWebhookUrl;
    }

    public TransferTypeVO getType() {
        return type;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setCancelUrl(final String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public void setCustomValues(final List<CustomFieldValueDTO> customValues) {
        this.customValues = customValues;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setExpiresAfter(final TimeIntervalDTO expiresAfter) {
        this.expiresAfter = expiresAfter;
    }

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    public void setOwner(final InternalAccountOwner owner) {
        this.owner = owner;
    }

    public void setPayer(final InternalAccountOwner payer) {
        this.payer = payer;
    }

    public void setSuccessUrl(final String successUrl) {
        this.successUrl = successUrl;
    }

    public void setSuccessWebhookUrl(final String successWebhookUrl) {
        this.successWebhookUrl = successWebhookUrl;
    }

    public void setType(final TransferTypeVO type) {
        this.type = type;
    }
}
