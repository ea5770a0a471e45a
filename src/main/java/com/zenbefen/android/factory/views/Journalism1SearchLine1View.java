/*
 * Header row for the hot search section, inflated from journalism1_hot_header. When isShowNext is
 * true it shows the arrow icon, and a tap anywhere on the row opens the
 * ModJournalismStyle1SearchHot page. When it is false the arrow is GONE and the row is not
 * clickable.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

public class Journalism1SearchLine1View extends LinearLayout {
    protected View itemView;
    protected Context mContext;
    private String sign;
    private boolean isShowNext;

    public Journalism1SearchLine1View(Context context, String sign, boolean isShowNext) {
        super(context);
        mContext = context;
        this.sign = sign;
        // Set before initView because initView reads it to choose the arrow's visibility and
        // whether to add a listener.
        this.isShowNext = isShowNext;
        initView();
    }

    public void initView() {
        itemView = LayoutInflater.from(mContext).inflate(R.layout.journalism1_hot_header,null);
        ImageView journalism1_search_hot_header_next = itemView.findViewById(R.id.journalism1_search_hot_header_next);
        if (isShowNext){
            Util.setVisibility(journalism1_search_hot_header_next, View.VISIBLE);
        }else{
            Util.setVisibility(journalism1_search_hot_header_next, View.GONE);
        }
        addView(itemView);
        setListener();
    }

    public void setListener(){
        // No listener when isShowNext is false, so taps on the header do nothing.
        if (isShowNext){
            itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Go2Util.startDetailActivity(mContext, sign, "ModJournalismStyle1SearchHot", null, null);
                }
            });
        }
    }
}
