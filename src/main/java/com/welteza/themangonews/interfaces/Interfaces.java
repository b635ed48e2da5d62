/*
 * Groups the callback interfaces one component uses to tell another about a tap, a swipe, a share
 * or a newly loaded batch of items. Each interface declares exactly one method, so any of them can
 * be implemented with a lambda.
 */
package com.welteza.themangonews.interfaces;

import com.welteza.themangonews.model.Category;
import com.welteza.themangonews.model.CategoryEnglish;
import com.welteza.themangonews.model.EnglishNews;
import com.welteza.themangonews.model.SliderPage;
import com.welteza.themangonews.model.VideoList;

import java.util.ArrayList;

public class Interfaces {

    public interface SliderPageSelectionListener {

        void onSliderPageClick (SliderPage sliderPage);
    }

    /**
     * Hands over the whole list of news items from a load-more request, not a single item.
     */
    public interface OnLoadMoreNewsListener {

        void onLoadNewsMore (ArrayList<EnglishNews> englishNewsArrayList);
    }

    /**
     * The video counterpart of OnLoadMoreNewsListener, carrying VideoList items.
     */
    public interface OnLoadMoreVideosListener {

        void onLoadVideosMore (ArrayList<VideoList> videosArrayList);
    }

    public interface NavListItemClickListener {
        void onNavListItemClick (Category category);
    }

    /**
     * Passes the tapped item together with its position and the list it came from, so the receiver
     * can show it among its neighbours.
     */
    public interface NewsListItemClickListener {

        void onNewsListItemClick (int position, EnglishNews englishNews, ArrayList<EnglishNews> englishNewsArrayList);
    }

    /**
     * Passes the category's title and URL instead of a model object.
     */
    public interface NewsListViewAllClickListener {

        void onNewsListViewAllClick (String categoryTitle, String categoryURL);
    }

    public interface VideosListItemClickListener {

        void onVideosListItemClick (VideoList videoList);
    }

    public interface OnCategorySelectListener {

        void categorySelectListener (CategoryEnglish category);
    }

    /**
     * Takes no arguments; the receiver decides what going back means.
     */
    public interface OnSwipeBackListener {

        void swipeBackListener ();
    }

    public interface OnSwipeShareListener {

        void OnShareListener (EnglishNews englishNews);
    }

    public interface OnShareVideoListener {

        /**
         * Takes the video's title and its watch link, in that order.
         */
        void shareVideos(String videoTitle, String videoURL);
    }
}
