/*
 * Stores one news category's name and ID and works out the post-list URL for it once, at
 * construction. The host comes from SharedPrefs: a selected page of 2 picks the Telugu site, and
 * any other value picks the English one. Because the prefs object is not kept, a later change of
 * page does not update the URL. A null SharedPrefs throws a NullPointerException.
 */
package com.welteza.themangonews.model;

import com.welteza.themangonews.utility.SharedPrefs;

import java.io.Serializable;

public class Category implements Serializable {

    private String category;

    private String categoriesURL;

    private int categoryID;

    public Category(int category_id, String category, SharedPrefs sharedPrefs) {

        this.categoryID = category_id;
        this.category = category;

        if (sharedPrefs.getSelectedPage() == 2) {

            // For ID 38, this gives ".../posts?categories=38&per_page=10&page=", and the caller
            // appends the page number.
            categoriesURL = "https://telugu.newsportal.example/wp-json/wp/v2/posts?categories=" + category_id
                    + "&per_page=10&page=";
        } else {

            categoriesURL = "https://www.newsportal.example/wp-json/wp/v2/posts?categories="
                    + category_id + "&per_page=10&page=";
        }
    }

    public String getCategory() {
        return category;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public String getCategoriesURL() {
        return categoriesURL;
    }
}
