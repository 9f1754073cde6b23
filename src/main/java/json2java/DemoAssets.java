package json2java;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mock assets of each supported layout's demo image, keyed by layout identifier, in the shape
 * {mockAssets:{galleryImage:{colorData:{...}}}}. Each demo image under assets/demo/ is one solid
 * colour, so its five average colours are that colour.
 */
public class DemoAssets {

    public static final JSONObject DEMO_ASSETS = new JSONObject();

    static {
        try {
            put("landing-full-center-01", "2e4057");
            put("landing-full-center-02", "4f6d7a");
            put("landing-full-centercard-01", "6b4226");
            put("landing-full-left-01", "3d5a40");
            put("landing-full-right-01", "5b3758");
            put("landing-full-topleft-01", "7a4a1e");
            put("profile-full-bottom-01", "2f5d62");
            put("profile-full-right-01", "4a4e69");
            put("video-full-bottom-01", "22333b");
            put("video-full-center-01", "5e2b2b");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static void put(String layoutIdentifier, String color) throws JSONException {
        JSONObject colorData = new JSONObject()
                .put("topLeftAverage", color)
                .put("topRightAverage", color)
                .put("bottomLeftAverage", color)
                .put("bottomRightAverage", color)
                .put("centerAverage", color);
        DEMO_ASSETS.put(layoutIdentifier, new JSONObject().put("mockAssets",
                new JSONObject().put("galleryImage", new JSONObject().put("colorData", colorData))));
    }
}
