/*
 * Builds a transaction number for a currency. It takes the next value of a database sequence
 * through a native query and formats it with the currency's NumberGeneration settings.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.utils.NumberGeneration;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementation of {@link org.alnovel.impl.banking.TransactionNumberHandler}
 */
@Component
public class TransactionNumberHandlerImpl extends BaseNetworkedHandlerImpl implements TransactionNumberHandler {

    @Autowired
    private NativeQueryHandler nativeQueryHandler;

    @Override
    public String generate(Currency currency) {
        NumberGeneration numberGeneration = currency.getTransactionNumber();
        // A currency without number generation gets no transaction number. Because this check
        // comes first, no sequence value is drawn for such a currency.
        if (numberGeneration == null) {
            return null;
        }
        long sequenceValue = nativeQueryHandler.getNextTransactionNumber();
        return numberGeneration.generate(sequenceValue);
    }
}
