package org.alnovel.utils;

import org.alnovel.model.banking.TransferException;

/**
 * Finds the translation message which explains an exception to the user.
 */
public final class ExceptionTranslationHelper {

    private ExceptionTranslationHelper() {
    }

    /**
     * Returns the message for the transfer exception: its own message key when it has one, or else
     * the key named after its class in the banking module, such as
     * BANKING.transferErrors.insufficientBalance for InsufficientBalanceException
     */
    public static TranslationMessageSpecification getForTransferException(final TransferException exception) {
        if (exception == null) {
            return null;
        }
        if (exception instanceof HasMessageKey && ((HasMessageKey) exception).getMessageKey() != null) {
            return new TranslationMessageSpecification(((HasMessageKey) exception).getMessageKey());
        }
        final String name = StringHelper.removeEnd(exception.getClass().getSimpleName(), "Exception");
        final String key = name.isEmpty() ? "transfer" : Character.toLowerCase(name.charAt(0)) + name.substring(1);
        return new TranslationMessageSpecification(MessageKey.of(Module.BANKING, "transferErrors." + key));
    }
}
