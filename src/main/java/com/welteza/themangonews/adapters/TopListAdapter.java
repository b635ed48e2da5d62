/*
 * Shows up to the first ten news items as rounded image tiles and passes a tapped tile to the
 * click listener, together with its position, its item and the full list. Taps are gated by
 * isClickable. An accepted tap clears the flag before calling the listener, and later taps are
 * dropped until setClickable(true) is called, which the swipe pager's grid does inside its
 * listener.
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

public class TopListAdapter extends RecyclerView.Adapter<TopListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<EnglishNews> mEnglishNewsList;
    private Interfaces.NewsListItemClickListener mListener;
    /**
     * Open at the start. Each accepted tap closes it, and only setClickable reopens it.
     */
    private boolean isClickable = true;

    public TopListAdapter(Context mContext, ArrayList<EnglishNews> mEnglishNewsList, Interfaces.NewsListItemClickListener mListener) {
        this.mContext = mContext;
        this.mEnglishNewsList = mEnglishNewsList;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public TopListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(mContext).inflate(R.layout.top_list_row_item, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull TopListAdapter.ViewHolder holder, final int position) {

        try {

            // Holding the item on the holder lets the tap handler use it.
            holder.mEnglishNews = mEnglishNewsList.get(position);

            String nImg = holder.mEnglishNews.getNewsImage();

            Glide.with(mContext)
                    .load(nImg)
                    .bitmapTransform(new RoundedCornersTransformation(mContext, 25,2))
                    .into(holder.nBanner);

            // Only the image takes taps, not the row root.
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

        // Caps the count at 10: a list of 25 shows 10 tiles, a list of 4 shows 4, and an empty
        // list shows none.
        int listItems = mEnglishNewsList.size();
        if(listItems > 10){

            listItems = 10;

        }
        return listItems;
    }

    public void setClickable(boolean clickable){

        this.isClickable = clickable;

    }

    /**
     * A tap is ignored when there is no listener, when the item's news ID is null or empty, or
     * when the gate is closed. Because the gate closes before the call, a listener that reopens
     * it, as the swipe pager does, makes the tiles tappable again at once.
     */
    private void setItemClickable(int position, EnglishNews englishNews, ArrayList<EnglishNews> englishNewsList){

        try{

            if(mListener != null && !TextUtils.isEmpty(englishNews.getNewsID())){

                if(isClickable){

                    isClickable = false;

                    mListener.onNewsListItemClick(position, englishNews, englishNewsList);


                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * An inner class that caches the row root, the image tile and the bound item.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        View mView;
        ImageView nBanner;
        EnglishNews mEnglishNews;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            mView=itemView;
            nBanner=itemView.findViewById(R.id.top_list_news_image);

        }
    }
}
