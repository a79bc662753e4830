package org.alnovel.impl.utils;

import com.querydsl.core.types.Path;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.InternetAddressList;

/**
 * Handles the lists of internet addresses (host names and IP addresses) that restrict access
 */
public interface InternetAddressListHandler {

    boolean isWhitelisted(InternetAddressList list, String address);

    InternetAddressList setInternetAddressList(SimpleEntity entity, Path<InternetAddressList> property, String addresses);
}
