/*
 * Blurs an image in two passes with a fixed 15-tap kernel: the first pass runs horizontally and
 * the second vertically. Each pass's vertex shader precomputes 14 neighbour coordinates at steps
 * of 0.004 in texture space. The shared fragment shader then sums the weighted samples around the
 * centre. Because the offsets are in texture coordinates, the reach of ±0.028 is a fraction of the
 * image's width or height, not a pixel count.
 */
package com.lorroza.android.coverpages.util.imagemagic.gpuimage;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoPassTextureSamplingFilter;

/**
 * Two-pass gaussian blur
 */
public class CustomGaussianFilter extends GPUImageTwoPassTextureSamplingFilter {

    /**
     * The weights are symmetric and peak at the centre tap. They sum to about 1.00002: twice
     * 0.42022 for the 14 side taps plus 0.15958 for the centre. Overall brightness therefore stays
     * about the same. Slots 0-6 hold the negative offsets and slots 7-13 the positive ones, with
     * the unshifted v_texCoord sampled between them. Both vertex shaders must keep this ordering.
     */
    public static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            " \n" +
            "uniform sampler2D s_texture;\n" +
            " \n" +
            "varying vec2 v_texCoord;\n" +
            "varying vec2 v_blurTexCoords[14];\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = vec4(0.0);\n" +
            "    gl_FragColor += texture2D(s_texture, v_blurTexCoords[ 0])*0.0044299121055113265;\n" +
            "    gl_FragColor += texture2D(s_texture, v_blurTexCoords[ 1])*0.00895781211794;\n" +
            "    gl_FragColor += texture2D(s_texture, v_blurTexCoords[ 2])*0.0215963866053;\n" +
            "    gl_FragColor += texture2D(s_texture, v_blurTexCoords[ 3])*0.0443683338718;\n" +
            "    gl_FragColor += texture2D(s_texture, v_blurTexCoords[ 4])*0.0776744219933;\n" +
            "    gl_FragColor += texture2D(s_texture, v_blurTexCoords[ 5])*0.115876621105;\n" +
            "    gl_FragColor += texture2D(s_texture, v_blurTexCoords[ 6])*0.147308056121;\n" +
            "    gl_FragColor += texture2D(s_texture, v_texCoord         )*0.159576912161;\n" +
            "    gl_FragColor += texture2D(s_texture, v_blurTexCoords[ 7])*0.147308056121;\n" +
            "    gl_FragColor += texture2D(s_texture, v_blurTexCoords[ 8])*0.115876621105;\n" +
            "    gl_FragColor += texture2D(s_texture, v_blurTexCoords[ 9])*0.0776744219933;\n" +
            "    gl_FragColor += texture2D(s_texture, v_blurTexCoords[10])*0.0443683338718;\n" +
            "    gl_FragColor += texture2D(s_texture, v_blurTexCoords[11])*0.0215963866053;\n" +
            "    gl_FragColor += texture2D(s_texture, v_blurTexCoords[12])*0.00895781211794;\n" +
            "    gl_FragColor += texture2D(s_texture, v_blurTexCoords[13])*0.0044299121055113265;\n" +
            "}";
    /**
     * This shader shifts only x, so a fragment at u = 0.5 samples from 0.472 to 0.528. The offsets
     * are constant, so the interpolated coordinates equal the per-fragment ones, and the fragment
     * shader samples them without further arithmetic.
     */
    public static final String H_VERTEX_SHADER = "attribute vec4 a_position;\n" +
            "attribute vec2 a_texCoord;\n" +
            " \n" +
            "varying vec2 v_texCoord;\n" +
            "varying vec2 v_blurTexCoords[14];\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = a_position;\n" +
            "    v_texCoord = a_texCoord;\n" +
            "    v_blurTexCoords[ 0] = v_texCoord + vec2(-0.028, 0.0);\n" +
            "    v_blurTexCoords[ 1] = v_texCoord + vec2(-0.024, 0.0);\n" +
            "    v_blurTexCoords[ 2] = v_texCoord + vec2(-0.020, 0.0);\n" +
            "    v_blurTexCoords[ 3] = v_texCoord + vec2(-0.016, 0.0);\n" +
            "    v_blurTexCoords[ 4] = v_texCoord + vec2(-0.012, 0.0);\n" +
            "    v_blurTexCoords[ 5] = v_texCoord + vec2(-0.008, 0.0);\n" +
            "    v_blurTexCoords[ 6] = v_texCoord + vec2(-0.004, 0.0);\n" +
            "    v_blurTexCoords[ 7] = v_texCoord + vec2( 0.004, 0.0);\n" +
            "    v_blurTexCoords[ 8] = v_texCoord + vec2( 0.008, 0.0);\n" +
            "    v_blurTexCoords[ 9] = v_texCoord + vec2( 0.012, 0.0);\n" +
            "    v_blurTexCoords[10] = v_texCoord + vec2( 0.016, 0.0);\n" +
            "    v_blurTexCoords[11] = v_texCoord + vec2( 0.020, 0.0);\n" +
            "    v_blurTexCoords[12] = v_texCoord + vec2( 0.024, 0.0);\n" +
            "    v_blurTexCoords[13] = v_texCoord + vec2( 0.028, 0.0);\n" +
            "}";
    /**
     * This has the same slot layout as the horizontal shader, with the offsets on y instead.
     * Applied after the horizontal pass, the two passes weight a 15 by 15 neighbourhood by the
     * product of the 1D weights.
     */
    private static final String V_VERTEX_SHADER = "attribute vec4 a_position;\n" +
            "attribute vec2 a_texCoord;\n" +
            " \n" +
            "varying vec2 v_texCoord;\n" +
            "varying vec2 v_blurTexCoords[14];\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = a_position;\n" +
            "    v_texCoord = a_texCoord;\n" +
            "    v_blurTexCoords[ 0] = v_texCoord + vec2(0.0, -0.028);\n" +
            "    v_blurTexCoords[ 1] = v_texCoord + vec2(0.0, -0.024);\n" +
            "    v_blurTexCoords[ 2] = v_texCoord + vec2(0.0, -0.020);\n" +
            "    v_blurTexCoords[ 3] = v_texCoord + vec2(0.0, -0.016);\n" +
            "    v_blurTexCoords[ 4] = v_texCoord + vec2(0.0, -0.012);\n" +
            "    v_blurTexCoords[ 5] = v_texCoord + vec2(0.0, -0.008);\n" +
            "    v_blurTexCoords[ 6] = v_texCoord + vec2(0.0, -0.004);\n" +
            "    v_blurTexCoords[ 7] = v_texCoord + vec2(0.0,  0.004);\n" +
            "    v_blurTexCoords[ 8] = v_texCoord + vec2(0.0,  0.008);\n" +
            "    v_blurTexCoords[ 9] = v_texCoord + vec2(0.0,  0.012);\n" +
            "    v_blurTexCoords[10] = v_texCoord + vec2(0.0,  0.016);\n" +
            "    v_blurTexCoords[11] = v_texCoord + vec2(0.0,  0.020);\n" +
            "    v_blurTexCoords[12] = v_texCoord + vec2(0.0,  0.024);\n" +
            "    v_blurTexCoords[13] = v_texCoord + vec2(0.0,  0.028);\n" +
            "}";
    /**
     * This value is returned as both the horizontal and the vertical texel offset ratio. The
     * parent uses it with the output size to derive each pass's texel offsets.
     */
    protected float mBlurSize;

    /**
     * Creates a new instance of a {@link CustomGaussianFilter} with a blur size of 1.0.
     */
    public CustomGaussianFilter() {
        this(1.0f);
    }

    public CustomGaussianFilter(float blurSize) {
        // The arguments are the first pass's vertex and fragment shaders, then the second pass's,
        // so swapping the vertex shaders reverses the pass order. Both passes share one fragment
        // shader because only the sample coordinates differ.
        super(H_VERTEX_SHADER, FRAGMENT_SHADER, V_VERTEX_SHADER, FRAGMENT_SHADER);
        mBlurSize = blurSize;
    }

    @Override
    public float getVerticalTexelOffsetRatio() {
        return mBlurSize;
    }

    @Override
    public float getHorizontalTexelOffsetRatio() {
        return mBlurSize;
    }
}
