// Colour filter of a filter theme. The second texture is the theme's gradient map, a strip
// sampled by luminance. masterVolume mixes the filtered colour with the original.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float temperature;
uniform float tint;
uniform float brightness;
uniform float contrast;
uniform float highlights;
uniform float lightness;
uniform float saturation;
uniform float shadows;
uniform float gradientMapStrength;
uniform float softlightRed;
uniform float softlightGreen;
uniform float softlightBlue;
uniform float softlightStrength;
uniform float multiplyRed;
uniform float multiplyGreen;
uniform float multiplyBlue;
uniform float multiplyStrength;
uniform float fadeRed;
uniform float fadeGreen;
uniform float fadeBlue;
uniform float fadeStrength;
uniform float masterVolume;

const vec3 LUMA = vec3(0.2126, 0.7152, 0.0722);

void main() {
    vec4 source = texture2D(inputImageTexture, textureCoordinate);
    vec3 c = source.rgb;
    c += vec3(temperature, tint, -temperature) * 0.1;
    c += brightness + lightness;
    c = (c - 0.5) * contrast + 0.5;
    float luma = dot(c, LUMA);
    c += shadows * (1.0 - smoothstep(0.0, 0.5, luma)) * 0.25;
    c += highlights * smoothstep(0.5, 1.0, luma) * 0.25;
    c = mix(vec3(dot(c, LUMA)), c, saturation);
    vec3 mapped = texture2D(inputImageTexture2, vec2(clamp(dot(c, LUMA), 0.0, 1.0), 0.5)).rgb;
    c = mix(c, mapped, gradientMapStrength);
    vec3 soft = vec3(softlightRed, softlightGreen, softlightBlue);
    vec3 softlit = mix(2.0 * c * soft + c * c * (1.0 - 2.0 * soft),
                       sqrt(c) * (2.0 * soft - 1.0) + 2.0 * c * (1.0 - soft), step(0.5, soft));
    c = mix(c, softlit, softlightStrength);
    c = mix(c, c * vec3(multiplyRed, multiplyGreen, multiplyBlue), multiplyStrength);
    c = mix(c, vec3(fadeRed, fadeGreen, fadeBlue), fadeStrength);
    gl_FragColor = vec4(mix(source.rgb, clamp(c, 0.0, 1.0), masterVolume), source.a);
}
