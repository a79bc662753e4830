/*
 * Unless version 4.15 was first logged less than a day ago, recomputes the `active` flag of
 * accounts and pending user accounts. A row becomes active when its user receives a product,
 * through the user's group or directly, whose `member_account_type_id` equals the row's account
 * type; otherwise it becomes inactive. It returns the sum of the four update counts.
 */
package org.alnovel.db.migrations.v4_15;

import java.util.Date;

import org.alnovel.db.BaseMigration;
import org.alnovel.server.utils.DateHelper;

public class SetActiveValueInAccountsMigration extends BaseMigration {

    @Override
    public int run() throws Exception {
        // The same gate as the other 4.15 data fix: the earliest 4.15 history log must be at least
        // a day old.
        Date min = jdbcTemplate.queryForObject("select min(date) from db_history_logs where app_version ='4.15'", Date.class);
        // Nothing to do when version 4.15 was first applied less than one day ago
        if (DateHelper.isLessThanOneDayGap(min, DateHelper.now())) {
            return 0;
        }
        // Each update touches only rows whose flag differs or is null, so rows already correct are
        // not counted. For example, an account of user 7 with type 3 becomes active if the user's
        // group or the user has a product with member account type 3. Rows with a null `user_id`
        // never satisfy `a.user_id = u.id`, so they are set inactive.
        return jdbcTemplate.update("update accounts a           " +
                "set active = true                    " +
                "    where (a.active = false or a.active is null) and exists (         " +
                "        select 1 from users u              " +
                "            left join groups_products gp on gp.group_id=u.user_group_id   " +
                "            left join users_products up on up.user_id=u.id   " +
                "            left join products p on gp.product_id=p.id or up.product_id=p.id   " +
                "         where a.user_id=u.id and a.account_type_id=p.member_account_type_id   " +
                "        )             ") +
                jdbcTemplate.update("update accounts a           " +
                        "set active = false                    " +
                        "    where (a.active = true or a.active is null) and not exists (         " +
                        "        select 1 from users u              " +
                        "            left join groups_products gp on gp.group_id=u.user_group_id   " +
                        "            left join users_products up on up.user_id=u.id   " +
                        "            left join products p on gp.product_id=p.id or up.product_id=p.id   " +
                        "         where a.user_id=u.id and a.account_type_id=p.member_account_type_id   " +
                        "        )             ") +
                jdbcTemplate.update("update pending_user_accounts pua           " +
                        "set active = true                    " +
                        "    where (pua.active = false or pua.active is null) and exists (         " +
                        "        select 1 from users u              " +
                        "            left join groups_products gp on gp.group_id=u.user_group_id   " +
                        "            left join users_products up on up.user_id=u.id   " +
                        "            left join products p on gp.product_id=p.id or up.product_id=p.id   " +
                        "         where pua.user_id=u.id and pua.account_type_id=p.member_account_type_id   " +
                        "        )             ") +
                jdbcTemplate.update("update pending_user_accounts pua           " +
                        "set active = false                    " +
                        "    where (pua.active = true or pua.active is null) and not exists (         " +
                        "        select 1 from users u              " +
                        "            left join groups_products gp on gp.group_id=u.user_group_id   " +
                        "            left join users_products up on up.user_id=u.id   " +
                        "            left join products p on gp.product_id=p.id or up.product_id=p.id   " +
                        "         where pua.user_id=u.id and pua.account_type_id=p.member_account_type_id   " +
                        "        )             ");

    }
}
