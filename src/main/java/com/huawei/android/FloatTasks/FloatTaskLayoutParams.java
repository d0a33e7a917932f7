/*
 * Builder-style holder of layout values: the setters chain, and toJson serializes the values. Each
 * value is stored in the JSON as a string, and unset fields print as 0 or 0.0.
 */
package com.huawei.android.FloatTasks;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class FloatTaskLayoutParams {
    private double scaleX;
    private double scaleY;
    private int width;
    private int height;
    private int orientation;

    public FloatTaskLayoutParams setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /**
     * setCenterX and setCenterY fill the SCALE pair, not a center.
     */
    public FloatTaskLayoutParams setCenterX(double scaleX) {
        this.scaleX = scaleX;
        return this;
    }

    public FloatTaskLayoutParams setCenterY(double scaleY) {
        this.scaleY = scaleY;
        return this;
    }

    public FloatTaskLayoutParams setScreenWidth(int width) {
        this.width = width;
        return this;
    }

    public FloatTaskLayoutParams setScreenHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * The map keeps insertion order. For example, scale 0.5 and 0.25 becomes SCALE "0.5,0.25",
     * size 1080 by 2340 becomes SIZE "1080,2340", and orientation 1 becomes ORIENTATION "1".
     */
    public String toJson() {
        final Map<String, String> map = new LinkedHashMap<>(3);
        map.put("SCALE", this.scaleX + "," + this.scaleY);
        map.put("SIZE", this.width + "," + this.height);
        map.put("ORIENTATION", String.valueOf(this.orientation));
        return new JSONObject(map).toString();
    }
}
