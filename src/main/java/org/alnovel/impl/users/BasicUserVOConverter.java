/*
 * Builds user value objects that show only what the session may see about a user. instantiate
 * upgrades a requested BasicUserVO to OperatorVO or UserVO when the session relates to the user;
 * for operators, the session must also be able to view the owner's operators or be that operator.
 * fill uses the same test. A restricted user gets only a display name and possibly the owner's id,
 * with no base fill. Otherwise the display is written directly, and the fields the viewer may not
 * see are appended to the property list handed to the base fill.
 */
package org.alnovel.impl.users;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.users.products.BrokerVisibility;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.security.users.OperatorServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BasicUserVOConverter extends EntityVOConverter<BasicUserVO> {

    @Autowired
    private OperatorServiceSecurity operatorServiceSecurity;

    public BasicUserVOConverter() {
        super(BasicUserVO.class);
    }

    @Override
    protected void fill(final Object from, final BasicUserVO vo, Object[] properties, final InvocationContext.ConversionContext context) {
        if (from instanceof BasicUser) {
            final BasicUser user = (BasicUser) from;
            final SessionData sessionData = context.getSessionData();
            final FormatterImpl formatter = getFormatter();
            // Restricted when the session does not relate to the user, or when the user is an
            // operator whose owner's operators the session cannot view and who is not the logged
            // user.
            if (!sessionData.relatesTo(user) || (user.isOperator() && !operatorServiceSecurity.canViewOperators(user.getUser()) && !user.equals(sessionData.getLoggedBasicUser()))) {
                // These users can have a limited display
                String display;
                // The id stays null unless the user is an operator whose owner the session relates
                // to; that owner's id is exposed, never the operator's own.
                Long id = null;
                // Only return the owner id if the logged user relates to the owner
                if (user.isOperator()) {
                    final User owner = user.getUser();
                    display = formatter.format(owner);
                    if (sessionData.relatesTo(owner)) {
                        id = owner.getId();
                    }
                } else if (user.isAdmin() && !sessionData.isAdmin()) {
                    display = sessionData.getConfiguration().getApplicationUsername();
                } else {
                    display = formatter.format(user);
                }
                vo.setId(id);
                vo.setDisplay(display);
                // Returning here skips the base fill, so a restricted VO carries only id and
                // display.
                return;
            }
            // Full user data
            vo.setDisplay(formatter.format(user));
            // DISPLAY is appended because it was already set directly from the formatter just
            // above.
            properties = ArrayUtils.add(properties, BasicUserVO.DISPLAY);
            if (!profileFieldHandler.isAllowed(user, BasicProfileField.IMAGE, ProfileFieldAction.VIEW)) {
                properties = ArrayUtils.add(properties, UserVO.IMAGE);
            }
            if (vo instanceof UserWithFieldsVO) {
                if (!profileFieldHandler.isAllowed(user, BasicProfileField.ADDRESS, ProfileFieldAction.VIEW)) {
                    properties = ArrayUtils.add(properties, UserWithFieldsVO.ADDRESS);
                }

                // System sessions start out able to see the broker. Logged-in viewers looking at
                // themselves follow the member product setting: ALL or ONLY_MAIN. Managers need
                // USER_BROKER_VIEW, and any other logged-in viewer keeps the isSystem value.
                boolean showBroker = sessionData.isSystem();
                final BasicUser basicUser = (BasicUser) from;
                if (sessionData.isLoggedIn()) {
                    if (sessionData.getLoggedBasicUser().equals(basicUser)) {
                        final BrokerVisibility showBrokers = sessionData.getProducts().member().getShowBrokers();
                        showBroker = showBrokers == BrokerVisibility.ALL || showBrokers == BrokerVisibility.ONLY_MAIN;
                    } else if (sessionData.manages(basicUser)) {
                        showBroker = sessionData.hasPermission(Permission.USER_BROKER_VIEW);
                    }
                }
                if (!showBroker) {
                    properties = ArrayUtils.add(properties, UserWithFieldsVO.MAIN_BROKER);
                }
            }
        }
        super.fill(from, vo, properties, context);
    }

    @Override
    protected BasicUserVO instantiate(Class<BasicUserVO> voType, final Object from, final InvocationContext.ConversionContext context) {
        // Only an exact BasicUserVO request is upgraded; an operator the session may not view
        // stays a plain BasicUserVO, matching the restricted branch of fill.
        if (BasicUserVO.class.equals(voType) && from instanceof BasicUser) {
            final BasicUser user = (BasicUser) from;
            if (context.getSessionData().relatesTo(user)) {
                if (from instanceof Operator) {
                    if (operatorServiceSecurity.canViewOperators(user.getUser()) || user.equals(getSessionData().getLoggedBasicUser())) {
                        voType = (Class) OperatorVO.class;
                    }
                } else {
                    voType = (Class) UserVO.class;
                }
            }
        }
        return super.instantiate(voType, from, context);
    }

}
