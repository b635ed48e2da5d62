/*
 * Plain mutable holder for one category entry: a title, an int image value and a URL. Note the
 * constructor order (title, image, url), which differs from the field order.
 */
package com.welteza.themangonews.model;

public class CategoryEnglish {

    private String cTitle;

    private String cURL;

    private int cImage;

    public CategoryEnglish(String title, int image, String url) {

        this.cTitle = title;
        this.cURL = url;
        this.cImage = image;
    }

    public String getTitle() {
        return cTitle;
    }

    public void setTitle(String cTitle) {
        this.cTitle = cTitle;
    }

    public String getURL() {
        return cURL;
    }

    public void setURL(String cURL) {
        this.cURL = cURL;
    }

    public int getImage() {
        return cImage;
    }

    public void setImage(int cImage) {
        this.cImage = cImage;
    }
}
