package org.alnovel.impl.users;

import org.alnovel.entities.users.ContactInfo;
import org.alnovel.entities.users.ContactInfoImage;
import org.alnovel.impl.system.BaseOwnedImageServiceLocal;
import org.alnovel.model.users.contactinfos.ContactInfoVO;
import org.alnovel.services.users.ContactInfoImageService;

/**
 * Local interface for {@link ContactInfoImageService}.
 */
public interface ContactInfoImageServiceLocal extends ContactInfoImageService, BaseOwnedImageServiceLocal<ContactInfo, ContactInfoImage, ContactInfoVO> {

}
