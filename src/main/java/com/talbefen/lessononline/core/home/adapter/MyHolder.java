/*
 * Holds the image and title views of one function tile, looked up once when the holder is created,
 * so that HotsFunctionAdapter can fill them on each bind without searching again.
 */
package com.talbefen.lessononline.core.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbefen.lessononline.R;

class MyHolder extends RecyclerView.ViewHolder{
    ImageView mIv_hots_function;
    TextView mTv_hots_function;
    public MyHolder(View itemView) {
        super(itemView);
        mIv_hots_function=(ImageView) itemView.findViewById(R.id.iv_hots_function);
        mTv_hots_function=(TextView) itemView.findViewById(R.id.tv_hots_function);
    }
}
