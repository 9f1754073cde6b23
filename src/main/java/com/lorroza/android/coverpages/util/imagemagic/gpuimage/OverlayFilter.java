/*
 * Runs a caller-supplied fragment shader over an image and passes it one ARGB color as the vec4
 * uniform overlayColor. The vertex shader it is paired with forwards textureCoordinate.
 */
package com.lorroza.android.coverpages.util.imagemagic.gpuimage;

import android.graphics.Color;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class OverlayFilter extends GPUImageFilter {
  private int colorUniform;
  private final int overlay;

  public OverlayFilter(String shader, int overlay) {
    super(VERTEX_SHADER, shader);
    this.overlay = overlay;
  }

  @Override
  public void onInit() {
    super.onInit();
    // If the supplied shader does not declare overlayColor, the lookup yields -1 and the color has
    // no effect.
    colorUniform = GLES20.glGetUniformLocation(getProgram(), "overlayColor");
  }

  @Override
  public void onInitialized() {
    super.onInitialized();
    // Each channel is scaled from 0-255 to 0-1 and ordered as RGBA, so 0x80FF0000 becomes (1, 0,
    // 0, about 0.502).
    float r = Color.red(overlay) / 255f;
    float g = Color.green(overlay) / 255f;
    float b = Color.blue(overlay) / 255f;
    float a = Color.alpha(overlay) / 255f;
    float[] color = {r, g, b, a};
    setFloatVec4(colorUniform, color);
  }

  private static final String VERTEX_SHADER =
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
    "}";
}
