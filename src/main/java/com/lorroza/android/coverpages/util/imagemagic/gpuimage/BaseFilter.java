/*
 * Runs a caller-supplied fragment shader as a two-input GPUImage filter and feeds it numeric
 * values from a FilterSetting. onInit runs once the program is linked and resolves each named
 * uniform to its location. onInitialized then pushes the constructor's settings, and applySettings
 * can be called again later to push new ones. applySettings depends on those locations, so it must
 * follow onInit; before that every field still holds 0 and every value would go to location 0.
 * Contrast, highlights and shadows are rescaled on the way in, while the other values go to the
 * shader unchanged.
 */
package com.lorroza.android.coverpages.util.imagemagic.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class BaseFilter extends GPUImageTwoInputFilter {

    /**
     * These hold uniform locations in the linked program and are filled by onInit. A name the
     * fragment shader does not declare yields -1, and OpenGL ignores glUniform calls on location
     * -1, so a shader may read only some of these values.
     */
    private int temperatureUniform;
    private int tintUniform;

    private int brightnessUniform;
    private int contrastUniform;
    private int highlightsUniform;
    private int lightnessUniform;
    private int saturationUniform;
    private int shadowsUniform;

    private int gradientMapStrengthUniform;

    private int softlightRedUniform;
    private int softlightGreenUniform;
    private int softlightBlueUniform;
    private int softlightStrengthUniform;

    private int multiplyRedUniform;
    private int multiplyGreenUniform;
    private int multiplyBlueUniform;
    private int multiplyStrengthUniform;

    private int fadeRedUniform;
    private int fadeGreenUniform;
    private int fadeBlueUniform;
    private int fadeStrengthUniform;

    private int masterVolumeUniform;

    /**
     * This is applied each time onInitialized runs. Later applySettings calls do not replace it,
     * so a re-initialised filter goes back to these values rather than the last ones pushed.
     */
    private final FilterSetting filterSetting;

    public BaseFilter(FilterSetting filterSetting, String fragmentShader) {
        // The vertex shader passes positions through unchanged and hands the first texture
        // coordinate to the fragment stage as textureCoordinate, so the supplied fragment shader
        // must read that varying name.
        super(
                "" +
                        "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                fragmentShader);
        this.filterSetting = filterSetting;
    }

    @Override
    public void onInit() {
        // The parent compiles and links the program here. getProgram() is only meaningful after
        // this call, which is why every lookup follows it.
        super.onInit();
        temperatureUniform = GLES20.glGetUniformLocation(getProgram(), "temperature");
        tintUniform = GLES20.glGetUniformLocation(getProgram(), "tint");

        brightnessUniform = GLES20.glGetUniformLocation(getProgram(), "brightness");
        contrastUniform = GLES20.glGetUniformLocation(getProgram(), "contrast");
        highlightsUniform = GLES20.glGetUniformLocation(getProgram(), "highlights");
        lightnessUniform = GLES20.glGetUniformLocation(getProgram(), "lightness");
        saturationUniform = GLES20.glGetUniformLocation(getProgram(), "saturation");
        shadowsUniform = GLES20.glGetUniformLocation(getProgram(), "shadows");

        gradientMapStrengthUniform = GLES20.glGetUniformLocation(getProgram(), "gradientMapStrength");

        softlightRedUniform = GLES20.glGetUniformLocation(getProgram(), "softlightRed");
        softlightGreenUniform = GLES20.glGetUniformLocation(getProgram(), "softlightGreen");
        softlightBlueUniform = GLES20.glGetUniformLocation(getProgram(), "softlightBlue");
        softlightStrengthUniform = GLES20.glGetUniformLocation(getProgram(), "softlightStrength");

        multiplyRedUniform = GLES20.glGetUniformLocation(getProgram(), "multiplyRed");
        multiplyGreenUniform = GLES20.glGetUniformLocation(getProgram(), "multiplyGreen");
        multiplyBlueUniform = GLES20.glGetUniformLocation(getProgram(), "multiplyBlue");
        multiplyStrengthUniform = GLES20.glGetUniformLocation(getProgram(), "multiplyStrength");

        fadeRedUniform = GLES20.glGetUniformLocation(getProgram(), "fadeRed");
        fadeGreenUniform = GLES20.glGetUniformLocation(getProgram(), "fadeGreen");
        fadeBlueUniform = GLES20.glGetUniformLocation(getProgram(), "fadeBlue");
        fadeStrengthUniform = GLES20.glGetUniformLocation(getProgram(), "fadeStrength");

        masterVolumeUniform = GLES20.glGetUniformLocation(getProgram(), "masterVolume");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // This runs after onInit, so every location is resolved before the first values are
        // written.
        applySettings(filterSetting);
    }

    /**
     * Writes the given settings into the shader uniforms.
     *
     * @param filterSetting The settings to apply
     */
    public void applySettings(FilterSetting filterSetting) {
        // GPUImage's setFloat queues the glUniform1f call to run before the next draw rather than
        // issuing it at once, so new values take effect on the next rendered frame.
        setFloat(contrastUniform, computeContrast(filterSetting.contrast));
        // Highlights and shadows are divided by ten, so for example a highlights setting of 5
        // reaches the shader as 0.5 and -10 reaches it as -1.0.
        setFloat(highlightsUniform, computeHighlights(filterSetting.highlights));
        setFloat(lightnessUniform, filterSetting.lightness);
        setFloat(saturationUniform, filterSetting.saturation);
        setFloat(shadowsUniform, computeShadows(filterSetting.shadows));

        setFloat(gradientMapStrengthUniform, filterSetting.gradientMapStrength);

        setFloat(softlightRedUniform, filterSetting.softlightRed);
        setFloat(softlightGreenUniform, filterSetting.softlightGreen);
        setFloat(softlightBlueUniform, filterSetting.softlightBlue);
        setFloat(softlightStrengthUniform, filterSetting.softlightStrength);

        setFloat(multiplyRedUniform, filterSetting.multiplyRed);
        setFloat(multiplyGreenUniform, filterSetting.multiplyGreen);
        setFloat(multiplyBlueUniform, filterSetting.multiplyBlue);
        setFloat(multiplyStrengthUniform, filterSetting.multiplyStrength);

        setFloat(fadeRedUniform, filterSetting.fadeRed);
        setFloat(fadeGreenUniform, filterSetting.fadeGreen);
        setFloat(fadeBlueUniform, filterSetting.fadeBlue);
        setFloat(fadeStrengthUniform, filterSetting.fadeStrength);

        setFloat(masterVolumeUniform, filterSetting.masterVolume);
    }

    /**
     * Scales the shadows value down by a factor of ten.
     *
     * @param shadows The shadows value
     * @return Computation result
     */
    private static float computeShadows(float shadows) {
        return shadows / 10.0f;
    }

    /**
     * Scales the highlights value down by a factor of ten.
     *
     * @param highlights The highlights value
     * @return Computation result
     */
    private static float computeHighlights(float highlights) {
        return highlights / 10.0f;
    }

    /**
     * Maps the contrast value onto tan((contrast / 3 + 1) * pi / 4), which is 1 at zero.
     *
     * @param contrast The contrast value
     * @return Computation result
     */
    private static float computeContrast(double contrast) {
        // The angle runs from 0 at contrast -3 to pi/2 at contrast 3, so that range maps
        // monotonically onto 0 to infinity. For example, 1.5 gives tan(3pi/8) ≈ 2.414 and -1.5
        // gives tan(pi/8) ≈ 0.414. At 3 the result is enormous, and beyond ±3 the tangent wraps
        // and changes sign.
        return (float) Math.tan(((contrast / 3.0f) + 1) * (Math.PI / 4));
    }

    // Wraps x into the interval spanned by min and max
    private static float normalize(float x, float min, float max) {
        float s = Math.abs(max - min),
                m = Math.min(min, max),
                n = (float) Math.floor((x - m) / s);
        return x - n * s;
    }

    /**
     * @param bitmap The input bitmap
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        // set the bitmap to the super class
        super.setBitmap(bitmap);
    }


}
