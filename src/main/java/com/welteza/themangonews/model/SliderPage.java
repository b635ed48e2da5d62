/*
 * Mutable holder for one slider entry: an int ID, a category label, an int resource ID and a URL.
 * SliderPageSelectionListener receives the whole object on a tap, so the listener can read
 * whichever field it needs. Unlike the news models, it is not Serializable.
 */
package com.welteza.themangonews.model;

public class SliderPage {

    private int mID;

    private String mCategory;

    private int mResourceID;

    private String mURL;

    public SliderPage(int mID, String mCategory, int mResourceID, String mURL) {
        this.mID = mID;
        this.mCategory = mCategory;
        this.mResourceID = mResourceID;
        this.mURL = mURL;
    }

    public int getID() {
        return mID;
    }

    public void setID(int mID) {
        this.mID = mID;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public int getResourceID() {
        return mResourceID;
    }

    public void setResourceID(int mResourceID) {
        this.mResourceID = mResourceID;
    }

    public String getURL() {
        return mURL;
    }

    public void setURL(String mURL) {
        this.mURL = mURL;
    }
}
