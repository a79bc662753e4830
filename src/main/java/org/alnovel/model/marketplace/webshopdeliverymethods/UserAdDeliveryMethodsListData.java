/*
 * Carries a user, a list of delivery methods and a manage flag, with plain accessors and no logic.
 */
package org.alnovel.model.marketplace.webshopdeliverymethods;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for listing user ad delivery methods.
 */
public class UserAdDeliveryMethodsListData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Stored by reference, and null until setAdDeliveryMethods is called.
     */
    private List<AdDeliveryMethodVO> adDeliveryMethods;
    /**
     * False unless set, so a bean filled without setManage reports isManage() as false.
     */
    private boolean manage;
    private UserVO user;

    public List<AdDeliveryMethodVO> getAdDeliveryMethods() {
        return adDeliveryMethods;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isManage() {
        return manage;
    }

    public void setAdDeliveryMethods(final List<AdDeliveryMethodVO> adDeliveryMethods) {
        this.adDeliveryMethods = adDeliveryMethods;
    }

    public void setManage(final boolean manage) {
        this.manage = manage;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
