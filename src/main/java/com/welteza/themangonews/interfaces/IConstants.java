/*
 * Holds the endpoint URLs and language codes the app shares, plus an enum of the JSON keys read
 * from post responses. Most post URLs end in "page=" or "search=", so a caller builds a request by
 * appending a page number or a search term. The English and Telugu constants pair up and differ
 * only by host or path, so code that picks between them needs only the selected language.
 */
package com.welteza.themangonews.interfaces;

public interface IConstants {

    /**
     * Category menu endpoints on the feed host; the Telugu variant adds a /telugu/ path segment.
     */
    String ENGLISH_NEWS_CATEGORY_LIST_MENU_URL =   "http://api.feedhub.example/routes/mn/categories/";
    String TELUGU_NEWS_CATEGORY_LIST_MENU_URL =   "http://api.feedhub.example/routes/mn/telugu/categories/";

    String ENGLISH_NAV_CATEGORIES_URL =   "http://api.feedhub.example/routes/mn/categories/";

    String TELUGU_NAV_CATEGORIES_URL =   "http://api.feedhub.example/routes/mn/telugu/categories/";

    /**
     * The string ends at the parameter name with no "=", so whatever is appended must begin with
     * "=" followed by the category ID.
     */
    String ENGLISH_NEWS_CATEGORY_POST_LIST_URL = "https://www.newsportal.example/wp-json/wp/v2/posts?categories";

    String TELUGU_NEWS_CATEGORY_POST_LIST_URL = "https://telugu.newsportal.example/wp-json/wp/v2/posts?categories";

    String LANGUAGE_ENGLISH = "en";
    String LANGUAGE_TELUGU = "te";

    /**
     * Both search URLs fix categories=1, and the query term is appended straight after "search=".
     */
    String NEWS_SEARCH_ENGLISH_URL = "https://www.newsportal.example/wp-json/wp/v2/posts?categories=1&token_email=true&search=";
    String NEWS_SEARCH_TELUGU_URL = "https://telugu.newsportal.example/wp-json/wp/v2/posts?categories=1&token_email=true&search=";

    /**
     * Each category URL fixes per_page=10 and ends at "page=", so appending 3 requests the third
     * batch of ten posts.
     */
    String CATEGORY_BUSINESS_URL = "https://www.newsportal.example/wp-json/wp/v2/posts?categories=1284&per_page=10&page=";

    String CATEGORY_ENTERTAINMENT_URL = "https://www.newsportal.example/wp-json/wp/v2/posts?categories=6&per_page=10&page=";

    String CATEGORY_BANKING_URL = "https://www.newsportal.example/wp-json/wp/v2/posts?categories=52342&per_page=10&page=";

    String CATEGORY_DEFENSE_URL = "https://www.newsportal.example/wp-json/wp/v2/posts?categories=52058&per_page=10&page=";

    String CATEGORY_EDUCATION_URL = "https://www.newsportal.example/wp-json/wp/v2/posts?categories=51078&per_page=10&page=";

    /**
     * Same pattern as the English category URLs, but on the Telugu host with its own category IDs.
     */
    String TELUGU_AP_NEWS_URL = "https://telugu.newsportal.example/wp-json/wp/v2/posts?categories=38&per_page=10&page=";

    String TELUGU_TELANGANA_NEWS_URL = "https://telugu.newsportal.example/wp-json/wp/v2/posts?categories=39&per_page=10&page=";

    String TELUGU_NATIONAL_NEWS_URL = "https://telugu.newsportal.example/wp-json/wp/v2/posts?categories=40&per_page=10&page=";

    String TELUGU_SPORTS_NEWS_URL = "https://telugu.newsportal.example/wp-json/wp/v2/posts?categories=42&per_page=10&page=";

    String TELUGU_SPECIAL_NEWS_URL = "https://telugu.newsportal.example/wp-json/wp/v2/posts?categories=2812&per_page=10&page=";

    String PLAY_LIST_MENU = "http://api.feedhub.example/routes/mn/playlist/";

    String YOUTUBE_VIDEOS_URL = "http://api.feedhub.example/routes/mn/videos/";

    /**
     * Each constant carries the JSON key it reads, so the constant can be passed wherever a key
     * string is expected.
     */
    enum RESPONSE_PARAM {

        NEWS_ID ("id"),

        NEWS_TITLE ("title"),

        NEWS_LINK ("link"),

        /**
         * In WordPress REST responses, fields such as title, excerpt and content are objects whose
         * text sits under this key.
         */
        RENDERED_OBJECT ("rendered"),

        RENDERED_EXCERPT ("excerpt"),

        CONTENT ("content"),

        DATE ("date"),

        NEWS_IMAGE_URL ("jetpack_featured_media_url");

        private String string;

        RESPONSE_PARAM(String str) {

            string = str;
        }

        /**
         * Returns the stored key rather than the constant name, so NEWS_IMAGE_URL prints as
         * "jetpack_featured_media_url".
         */
        @Override
        public String toString() {

            return string;
        }
    }
}
