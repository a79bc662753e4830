/*
 * Stores the single image owned by a contact info record. It uses the shared single-owned image
 * service with the contact info nature and the path from image to owner.
 */
package org.alnovel.impl.users;

import com.google.api.client.util.Objects;

import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.ContactInfo;
import org.alnovel.entities.users.ContactInfoImage;
import org.alnovel.entities.users.QContactInfoImage;
import org.alnovel.impl.system.BaseSingleOwnedImageServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.TempImageTarget;
import org.alnovel.model.users.contactinfos.ContactInfoVO;
import org.springframework.stereotype.Service;

@Service
public class ContactInfoImageServiceImpl extends BaseSingleOwnedImageServiceImpl<ContactInfo, ContactInfoImage, QContactInfoImage, ContactInfoVO> implements ContactInfoImageServiceLocal {

	public ContactInfoImageServiceImpl() {
		super(ImageNature.CONTACT_INFO, ContactInfo.class, ContactInfoImage.class, QContactInfoImage.contactInfoImage, QContactInfoImage.contactInfoImage.contactInfo());
	}

	@Override
	protected boolean isTempValid(final ContactInfo contactInfo, final TempImage tempImage) {
        // A temp image is accepted only if it was uploaded for contact info by the same user who
        // owns the contact info. Objects.equal is null-safe, so two null users also match.
        return tempImage.getTarget() == TempImageTarget.CONTACT_INFO && Objects.equal(contactInfo.getUser(), tempImage.getUser());
	}

	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry registry) {
		// Network scoping follows the path from image to contact info to owning user to network.
		registry.register($.contactInfo().user().network());
	}

}
