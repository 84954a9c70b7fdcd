/*
 * Holds one video entry read with org.json, with fixed fields and no setters.
 */
package com.jalvatro.dobin.jason.gymguid.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the video list: {"title":"...","image":"...","link":"..."}. All three keys are
 * required.
 */
public class VideoData {
    private String title;
    private String image;
    private String link;

    /**
     * getString throws JSONException for a missing key, so no half-filled entry is returned and
     * the caller gets the exception.
     */
    public VideoData(JSONObject jsonObject) throws JSONException {
        title = jsonObject.getString("title");
        image = jsonObject.getString("image");
        link = jsonObject.getString("link");
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
