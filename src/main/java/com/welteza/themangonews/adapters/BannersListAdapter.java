/*
 * Shows each SliderPage as a rounded image row in a RecyclerView and reports taps to a selection
 * listener. onCreateViewHolder inflates slider_item_layout. onBindViewHolder decodes the page's
 * drawable resource and wraps it in a rounded drawable. The row's click handler passes the bound
 * position to setCategoryClickable, which looks up the page and forwards it to the listener. The
 * adapter keeps the caller's list reference, so the item count follows that list.
 */
package com.welteza.themangonews.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.welteza.themangonews.R;
import com.welteza.themangonews.interfaces.Interfaces;
import com.welteza.themangonews.model.SliderPage;

import java.util.ArrayList;

public class BannersListAdapter extends RecyclerView.Adapter<BannersListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * This is the caller's own list, held by reference; the adapter only reads it.
     */
    private ArrayList<SliderPage> mSliderPages;
    private Interfaces.SliderPageSelectionListener mListener;

    public BannersListAdapter(Context mContext, ArrayList<SliderPage> mSliderPages,
                              Interfaces.SliderPageSelectionListener mListener) {

        this.mContext = mContext;
        this.mSliderPages = mSliderPages;
        this.mListener = mListener;

    }

    @NonNull
    @Override
    public BannersListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(mContext).inflate(R.layout.slider_item_layout, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull BannersListAdapter.ViewHolder holder, final int position) {

        try{
            // The resource is decoded again on every bind, with no cache between binds.
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    mSliderPages.get(position).getResourceID());
            holder.cImage.setImageBitmap(bitmap);
            RoundedBitmapDrawable roundedBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
            // The corner radius is given in pixels, and anti-aliasing smooths the rounded edge.
            roundedBitmapDrawable.setCornerRadius(20);
            roundedBitmapDrawable.setAntiAlias(true);
            // This drawable replaces the plain bitmap set just above, so the row ends up showing
            // the rounded version.
            holder.cImage.setImageDrawable(roundedBitmapDrawable);

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is the one captured when this listener was set at bind time;
                    // each rebind sets a fresh listener.
                    setCategoryClickable(position);

                }
            });

        }catch (Exception e){

            e.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {
        return mSliderPages.size();
    }

    /**
     * Looks the page up by position and hands it to the listener. With no listener a tap does
     * nothing, and any exception from the lookup or the listener is caught and printed.
     */
    private void setCategoryClickable(int position){

        try {

            if(mListener!=null){

                mListener.onSliderPageClick(mSliderPages.get(position));

            }

        }catch (Exception e){

            e.printStackTrace();

        }

    }

    /**
     * Holds the row root, which takes the clicks, and the slider_image view that receives the
     * rounded drawable.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        View mView;
        ImageView cImage;
        ViewHolder(@NonNull View itemView) {
            super(itemView);

            mView=itemView;
            cImage=itemView.findViewById(R.id.slider_image);

        }
    }
}
