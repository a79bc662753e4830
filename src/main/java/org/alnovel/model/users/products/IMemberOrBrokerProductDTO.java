package org.alnovel.model.users.products;

import java.util.List;

/**
 * Data transfer object of a i member or broker product.
 */
public interface IMemberOrBrokerProductDTO {

    List<UserProductNotificationDTO> getNotifications();

    List<ProductOperatorProfileFieldDTO> getOperatorProfileFields();

    void setNotifications(List<UserProductNotificationDTO> notifications);

    void setOperatorProfileFields(List<ProductOperatorProfileFieldDTO> operatorProfileFields);
}
