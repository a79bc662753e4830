package org.alnovel.model.system.smsoperationconfigurations;

/**
 * Data transfer object for redeem voucher sms operation configuration.
 */
public class RedeemVoucherSmsOperationConfigurationDTO extends SmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

}
