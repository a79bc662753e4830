/*
 * A message category scoped to a network, which also reports the fixed translation type
 * MESSAGE_CATEGORIES. Its four product sets are inverse sides of many-to-many links owned by
 * fields on AdminProduct and MemberProduct. They only mirror what those products hold: adding a
 * product to one of them here is not saved, and the change must be made on the product's own
 * collection.
 */
package org.alnovel.entities.messaging;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationOrderableEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * A category of messages sent to the system
 */
@Entity
@Table(name = "message_categories")
public class MessageCategory extends ConfigurationOrderableEntity implements DefinesNetwork {

    private static final long serialVersionUID = 1L;

    /**
     * Mirrors AdminProduct.manageMessagesSentToSysWithCat; the join table belongs to that side.
     */
    @ManyToMany(mappedBy = "manageMessagesSentToSysWithCat")
    private Set<AdminProduct> adminProductsManage = new HashSet<>();

    @ManyToMany(mappedBy = "sendMessagesFromSysWithCat")
    private Set<AdminProduct> adminProductsSend = new HashSet<>();

    @ManyToMany(mappedBy = "viewMessagesSentToSysWithCat")
    private Set<AdminProduct> adminProductsView = new HashSet<>();

    /**
     * Lazy link; the mapping allows a category with no network.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    /**
     * Mirrors MemberProduct.sendMessagesToAdmin, even though the names differ.
     */
    @ManyToMany(mappedBy = "sendMessagesToAdmin")
    private Set<MemberProduct> sendToSystemOnProducts = new HashSet<>();

    public Set<AdminProduct> getAdminProductsManage() {
        return adminProductsManage;
    }

    public Set<AdminProduct> getAdminProductsSend() {
        return adminProductsSend;
    }

    public Set<AdminProduct> getAdminProductsView() {
        return adminProductsView;
    }

    /**
     * The same value for every instance, so all categories share one translation type.
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.MESSAGE_CATEGORIES;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public Set<MemberProduct> getSendToSystemOnProducts() {
        return sendToSystemOnProducts;
    }

    public void setAdminProductsManage(final Set<AdminProduct> adminProductsManage) {
        this.adminProductsManage = adminProductsManage;
    }

    public void setAdminProductsSend(final Set<AdminProduct> adminProductsSend) {
        this.adminProductsSend = adminProductsSend;
    }

    public void setAdminProductsView(final Set<AdminProduct> adminProductsView) {
        this.adminProductsView = adminProductsView;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setSendToSystemOnProducts(final Set<MemberProduct> sendToSystemOnProducts) {
        this.sendToSystemOnProducts = sendToSystemOnProducts;
    }

}
