/*
 * Shows one anchor in the search results as a round avatar and a name. The constructor inflates
 * the layout, looks up both views and attaches the row click listener. setData later fills in the
 * views and stores the bean. A tap opens the personal page for the bean's user id, so setData must
 * have been given a non-null bean before any tap.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Journalism1Bean;
import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class Journalism1SearchLivingAnchorView extends LinearLayout {
    protected View itemView;
    protected Context mContext;
    private String sign;
    private CircleImageView journalism1_search_living_anchor_img;
    private TextView journalism1_search_living_anchor_name;

    /**
     * Stays null until setData gets a non-null bean; the click handler reads it.
     */
    private Journalism1Bean bean;

    public Journalism1SearchLivingAnchorView(Context context, String sign) {
        super(context);
        mContext = context;
        this.sign = sign;
        initView();
    }

    private void assignViews() {
        journalism1_search_living_anchor_img = itemView.findViewById(R.id.journalism1_search_living_anchor_img);
        journalism1_search_living_anchor_name = itemView.findViewById(R.id.journalism1_search_living_anchor_name);
    }

    public void initView() {
        itemView = LayoutInflater.from(mContext).inflate(R.layout.journalism1_search_living_anchor_item,null);
        addView(itemView);
        assignViews();
        setListener();
    }

    public void setData(Journalism1Bean bean){
        // A null bean is ignored, and the previous content and bean stay in place.
        if (bean!=null){
            this.bean = bean;
            // An empty picture URL skips loading entirely, so the image view keeps whatever it
            // already showed instead of the default icon.
            if (!Util.isEmpty(bean.getIndexpic())){
                // Loaded at 52dp square, with the default user icon as placeholder.
                ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), journalism1_search_living_anchor_img, R.drawable.user_default_icon, Util.dip2px(52), Util.dip2px(52));
            }
            journalism1_search_living_anchor_name.setText(bean.getUser_name());
        }
    }

    public void setListener() {
        // The whole row is the touch target; the user id goes to the personal page under the key
        // "id".
        itemView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id",bean.getUser_id());
                Go2Util.startDetailActivity(mContext, sign, "ModJournalismStyle1Personal", null, bundle);
            }
        });
    }
}
