/*
 * Lists navigation categories, each with a title and an end icon that shows only for the videos
 * category, and reports a tapped category to the nav listener. Rows are inflated from
 * nav_menu_item_layout. Each bind stores the category on the holder, so the click handler sends
 * the category most recently bound to that row. The adapter keeps the caller's list reference, and
 * its count follows that list.
 */
package com.welteza.themangonews.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welteza.themangonews.R;
import com.welteza.themangonews.activities.MainActivity;
import com.welteza.themangonews.interfaces.Interfaces;
import com.welteza.themangonews.model.Category;

import java.util.ArrayList;

public class NavItemAdapter extends RecyclerView.Adapter<NavItemAdapter.ViewHolder> {

    /**
     * These final fields fix the context, list reference and listener for the adapter's life,
     * though the list's contents can still change.
     */
    private final Context mContext;
    private final ArrayList<Category> mCategoriesList;
    private final Interfaces.NavListItemClickListener mListener;

    public NavItemAdapter(Context mContext, ArrayList<Category> mCategoriesList, Interfaces.NavListItemClickListener mListener) {
        this.mContext = mContext;
        this.mCategoriesList = mCategoriesList;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public NavItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.nav_menu_item_layout, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull NavItemAdapter.ViewHolder holder, final int position) {

        try {

            // An out-of-range position or a null category throws on this step or the next, and the
            // catch below leaves the row as it was.
            holder.mCategory = mCategoriesList.get(position);

            int catID = holder.mCategory.getCategoryID();
            String catTitle = holder.mCategory.getCategory();

            // A blank title clears the text a recycled row still holds.
            if(!TextUtils.isEmpty(catTitle)){
                holder.mNavTitle.setText(catTitle);
            }else {
                holder.mNavTitle.setText("");
            }

            // The end icon shows only for the videos entry. Both branches set visibility, so a
            // recycled row does not keep the other state.
            if(catID == MainActivity.VIDEOS_PAGE_ID){
                holder.mNavEndImg.setVisibility(View.VISIBLE);
            }else {

                holder.mNavEndImg.setVisibility(View.GONE);

            }

            // Reads holder.mCategory at tap time; with a null listener the tap does nothing.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(mListener != null){

                        mListener.onNavListItemClick(holder.mCategory);

                    }

                }
            });

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {
        return mCategoriesList.size();
    }

    /**
     * A static holder that caches the row root, the bound category, the title text and the end
     * icon view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View mView;
        Category mCategory;
        TextView mNavTitle;
        ImageView mNavEndImg;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            mView = itemView;
            mNavTitle = itemView.findViewById(R.id.txt_nav_title);
            mNavEndImg = itemView.findViewById(R.id.nav_icon_end);
        }
    }

}
