/*
 * Shows a list of videos, one row each with a rounded thumbnail, an HTML title and a share button,
 * and passes taps to listeners the owner supplies. The owner adds more rows through
 * updateAdapterData. That method appends to the list it passed in and then gives the whole
 * combined list to the load-more listener. One isClickable flag gates both row taps and share
 * taps. The first tap that gets through clears it, and the owner has to call setClickable(true)
 * before any later tap is handled.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welteza.themangonews.R;
import com.welteza.themangonews.interfaces.Interfaces;
import com.welteza.themangonews.model.VideoList;
import com.welteza.themangonews.utility.RoundedCornersTransformation;

import java.util.ArrayList;

public class VideosListAdapter extends RecyclerView.Adapter<VideosListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's own list object, with no copy, so rows appended here also show up in the
     * caller's list.
     */
    private ArrayList<VideoList> mVideosList;
    private boolean isClickable = true;
    private Interfaces.VideosListItemClickListener mListener;
    private Interfaces.OnLoadMoreVideosListener onLoadMoreListener;
    private Interfaces.OnShareVideoListener onShareListener;

    public VideosListAdapter(Context context, ArrayList<VideoList> mVideosList,
                             Interfaces.VideosListItemClickListener mListener, Interfaces.OnLoadMoreVideosListener onLoadMoreListener,
                             Interfaces.OnShareVideoListener onShareListener) {
        this.mContext = context;
        this.mVideosList = mVideosList;
        this.mListener = mListener;
        this.onLoadMoreListener = onLoadMoreListener;
        this.onShareListener = onShareListener;
    }

    public void updateAdapterData(ArrayList<VideoList> list) {
        // The new items go after the existing rows. The listener on the next line is then given
        // the whole combined list, not just the new page.
        this.mVideosList.addAll((ArrayList<VideoList>) list.clone());
        addArrayListLoadMore(mVideosList);
        notifyDataSetChanged();
    }


    /**
     * Any exception the listener throws is printed and swallowed, so notifyDataSetChanged in
     * updateAdapterData still runs.
     */
    private void addArrayListLoadMore(ArrayList<VideoList> videosList) {
        try {
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadVideosMore(videosList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.videos_list_row_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            // Stores the bound item on the holder. A recycled row then reports the item it shows
            // now, because the click listeners below read holder.mVideo when tapped, not when
            // bound.
            holder.mVideo = mVideosList.get(position);
            String url = holder.mVideo.getVideoImage();
            String vTitle = holder.mVideo.getVideoTitle();
            // Titles are HTML. A null or empty title clears the text a recycled row still holds.
            if (!TextUtils.isEmpty(vTitle)) {
                holder.nTitle.setText(Html.fromHtml(vTitle));
            } else {
                holder.nTitle.setText("");
            }
            // Glide loads the thumbnail off the main thread into this row's ImageView, passing 12
            // and 1 to RoundedCornersTransformation.
            Glide.with(mContext).load(url).bitmapTransform(new RoundedCornersTransformation(mContext, 12, 1)).into(holder.vImage);

            holder.mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemShareClickable(holder.mVideo);
                }
            });

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemClickable(holder.mVideo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return mVideosList.size();
    }


    /**
     * Finds the row's child views once per inflated layout, so each rebind can reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView nTitle;
        ImageView vImage;
        VideoList mVideo;
        TextView mShare;

        ViewHolder(View view) {
            super(view);
            mView = view;
            vImage = mView.findViewById(R.id.video_list_itemImage);
            nTitle = mView.findViewById(R.id.video_list_itemTitle);
            mShare = mView.findViewById(R.id.video_list_itemShare);
        }
    }

    /**
     * Re-enables taps after a row or share tap has cleared the flag.
     */
    public void setClickable(boolean clickable) {
        this.isClickable = clickable;
    }

    private void setItemClickable(VideoList item) {
        try {
            // A tap counts only with a listener set, a non-empty video ID and the flag still set.
            // The flag is cleared before the call, so a quick double tap reaches the listener
            // once.
            if (mListener != null && !TextUtils.isEmpty(item.getVideoID()) && isClickable) {
                isClickable = false;
                mListener.onVideosListItemClick(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Share video link to another*/
    private void onItemShareClickable(VideoList data) {
        try {
            if (onShareListener != null && !TextUtils.isEmpty(data.getVideoID()) && isClickable) {
                isClickable = false;
                onShareListener.shareVideos(data.getVideoTitle(), "http://www.youtube.com/watch?v=" + data.getVideoID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
