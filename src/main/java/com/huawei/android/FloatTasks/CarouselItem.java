/*
 * Holds one carousel entry's name, index, current angle and position. The position setters write
 * straight through to an attached ImageView.
 */
package com.huawei.android.FloatTasks;

import android.widget.ImageView;

public class CarouselItem {
    private ImageView mImageView;
    private String mName;
    private int mIndex;
    private float mCurrentAngle;
    private float mItemX, mItemY;

    public CarouselItem() {
    }

    public String getName() {
        return mName;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setCurrentAngle(float angle) {
        this.mCurrentAngle = angle;
    }

    public float getCurrentAngle() {
        return mCurrentAngle;
    }

    /**
     * The ImageView from setImageView must be set first, because this and setItemY call it
     * directly and a null view throws NullPointerException.
     */
    public void setItemX(float x) {
        this.mItemX = x;
        mImageView.setX(x);
    }

    public void setItemY(float y) {
        this.mItemY = y;
        mImageView.setY(y);
    }

    public void setImageView(ImageView imageview) {
        this.mImageView = imageview;
    }

    public void setName(String name) {
        mName = name;
    }
}
