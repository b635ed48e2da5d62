/*
 * Holds a category's name and URL together with the news items loaded for it. The list is stored
 * and returned by reference, so changes made through getTeluguNews() show up here. setTeluguNews
 * swaps the whole list.
 */
package com.welteza.themangonews.model;

import java.util.ArrayList;

public class CategoryTelugu {

    private String category;

    private String categoriesURL;

    /**
     * Typed as EnglishNews; the same model class serves both languages.
     */
    private ArrayList<EnglishNews> teluguNews;

    public CategoryTelugu(String category, String categoriesURL, ArrayList<EnglishNews> teluguNews) {

        this.category = category;
        this.categoriesURL = categoriesURL;
        this.teluguNews = teluguNews;
    }

    public String getCategory () {
        return category;
    }

    public String getCategoriesURL () {
        return categoriesURL;
    }

    public ArrayList<EnglishNews> getTeluguNews () {
        return teluguNews;
    }

    public void setTeluguNews (ArrayList<EnglishNews> teluguNews) {
        this.teluguNews = teluguNews;
    }
}
