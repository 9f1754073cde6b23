package com.lorroza.android.squarespaceapi;

import org.json.JSONObject;

/**
 * Collection of relevant image processing details for a single image.
 */
public class SquarespaceImage {

    private String contentItemId;
    private String url;
    private String imageProcessingJobId;
    private JSONObject itemJson;
    private JSONObject jobJson;

    /* package */ SquarespaceImage() { }

    /**
     * ID of ContentItem for the posted image.
     */
    public String getContentItemId() {
        return contentItemId;
    }

    /**
     * Remote url to the uploaded image, post ContentItem processing on the squarespace backend.
     */
    public String getUrl() {
        return url;
    }

    /**
     * ID of job related to image processing of the recently uploaded image.
     */
    public String getImageProcessingJobId() {
        return imageProcessingJobId;
    }

    /**
     * @return the full response from retrieving the ContentItem post-upload
     */
    public JSONObject getItemJson() {
        return itemJson;
    }

    /**
     * @return the full response from retrieving the image processing Job post-upload
     */
    public JSONObject getJobJson() {
        return jobJson;
    }

    public void setJobJson(JSONObject jobJson) {
        this.jobJson = jobJson;
    }

    public void setItemJson(JSONObject itemJson) {
        this.itemJson = itemJson;
    }

    public void setImageProcessingJobId(String imageProcessingJobId) {
        this.imageProcessingJobId = imageProcessingJobId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContentItemId(String contentItemId) {
        this.contentItemId = contentItemId;
    }
}
