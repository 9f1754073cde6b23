// Lays the overlay colour over the image, weighted by the overlay's alpha.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec4 overlayColor;

void main() {
    vec4 source = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(mix(source.rgb, overlayColor.rgb, overlayColor.a), source.a);
}
