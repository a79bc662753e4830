/*
 * Finds transfer fees whose generated transfer type has direction USER_TO_SELF but whose payer and
 * receiver setup does not fit a self-payment. It groups their names by network and inserts one
 * custom system alert per network listing them. The network comes from the currency of the
 * original type's source account type. No fee configuration is changed, and run returns 0 whatever
 * it finds.
 */
package org.alnovel.db.migrations.v4_16;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.alnovel.db.BaseMigration;
import org.alnovel.model.messaging.alerts.AlertNature;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;

/**
 * Transfer fees whose generated transfer type is used for self-payments are not valid anymore. For each network having
 * such fees, a custom system alert listing them is created.
 */
public class TransferFeeWrongConfigurationAlertMigration extends BaseMigration {

    @Override
    public int run() throws Exception {
        // Fees are kept out of the report when payer and receiver are the same non-SYSTEM party
        // (for FIXED_MEMBER also the same user). They are also kept out when the original type is
        // itself USER_TO_SELF with SOURCE to DESTINATION or SOURCE_BROKER to DESTINATION_BROKER.
        // Any other fee with a USER_TO_SELF generated type is listed.
        List<Map<String, Object>> wrongConfigurationBySystemTransferType = jdbcTemplate.queryForList(" select c.network_id as network_id, tf.name as name from transfer_fees tf inner join transfer_types tt on tt.id=tf.original_transfer_type_id "
                + "  inner join transfer_types gtt on gtt.id=tf.generated_transfer_type_id "
                + " inner join account_types at on at.id=tt.from_account_type_id "
                + " inner join currencies c on c.id=at.currency_id "
                + "where"
                + " gtt.direction='USER_TO_SELF'"
                + " and      "
                + "not("
                + "       (tf.payer != 'SYSTEM' and tf.payer=tf.receiver and "
                + "        (tf.payer != 'FIXED_MEMBER' or tf.payer_user_id=tf.receiver_user_id)"
                + "       ) "
                + "or "
                + "       (tt.direction='USER_TO_SELF' "
                + "and "
                + "        (tf.payer='SOURCE' and tf.receiver='DESTINATION' "
                + "          or "
                + "         tf.payer='SOURCE_BROKER' and tf.receiver='DESTINATION_BROKER'"
                + "        )"
                + "       )"
                + "      )");
        Map<Long, List<String>> feeNamesByNetwork = new HashMap<>();
        for (Map<String, Object> map : wrongConfigurationBySystemTransferType) {
            String name = CoercionHelper.coerce(String.class, map.get("name"));
            Long networkId = CoercionHelper.coerce(Long.class, map.get("network_id"));
            // Collects names per network, and the put keeps a list made for a network's first fee;
            // fees A and B in network 3 end as 3 -> [A, B].
            List<String> feeNames = feeNamesByNetwork.get(networkId);
            feeNames = ObjectHelper.defaultValue(feeNames, new ArrayList<String>());
            feeNames.add(name);
            feeNamesByNetwork.put(networkId, feeNames);
        }
        feeNamesByNetwork.forEach(this::createCustomAlert);
        return 0;
    }

    private void createCustomAlert(Long networkId, List<String> feeNames) {
        StringBuilder message = new StringBuilder();
        // Names are joined with ", ", so fees A and B give "...: A, B." followed by the warning
        // line; the whole StringBuilder is bound as arg0.
        message.append("The following transfer fees have been configured with an invalid generated transfer type (it can not be a type used for self-payments): ").append(StringHelper.join(feeNames, ", ")).append(".\n")
                .append("If those fees are not fixed the associated payments will fail.");
        jdbcTemplate.update("insert into alerts (date, subclass, system_type, network_id, arg0) values (now(), ?, ?, ?, ?)", AlertNature.SYSTEM.name(), SystemAlertType.CUSTOM.name(), networkId, message);
    }

}
