/*
 * Shows a list of ImageUploadInfo entries in a RecyclerView, with one inflated row per entry
 * holding the entry's name as text and its image URL loaded by Glide into an image view. A tap on
 * a row's image is passed to the caller's RecyclerClick as that row's adapter position, so the
 * caller maps the position back to its own list.
 */
package com.quavezo.applock.firebase;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavezo.applock.R;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>
{
    /**
     * Kept by reference, so the count and the rows follow whatever the caller's list holds when
     * binding happens.
     */
    List<ImageUploadInfo> MainImageUploadInfoList;
    Context context;
    RecyclerClick recyclerClick;

    public RecyclerViewAdapter(Context context, List<ImageUploadInfo> TempList, RecyclerClick recyclerClick) {

        this.MainImageUploadInfoList = TempList;

        this.context = context;
        this.recyclerClick =  recyclerClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_items, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        ImageUploadInfo UploadInfo =  MainImageUploadInfoList.get(position);

        holder.imageNameTextView.setText(UploadInfo.getImageName());

        Glide.with(context).load(UploadInfo.getImageURL())
                .into(holder.imageView);

        // Selecting the text view lets a marquee-ellipsized TextView scroll; whether it scrolls
        // depends on the row layout.
        holder.imageNameTextView.setSelected(true);


        // Only the image is clickable, and it reports the position given when the row was bound.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                recyclerClick.onItemClick(position);
            }
        });


    }


    @Override
    public int getItemCount() {

        return MainImageUploadInfoList.size();
    }


   public interface  RecyclerClick {

        void onItemClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public TextView imageNameTextView;


        public ViewHolder(View itemView) {

            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);

            imageNameTextView = (TextView) itemView.findViewById(R.id.ImageNameTextView);

        }
    }
}
