/*
 * Lists news items as rows with a rounded thumbnail and an HTML-rendered title and body, with
 * support for paging and a one-shot click gate. updateAdapterData appends a new page to the shared
 * list, reports the combined list to the load-more listener and redraws every row. A row tap
 * passes its position, its item and the whole list to the click listener, but only while
 * isClickable is true. The first accepted tap clears that flag, so the caller must call
 * setClickable(true) before another tap is handled.
 */
package com.welteza.themangonews.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welteza.themangonews.R;
import com.welteza.themangonews.interfaces.Interfaces;
import com.welteza.themangonews.model.EnglishNews;
import com.welteza.themangonews.utility.RoundedCornersTransformation;

import java.util.ArrayList;

public class CategoryNewsListAdapter extends RecyclerView.Adapter<CategoryNewsListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<EnglishNews> mEnglishNewsList;
    private Interfaces.NewsListItemClickListener mListener;
    private Interfaces.OnLoadMoreNewsListener onLoadMoreListener;
    /**
     * Starts true. Each accepted tap clears it, and only setClickable sets it again.
     */
    private boolean isClickable = true;


    public CategoryNewsListAdapter(
            Context mContext, ArrayList<EnglishNews> mEnglishNewsList,
                                   Interfaces.NewsListItemClickListener mListener,
                                   Interfaces.OnLoadMoreNewsListener onLoadMoreListener){

        this.mContext = mContext;
        this.mEnglishNewsList = mEnglishNewsList;
        this.mListener = mListener;
        this.onLoadMoreListener = onLoadMoreListener;

    }

    /**
     * Appends to the same list the adapter reads, so the caller's list grows too. For example, 20
     * shown items plus a page of 10 give 30 rows after notifyDataSetChanged, and the listener
     * receives all 30.
     */
    public void updateAdapterData(ArrayList<EnglishNews> nextPageNews){

        mEnglishNewsList.addAll((ArrayList<EnglishNews>) nextPageNews.clone());
        addArrayListLoadMore(mEnglishNewsList);
        notifyDataSetChanged();

    }

    /**
     * Hands the listener the full accumulated list, not just the new page. A throwing listener is
     * caught, so the redraw still follows.
     */
    private void addArrayListLoadMore(ArrayList<EnglishNews> mEnglishNewsList){

        try {
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadNewsMore(mEnglishNewsList);

            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }


    @NonNull
    @Override
    public CategoryNewsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(mContext).inflate(R.layout.category_news_list_row_item, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull CategoryNewsListAdapter.ViewHolder holder, final int position) {


        try {

            // Storing the item on the holder lets the click handler read it when the tap happens.
            holder.mEnglishNews = mEnglishNewsList.get(position);

            String nImg = holder.mEnglishNews.getNewsImage();
            String nTitle = holder.mEnglishNews.getNewsTitle();
            String nContent = holder.mEnglishNews.getNewsFullContent();


            // An empty title or content clears the text a recycled row still holds.
            if(!TextUtils.isEmpty(nTitle)){
                // Html.fromHtml turns markup in the text into styled spans instead of showing the
                // tags.
                holder.nTitle.setText(Html.fromHtml(nTitle));
            }else {
                holder.nTitle.setText("");
            }
            if(!TextUtils.isEmpty(nContent)){
                holder.nContent.setText(Html.fromHtml(nContent));
            }else {
                holder.nContent.setText("");
            }
            // Glide loads the image string asynchronously and applies the rounded-corner
            // transformation before drawing into the thumbnail.
            Glide.with(mContext)
                    .load(nImg)
                    .bitmapTransform(new RoundedCornersTransformation(mContext, 25,1))
                    .into(holder.nImage);

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is the one bound with this listener; the item comes from the
                    // holder.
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

    /**
     * Passing true re-enables taps after an accepted tap has cleared the flag; passing false
     * blocks them.
     */
    public void setClickable(boolean clickable){

        this.isClickable = clickable;

    }

    /**
     * A tap is ignored when there is no listener, when the item's news ID is null or empty, or
     * when the gate is closed. Otherwise the gate closes before the call, so a second tap during
     * the listener's work is dropped.
     */
    private void setItemClickable(int position, EnglishNews englishNews, ArrayList<EnglishNews> englishNewsList){

        try{

            if(mListener != null && !TextUtils.isEmpty(englishNews.getNewsID()))
                if(isClickable){

                    isClickable = false;
                    mListener.onNewsListItemClick(position, englishNews, englishNewsList);

                }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * An inner, non-static class, so each holder keeps a reference to the adapter; it caches the
     * row views and the bound item.
     */
    class ViewHolder extends RecyclerView.ViewHolder{


        View mView;
        ImageView nImage;
        TextView nTitle, nContent;
        EnglishNews mEnglishNews;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            mView=itemView;
            nImage=itemView.findViewById(R.id.category_list_itemImage);
            nTitle=itemView.findViewById(R.id.category_list_itemTitle);
            nContent=itemView.findViewById(R.id.category_list_itemDes);

        }

    }
}
