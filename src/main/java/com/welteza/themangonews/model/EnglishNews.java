/*
 * Holds one news post's ID, title, image, short and full text, and link, all as strings, with a
 * getter and setter for each field. Because the class is Serializable, single items and ArrayLists
 * of them can be written with Java serialization, for example when they are passed between
 * components. The same type carries Telugu items elsewhere, such as in CategoryTelugu.
 */
package com.welteza.themangonews.model;

import java.io.Serializable;

@SuppressWarnings ("unused")
public class EnglishNews implements Serializable {

    private String nID;

    private String nTitle;

    private String nSmallContent;

    private String nFullContent;

    private String nImage;

    // The post's web address, separate from the image URL held in nImage.
    private String newsLink;

    // The arguments come in this order: id, title, image, short content, full content, link. The
    // image comes before the text fields, unlike the field order, so swapping them compiles but
    // mislabels the data.
    public EnglishNews(String newsID, String title, String image, String shortContent, String fullContent, String link, String date) {

        this.nID = newsID;

        this.nTitle = title;

        this.nSmallContent = shortContent;

        this.nFullContent = fullContent;

        this.nImage = image;

        this.newsLink = link;
    }

    public String getNewsID() {
        return nID;
    }

    public void setNewsID(String nID) {
        this.nID = nID;
    }

    public String getNewsTitle() {
        return nTitle;
    }

    public void setNewsTitle(String nTitle) {
        this.nTitle = nTitle;
    }

    public String getNewsSmallContent() {
        return nSmallContent;
    }

    public void setNewsSmallContent(String nSmallContent) {
        this.nSmallContent = nSmallContent;
    }

    public String getNewsFullContent() {
        return nFullContent;
    }

    public void setNewsFullContent(String nFullContent) {
        this.nFullContent = nFullContent;
    }

    public String getNewsImage() {
        return nImage;
    }

    public void setNewsImage(String nImage) {
        this.nImage = nImage;
    }

    public String getNewsLink() {
        return newsLink;
    }

    public void setNewsLink(String newsLink) {
        this.newsLink = newsLink;
    }
}
