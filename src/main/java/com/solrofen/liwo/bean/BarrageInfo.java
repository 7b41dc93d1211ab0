/*
 * Holds one barrage entry whose content field may be a JSON object carrying both text and a color.
 * The color and content getters parse that JSON on every call and fall back to white or to the raw
 * text, so the value stored by setColor is never read back.
 */
package com.solrofen.liwo.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BarrageInfo {
    private String member;
    private long vid;
    private long uid;
    private long time_point;
    private String content;
    private String color;

    /**
     * Reads the color only from the JSON in content and prints it as at least eight lowercase hex
     * digits, so 16711680 gives "#00ff0000" and 4294967295 gives "#ffffffff". A missing key, empty
     * content or invalid JSON all give "#FFFFFF".
     */
    public String getColor() {
        if (!TextUtils.isEmpty(content)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(content);
                if (jsonObject.has("color")) {
                    return "#" + String.format("%08x", jsonObject.optLong("color"));
                }
                return "#FFFFFF";
            } catch (JSONException e) {
                e.printStackTrace();
                return "#FFFFFF";
            }
        } else {
            return "#FFFFFF";
        }
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTime_point() {
        return time_point;
    }

    public void setTime_point(long time_point) {
        this.time_point = time_point;
    }

    /**
     * Returns the "content" key when content holds JSON with that key, the raw string when the key
     * is absent or parsing fails, and "" when content is null or empty.
     */
    public String getContent() {
        if (!TextUtils.isEmpty(content)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(content);
                if (jsonObject.has("content")) {
                    return jsonObject.getString("content");
                }
                return content;
            } catch (JSONException e) {
                e.printStackTrace();
                return content;
            }
        } else {
            return "";
        }
    }

    public void setContent(String content) {
        this.content = content;
    }
}
