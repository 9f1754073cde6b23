// Multiplies the image by the overlay colour, weighted by the overlay's alpha.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec4 overlayColor;

void main() {
    vec4 source = texture2D(inputImageTexture, textureCoordinate);
    vec3 multiplied = source.rgb * overlayColor.rgb;
    gl_FragColor = vec4(mix(source.rgb, multiplied, overlayColor.a), source.a);
}
