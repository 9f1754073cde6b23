/*
 * Blurs an image along one direction by taking a weighted sum of five texture samples per pixel.
 * The vertex shader computes the sample coordinates from a per-step offset, and the fragment
 * shader weights and sums the samples. The step offsets given to the constructor reach both
 * shaders as uniforms once the program is ready. For example, (1/width, 0) blurs horizontally and
 * (0, 1/height) blurs vertically.
 */
package com.lorroza.android.coverpages.util.imagemagic.gpuimage;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GenericBlurFilter extends GPUImageFilter {
  /**
   * Places one sample at the pixel and two on each side, symmetric along the single step vector. A
   * zero offset in one axis therefore keeps all samples on the other axis.
   */
  private static final String VERTEX_SHADER =
      "" +
      "attribute vec4 position;\n" +
      "attribute vec4 inputTextureCoordinate;\n" +
      " \n" +
      "uniform float texelWidthOffset;\n" +
      "uniform float texelHeightOffset;\n" +
      " \n" +
      "varying vec2 blurCoordinates[5];\n" +
      " \n" +
      "void main()\n" +
      "{\n" +
      "\tgl_Position = position;\n" +
      " \n" +
      "\tvec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n" +
      "\tblurCoordinates[0] = inputTextureCoordinate.xy;\n" +
      "\tblurCoordinates[1] = inputTextureCoordinate.xy + singleStepOffset * 1.407333;\n" +
      "\tblurCoordinates[2] = inputTextureCoordinate.xy - singleStepOffset * 1.407333;\n" +
      "\tblurCoordinates[3] = inputTextureCoordinate.xy + singleStepOffset * 3.294215;\n" +
      "\tblurCoordinates[4] = inputTextureCoordinate.xy - singleStepOffset * 3.294215;\n" +
      "}";
  /**
   * The weights add up to 1.0, which keeps overall brightness unchanged, and each pair of samples
   * on opposite sides shares one weight.
   */
  private static final String FRAGMENT_SHADER =
      "" +
      "uniform sampler2D inputImageTexture;\n" +
      "uniform highp float texelWidthOffset;\n" +
      "uniform highp float texelHeightOffset;\n" +
      " \n" +
      "varying highp vec2 blurCoordinates[5];\n" +
      " \n" +
      "void main()\n" +
      "{\n" +
      "\tlowp vec4 sum = vec4(0.0);\n" +
      "\tsum += texture2D(inputImageTexture, blurCoordinates[0]) * 0.204164;\n" +
      "\tsum += texture2D(inputImageTexture, blurCoordinates[1]) * 0.304005;\n" +
      "\tsum += texture2D(inputImageTexture, blurCoordinates[2]) * 0.304005;\n" +
      "\tsum += texture2D(inputImageTexture, blurCoordinates[3]) * 0.093913;\n" +
      "\tsum += texture2D(inputImageTexture, blurCoordinates[4]) * 0.093913;\n" +
      "\tgl_FragColor = sum;\n" +
      "}";
  private int texelHeightLocation;
  private final float texelHeight;
  private int texelWidthLocation;
  private final float texelWidth;

  public GenericBlurFilter(float tWidth, float tHeight) {
    super(VERTEX_SHADER, FRAGMENT_SHADER);
    texelHeight = tHeight;
    texelWidth = tWidth;
  }

  @Override
  public void onInit() {
    super.onInit();
    // The locations can only be looked up after super.onInit has built the program, and
    // onInitialized relies on them being set here.
    texelWidthLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidthOffset");
    texelHeightLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeightOffset");
  }

  @Override
  public void onInitialized() {
    super.onInitialized();
    setFloat(texelWidthLocation, texelWidth);
    setFloat(texelHeightLocation, texelHeight);
  }

}
