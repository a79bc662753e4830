/*
 * Distorts a captcha image for the Kaptcha library. It applies three water-filter passes, a sine
 * ripple and two noise curves, and returns a new ARGB image of the same size.
 */
package org.alnovel.impl.system;

import com.google.code.kaptcha.GimpyEngine;
import com.google.code.kaptcha.NoiseProducer;
import com.google.code.kaptcha.util.Configurable;
import com.jhlabs.image.RippleFilter;
import com.jhlabs.image.WaterFilter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Distorts the captcha image with water and ripple filters, then adds noise
 */
public class RipplesGimpy extends Configurable implements GimpyEngine {

    @Override
    public BufferedImage getDistortedImage(BufferedImage baseImage) {

        NoiseProducer noiseProducer = getConfig().getNoiseImpl();

        BufferedImage distortedImage = new BufferedImage(baseImage.getWidth(), baseImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D graph = (Graphics2D) distortedImage.getGraphics();

        WaterFilter waterFilter;
        RippleFilter rippleFilter;

        BufferedImage effectImage = baseImage;
        // Each water pass feeds on the previous pass's output. The centres sit at 0.3, 0.5 and
        // 0.8, so three wave sources spread across the text.
        for (int i = 0; i < 3; i++) {
            waterFilter = new WaterFilter();
            waterFilter.setAmplitude(1.5f);
            waterFilter.setPhase(10);
            waterFilter.setWavelength(2);
            waterFilter.setCentreX((i == 0) ? .3f : (i == 1) ? .5f : .8f);
            effectImage = waterFilter.filter(effectImage, null);
        }
        // A sine ripple with a larger horizontal amplitude and wavelength than vertical ones adds
        // a wavy warp on top of the water effect.
        rippleFilter = new RippleFilter();
        rippleFilter.setWaveType(RippleFilter.SINE);
        rippleFilter.setXAmplitude(2.6f);
        rippleFilter.setYAmplitude(1.7f);
        rippleFilter.setXWavelength(15);
        rippleFilter.setYWavelength(5);
        rippleFilter.setEdgeAction(0);

        effectImage = rippleFilter.filter(effectImage, null);
        // The filtered image is painted onto the fresh canvas, and the graphics context is
        // disposed before the noise is added.
        graph.drawImage(effectImage, 0, 0, null, null);

        graph.dispose();

        // The noise producer draws straight onto the finished image, once per call with different
        // coordinates.
        noiseProducer.makeNoise(distortedImage, .1f, .1f, .25f, .25f);
        noiseProducer.makeNoise(distortedImage, .1f, .25f, .5f, .9f);

        return distortedImage;
    }

}
