/*
 * Creates and checks CAPTCHAs, either internal image challenges or reCAPTCHA v2 responses. For
 * internal ones, generate stores a Captcha holding random text and the caller's remote address in
 * cluster shared storage under a random UUID, and returns that UUID as the challenge. readImage
 * renders the stored text over the theme's CAPTCHA background with a configurable distortion.
 * getText, isValid and verify look the challenge up again, checking the remote address, and remove
 * drops it only when the current transaction ends. initialize runs after construction and builds
 * the producer and the storage that every other method relies on. reCAPTCHA responses are checked
 * by posting the configured secret to the public verification endpoint.
 */
package org.alnovel.impl.system;

import com.google.code.kaptcha.GimpyEngine;
import com.google.code.kaptcha.impl.FishEyeGimpy;
import com.google.code.kaptcha.impl.ShadowGimpy;
import com.google.code.kaptcha.text.TextProducer;
import com.google.code.kaptcha.text.WordRenderer;
import com.google.code.kaptcha.text.impl.DefaultWordRenderer;
import com.google.code.kaptcha.util.Config;
import com.google.code.kaptcha.util.Configurable;
import com.google.common.collect.ImmutableMap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.imageio.ImageIO;

import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.system.CaptchaConfiguration;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.utils.Dimensions;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.contentmanagement.ThemeImageServiceLocal;
import org.alnovel.impl.utils.SharedStorage;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.cluster.SharedStorageType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.UnexpectedDataAccessException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CaptchaResponseDTO;
import org.alnovel.model.contentmanagement.themes.ThemeBackground;
import org.alnovel.model.contentmanagement.themes.ThemeImageType;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.configurations.CaptchaEffect;
import org.alnovel.model.system.configurations.CaptchaProvider;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.utils.DimensionsDTO;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.server.utils.ServerImageHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ColorHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Service
public class CaptchaServiceImpl extends BaseServiceImpl implements CaptchaServiceLocal {

    /**
     * Holds the Kaptcha configuration built in initialize and uses it for both the text and the
     * rendered image.
     */
    private class CaptchaProducer {
        private Config config;

        public CaptchaProducer(final Config config) {
            this.config = config;
        }

        /**
         * Try to limit the image size as much as possible to put it in this maximum size, keeping the proportions.
         * The size can be that one limited by the configurations and theme.
         */
        public BufferedImage createImage(final String word, final BasicGroupVO group, final DimensionsDTO requestedSize) {
            // A null group leaves basicGroup null, so the session's configuration is used;
            // otherwise the group's own configuration is used.
            final BasicGroup basicGroup = conversionHandler.convert(BasicGroup.class, group);
            final ConfigurationAccessor cfg = basicGroup == null ? getSessionData().getConfiguration() : configurationHandler.getAccessor(basicGroup);

            // Logged-in users get the users' theme and guests get the guests' theme; the CAPTCHA
            // background comes from that theme.
            final Theme theme = getSessionData().getLoggedBasicUser() != null ?
                    cfg.getUsersTheme() : cfg.getGuestsTheme();
            final byte[] backgroundImage = themeImageService.readImageContent(theme.getId(), ThemeImageType.BACKGROUND, ThemeBackground.CAPTCHA.name());
            BufferedImage background;
            try (InputStream imageStream = new ByteArrayInputStream(backgroundImage)) {
                background = ImageIO.read(imageStream);
            } catch (final IOException e) {
                // A background that cannot be decoded stops rendering, because all later sizes are
                // taken from the background.
                throw new IllegalStateException("Error trying to get background image");
            }
            WordRenderer wordRenderer = config.getWordRendererImpl();

            // Without a requested size the background keeps its own size and the configured word
            // renderer is used unchanged.
            if (requestedSize != null) {
                final Dimensions maxImageSize = cfg.getMaxImageDimensions();
                // Missing width or height values, requested or maximum, are passed as 0; the
                // helper works out the target size from the background size, the requested size
                // and the configured maximum.
                final Dimension proportional = ServerImageHelper.rescaleKeepingProportions(
                        new Dimension(background.getWidth(), background.getHeight()),
                        new Dimension(ObjectHelper.defaultValue(requestedSize.getWidth(), 0), ObjectHelper.defaultValue(requestedSize.getHeight(), 0)),
                        new Dimension(ObjectHelper.defaultValue(maxImageSize.getWidth(), 0), ObjectHelper.defaultValue(maxImageSize.getHeight(), 0))
                );
                final int w = (int) proportional.getWidth();
                final int h = (int) proportional.getHeight();
                final BufferedImage scaled = new BufferedImage(w, h,
                        background.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : background.getType());
                final Graphics2D scaledGraphics = scaled.createGraphics();
                try {
                    scaledGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                    scaledGraphics.drawImage(background, 0, 0, w, h, 0, 0, background.getWidth(), background.getHeight(), null);
                } finally {
                    scaledGraphics.dispose();
                }

                // Font size and character spacing shrink in step with the width, with a floor of
                // 2. Example: a 400 pixel background scaled to 200 gives 0.5, so font size 40
                // becomes 20 and spacing 5 becomes 2.
                final double proportion = w / (double) background.getWidth();
                // Create the wordRender used to draw the word
                final Config newConfig = new Config(config.getProperties()) {
                    @Override
                    public int getTextProducerCharSpace() {
                        return (int) Math.max(2d, super.getTextProducerCharSpace() * proportion);
                    }

                    @Override
                    public int getTextProducerFontSize() {
                        return (int) Math.max(2d, super.getTextProducerFontSize() * proportion);
                    }

                };
                // The instance initializer hands the scaled configuration to the renderer, so only
                // this image uses the adjusted sizes.
                wordRenderer = new DefaultWordRenderer() {
                    {
                        setConfig(newConfig);
                    }
                };
                background = scaled;
            }
            // The word is drawn on an image the same size as the background, scaled or not, so the
            // two line up in combine.
            BufferedImage wordImage = wordRenderer.renderWord(word, background.getWidth(), background.getHeight());

            // The distortion engine is chosen from the current CAPTCHA configuration every time an
            // image is created.
            GimpyEngine obscurificatorImpl = config.getObscurificatorImpl();
            wordImage = obscurificatorImpl.getDistortedImage(wordImage);
            return combine(wordImage, background);
        }

        public String createText() {
            TextProducer textProducer = config.getTextProducerImpl();
            return textProducer.getText();
        }

        /**
         * Fills the whole area first, then draws the background and finally the distorted word, so
         * the text sits above the background.
         */
        private BufferedImage combine(final BufferedImage wordImage, final BufferedImage background) {
            final int width = background.getWidth();
            final int height = background.getHeight();
            final BufferedImage combined = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            final Graphics2D graphics = (Graphics2D) combined.getGraphics();

            final RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            hints.add(new RenderingHints(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY));
            hints.add(new RenderingHints(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY));
            hints.add(new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY));
            graphics.setRenderingHints(hints);

            graphics.fill(new Rectangle2D.Double(0, 0, width, height));
            graphics.drawImage(background, 0, 0, null);
            graphics.drawImage(wordImage, 0, 0, null);

            return combined;
        }

    }

    /**
     * Holds the JSON answer from the reCAPTCHA verification call; only success and the error codes
     * are read.
     */
    public static class RecaptchaResponse {
        private boolean success;
        private List<String> errorCodes;

        public List<String> getErrorCodes() {
            return errorCodes;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setErrorCodes(List<String> errorCodes) {
            this.errorCodes = errorCodes;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

    }

    /**
     * Fixed alphabet for generated text; getTextProducerCharString always returns it, whatever the
     * configuration says.
     */
    private final char[] CHARS = "abcdefghjkmnpqrstuvwxyz23456789".toCharArray();
    @Autowired
    private ThemeImageServiceLocal themeImageService;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private ClusterHandler clusterHandler;
    /**
     * captchaProducer and storage are only set in initialize, so they are null until it has run.
     */
    private CaptchaProducer captchaProducer;
    private SharedStorage<String, Captcha> storage;

    @Autowired
    private RestTemplate restTemplate;

    /**
     * Verification endpoint that isRecaptchaResponseValid posts to.
     */
    private final URI RECAPTCHA_VERIFY = URI.create("https://www.google.com/recaptcha/api/siteverify");

    /**
     * Generates a new challenge without removing any previous one.
     */
    @Override
    public String generate() throws FrameworkException {
        // Passing null means no earlier challenge is removed.
        return generate(null);
    }

    @Override
    public String generate(final String oldChallenge) throws FrameworkException {
        if (StringHelper.isNotBlank(oldChallenge)) {
            // The old challenge is only dropped when the transaction ends (see remove), so it
            // stays readable until then.
            remove(oldChallenge);
        }
        final String text = captchaProducer.createText();
        // The caller's address is stored with the text so later lookups can be tied to the same
        // client.
        final Captcha captcha = new Captcha(text, getRemoteAddress());
        // A random UUID is the storage key and the public challenge; the text itself never leaves
        // the server here.
        final String challenge = UUID.randomUUID().toString();
        storage.set(challenge, captcha);
        return challenge;
    }

    @Override
    public String getText(final String challenge) throws FrameworkException {
        // Throws EntityNotFoundException when the challenge is unknown or was created from another
        // address.
        final Captcha captcha = findEnsuringRemoteAddress(challenge);
        return captcha.getText();
    }

    @PostConstruct
    public void initialize() {
        final Properties props = new Properties();
        // These properties give the fonts and the default obscurificator; the overrides below
        // replace the other values by reading the current CAPTCHA configuration each time.
        props.setProperty("kaptcha.textproducer.font.names", "Serif, SansSerif, Monospaced");
        props.setProperty("kaptcha.obscurificator.impl", ShadowGimpy.class.getName());

        final Config config = new Config(props) {

            // One engine per supported effect. The initializer block runs after this field is set,
            // so each Configurable engine receives this configuration.
            private Map<CaptchaEffect, GimpyEngine> effects = ImmutableMap.<CaptchaEffect, GimpyEngine>of(
                    CaptchaEffect.SHADOW, new ShadowGimpy(),
                    CaptchaEffect.FISH_EYE, new FishEyeGimpy(),
                    CaptchaEffect.WATER, new RipplesGimpy()
            );

            {
                effects.values().forEach(g -> {
                    if (g instanceof Configurable) {
                        ((Configurable) g).setConfig(this);
                    }
                });
            }

            @Override
            public Color getNoiseColor() {
                // Noise is drawn in the same color as the text.
                return getTextProducerFontColor();
            }

            @Override
            public GimpyEngine getObscurificatorImpl() {
                // A null effect falls back to SHADOW, and an effect with no engine in the map
                // throws IllegalStateException.
                CaptchaEffect effect = ObjectHelper.defaultValue(getConfiguration().getCaptchaConfiguration().getEffect(), CaptchaEffect.SHADOW);
                GimpyEngine gimpyEngine = effects.get(effect);
                if (gimpyEngine == null) {
                    throw new IllegalStateException("CAPTCHA effect not supported: " + effect);
                }
                return gimpyEngine;
            }

            @Override
            public int getTextProducerCharLength() {
                // The text length comes from the CAPTCHA configuration and defaults to 6
                // characters when unset.
                return ObjectHelper.<Integer>defaultValue(getConfiguration().getCaptchaConfiguration().getTextLength(), 6);
            }

            @Override
            public char[] getTextProducerCharString() {
                return CHARS;
            }

            @Override
            public Color getTextProducerFontColor() {
                // Textcolor used in captcha
                try {
                    // Any failure, such as a missing or unparsable text color, falls back to
                    // black.
                    int[] rgb = ColorHelper.parse(getConfiguration().getCaptchaConfiguration().getTextColor());
                    return new Color(rgb[0], rgb[1], rgb[2]);
                } catch (final Exception e) {
                    return Color.BLACK;
                }
            }

        };
        captchaProducer = new CaptchaProducer(config);
        // Challenges are kept in cluster shared storage, so a challenge created on one node can be
        // checked on another.
        this.storage = this.clusterHandler.getSharedStorage(SharedStorageType.CAPTCHAS);
    }

    @Override
    public boolean isValid(final String challenge, final String response) throws FrameworkException {
        final String text = getText(challenge);
        // The comparison ignores case, so "Ab3x" matches "ab3X"; a null response gives false.
        return text.equalsIgnoreCase(response);
    }

    @Override
    public SerializableInputStream readImage(final String challenge, final BasicGroupVO group, final DimensionsDTO size)
            throws FrameworkException {
        final String text = getText(challenge);
        final BufferedImage img = captchaProducer.createImage(text, group, size);
        // Initial capacity of 2048 bytes; the stream grows as the PNG needs.
        final ByteArrayOutputStream os = new ByteArrayOutputStream(2048);
        try {
            ImageIO.write(img, "png", os);
        } catch (final Exception e) {
            throw new UnexpectedDataAccessException(e);
        }
        return new SerializableInputStream(os.toByteArray());
    }

    @Override
    public void remove(final String challenge) throws FrameworkException {
        // Removal waits until the current transaction ends; the callback ignores its committed
        // argument and always removes the entry.
        InvocationContext.ensure().addTransactionEndListener(false, commited -> {
            storage.remove(challenge);
        });
    }

    @Override
    public void removeInternalCaptcha(CaptchaConfiguration configuration, CaptchaResponseDTO response) {
        // Only internal CAPTCHAs with a response are removed; other providers and null inputs do
        // nothing.
        if (configuration != null && configuration.getProvider() == CaptchaProvider.INTERNAL && response != null) {
            remove(response.getChallenge());
        }
    }

    @Override
    public boolean verify(CaptchaConfiguration configuration, CaptchaResponseDTO response) {
        // Blank challenge or response text is trimmed to null so it counts as not answered.
        String challenge = response == null ? null : StringHelper.trimToNull(response.getChallenge());
        String r = response == null ? null : StringHelper.trimToNull(response.getResponse());
        // The configuration must not be null, while a null response counts as not answered.
        CaptchaProvider provider = configuration.getProvider();

        // Providers without a challenge only need a response; a missing answer returns false
        // before any lookup or remote call.
        if ((provider.hasChallenge() && challenge == null) || r == null) {
            // The CAPTCHA was not answered
            return false;
        }
        switch (provider) {
            case INTERNAL:
                try {
                    // Compares the stored text with the response exactly as sent,
                    // case-sensitively, unlike isValid; an unknown or address-mismatched challenge
                    // gives false.
                    String text = getText(response.getChallenge());
                    return text.equals(response.getResponse());
                } catch (EntityNotFoundException e) {
                    // The CAPTCHA was not valid
                    return false;
                }

            case RECAPTCHA_V2:
                return isRecaptchaResponseValid(configuration, r);
        }
        // Providers not handled in the switch are treated as failed.
        return false;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
    }

    private Captcha findEnsuringRemoteAddress(final String challenge) {
        final Captcha captcha = storage.get(challenge);
        // When sessions are not allowed from any address, the caller's address must match the one
        // stored with the challenge.
        final boolean differentAddress = !alnovelProperties.isSessionsAnyAddress() && !Objects.equals(getRemoteAddress(), captcha == null ? null : captcha.getRemoteAddress());
        // A missing challenge and an address mismatch raise the same EntityNotFoundException, so
        // callers cannot tell them apart.
        if (captcha == null || differentAddress) {
            throw new EntityNotFoundException(Captcha.class, challenge);
        }
        return captcha;
    }

    private boolean isRecaptchaResponseValid(CaptchaConfiguration configuration, String response) {
        MultiValueMap<String, String> body = new LinkedMultiValueMap<>();
        // The secret and the user's response are sent as form-encoded fields.
        body.add("secret", configuration.getRecaptchaSecret());
        body.add("response", response);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<>(body, headers);

        RecaptchaResponse res = restTemplate.postForObject(RECAPTCHA_VERIFY, request, RecaptchaResponse.class);
        // Success returns true, rejected or missing secret error codes become a
        // ValidationException for the configuration, and any other failure returns false.
        if (res.success) {
            return true;
        } else if (CollectionHelper.containsAny(res.getErrorCodes(), "missing-input-secret", "invalid-input-secret")) {
            throw new ValidationException(message(SystemKeys.Configurations.ERROR_REJECTED_RECAPTCHA_SECRET));
        } else {
            return false;
        }

    }

}
