/*
 * Holds one video's ID, title and image as strings. These objects travel through
 * VideosListItemClickListener and, in batches, through OnLoadMoreVideosListener. The constructor
 * takes id, title, image in that order.
 */
package com.welteza.themangonews.model;

public class VideoList {

    private String vID;

    private String vTitle;

    private String vImage;

    public VideoList(String vID, String vTitle, String vImage) {

        this.vID = vID;

        this.vTitle = vTitle;

        this.vImage = vImage;
    }

    public String getVideoTitle() {
        return vTitle;
    }

    public void setVideoTitle(String vTitle) {
        this.vTitle = vTitle;
    }

    public String getVideoID() {
        return vID;
    }

    public void setVideoID(String vID) {
        this.vID = vID;
    }

    public String getVideoImage() {
        return vImage;
    }

    public void setVideoImage(String vImage) {
        this.vImage = vImage;
    }
}
