/*
 * Checks that themes without images of their own still give images to the frontend data and the
 * captcha. Frontend data is read in the session of a newly registered admin: the session data is
 * built in a system transaction, then getFrontendData runs under it in a read-write transaction,
 * and the map markers must be named after the ThemeMapMarker constants. The captcha test generates
 * a captcha, reads its image and decodes it.
 */
package org.alnovel.impl.contentmanagement;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.app.InternalFrontendServiceLocal;
import org.alnovel.impl.system.CaptchaServiceLocal;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.contentmanagement.contentitems.FrontendScreenSize;
import org.alnovel.model.contentmanagement.themes.ThemeMapMarker;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.model.app.FrontendData;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Theme images: the default images of a theme without its own, as the frontend data and the captcha use them.
 */
@ExtendWith(ManagedStart.class)
class ThemeImageServiceTest {

    @Test
    void frontendDataWithTheDefaultMapMarkers() {
        final Long userId = registerAdmin();
        // The user entity is found in a system transaction and turned into session data by
        // SessionDataFactory.direct, which the next call runs as.
        final SessionData sessionData = asSystem(status -> SessionDataFactory.direct(bean(EntityManagerHandler.class).find(BasicUser.class, userId)).build());
        final FrontendData data = bean(InvokerHandler.class).runAsInTransaction(sessionData, TransactionLevel.READ_WRITE,
                status -> bean(InternalFrontendServiceLocal.class).getFrontendData(FrontendScreenSize.DESKTOP));
        // Marker names equal the enum constant names: REGULAR for the main marker and ALTERNATE
        // for the alternate one.
        assertEquals(ThemeMapMarker.REGULAR.name(), data.getMapMarker().getName());
        assertEquals(ThemeMapMarker.ALTERNATE.name(), data.getAltMapMarker().getName());
    }

    @Test
    void captchaDrawnOnTheDefaultBackground() {
        final BufferedImage image = asSystem(status -> {
            final CaptchaServiceLocal service = bean(CaptchaServiceLocal.class);
            try {
                // readImage takes the id from generate and null for both other arguments;
                // ImageIO.read returns null when no reader recognizes the bytes, which the
                // assertion below catches.
                return ImageIO.read(service.readImage(service.generate(), null, null));
            } catch (final IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        assertNotNull(image);
    }
}
