/*
 * Shows each news item as a rounded banner image and forwards banner taps to a click listener,
 * together with the position, the item and the full list. Unlike the category list, taps are not
 * gated here. The listener runs on every tap whose item has a news ID, and the isClickable flag is
 * cleared only after the call. setClickable sets the flag, but the flag decides no call made in
 * this class.
 */
package com.welteza.themangonews.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welteza.themangonews.R;
import com.welteza.themangonews.interfaces.Interfaces;
import com.welteza.themangonews.model.EnglishNews;
import com.welteza.themangonews.utility.RoundedCornersTransformation;

import java.util.ArrayList;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so getItemCount follows the caller's list size.
     */
    private ArrayList<EnglishNews> mEnglishNewsList;
    private Interfaces.NewsListItemClickListener mListener;
    private boolean isClickable = true;

    public HomeListAdapter(
            Context mContext, ArrayList<EnglishNews> mEnglishNewsList,
                                   Interfaces.NewsListItemClickListener mListener){

        this.mContext = mContext;
        this.mEnglishNewsList = mEnglishNewsList;
        this.mListener = mListener;

    }


    @NonNull
    @Override
    public HomeListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(mContext).inflate(R.layout.home_list_row_item, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull HomeListAdapter.ViewHolder holder, final int position) {


        try {

            // Holding the item on the holder lets the tap handler use it.
            holder.mEnglishNews = mEnglishNewsList.get(position);

            String nImg = holder.mEnglishNews.getNewsImage();

            Glide.with(mContext)
                    .load(nImg)
                    .bitmapTransform(new RoundedCornersTransformation(mContext, 25,2))
                    .into(holder.nBanner);

            // Only the banner image takes taps, not the row root.
            holder.nBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setItemClickable(position, holder.mEnglishNews, mEnglishNewsList);

                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }




    }

    @Override
    public int getItemCount() {
        return mEnglishNewsList.size();
    }

    public void setClickable(boolean clickable){

        this.isClickable = clickable;

    }

     /**
      * Returns without calling when there is no listener or when the item's news ID is null or
      * empty. Any exception from the listener is caught and printed.
      */
     private void setItemClickable(int position, EnglishNews englishNews, ArrayList<EnglishNews> englishNewsList){

         try{

             if(mListener != null && !TextUtils.isEmpty(englishNews.getNewsID())){

                 mListener.onNewsListItemClick(position, englishNews, englishNewsList);
                 if(isClickable){

                     isClickable = false;

                 }

             }

         }catch (Exception e){
             e.printStackTrace();
         }

     }

   /**
    * A static nested class that caches the row root, the grid_news_image banner view and the bound
    * item.
    */
   static class ViewHolder extends RecyclerView.ViewHolder{

        View mView;
        ImageView nBanner;
        EnglishNews mEnglishNews;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            mView=itemView;
            nBanner=itemView.findViewById(R.id.grid_news_image);

        }
    }
}
