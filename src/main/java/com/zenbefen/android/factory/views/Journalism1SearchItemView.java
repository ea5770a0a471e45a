/*
 * Builds one search-result row for a user: it inflates its layout into itself, fills the avatar,
 * name and brief from a Journalism1Bean, and draws a follow control. The constructor inflates the
 * layout and attaches both click listeners before any data exists. Both listeners read bean, so
 * setData must have been called with a non-null bean before the user can tap. A tap on the follow
 * area passes the current state to Journalism1Util.handleConcern, and only its success callback
 * changes the state. A tap anywhere else on the row opens the personal page for that user id.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Journalism1Bean;
import com.zenbefen.android.factory.listener.Journalism1HandleListener;
import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Journalism1Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

public class Journalism1SearchItemView extends LinearLayout {
    private LinearLayout mJournalism1_search_item_concern;
    protected View itemView;
    protected Context mContext;
    private CircleImageView mJournalism1_search_user_img;
    private TextView mJournalism1_search_user_name;
    private TextView mJournalism1_search_user_brief;
    private ImageView mJournalism1_search_item_concern_sign;
    private TextView mJournalism1_search_item_concern_tv;

    /**
     * Passed unchanged to handleConcern and to Go2Util when a click opens another page.
     */
    private String sign;
    /**
     * Follow state as last set by setData or by a successful handleConcern call; setFollowStatus
     * only redraws and never changes it.
     */
    private boolean isConcern;
    private Journalism1Bean bean;
    private String searchText;
    /**
     * Handed as is to handleConcern on every follow tap.
     */
    private Map<String, String> api_data;

    public Journalism1SearchItemView(Context context, String sign, String searchText, Map<String, String> api_data) {
        super(context);
        mContext = context;
        this.sign = sign;
        this.searchText = searchText;
        this.api_data = api_data;
        initView();
    }

    private void assignViews() {
        mJournalism1_search_user_img = itemView.findViewById(R.id.journalism1_search_user_img);
        mJournalism1_search_user_name = itemView.findViewById(R.id.journalism1_search_user_name);
        mJournalism1_search_user_brief = itemView.findViewById(R.id.journalism1_search_user_brief);
        mJournalism1_search_item_concern = itemView.findViewById(R.id.journalism1_search_item_concern);
        mJournalism1_search_item_concern_sign = itemView.findViewById(R.id.journalism1_search_item_concern_sign);
        mJournalism1_search_item_concern_tv = itemView.findViewById(R.id.journalism1_search_item_concern_tv);
    }

    public void initView() {
        // With no parent passed, the root's layout_ attributes from the XML are dropped, and
        // addView gives it default LinearLayout params.
        itemView = LayoutInflater.from(mContext).inflate(R.layout.journalism1_search_item_layout,null);
        addView(itemView);
        // assignViews searches inside itemView, so it must follow inflation, and setListener needs
        // the concern view that assignViews finds.
        assignViews();
        setListener();
    }

    /**
     * A null bean is ignored, so the row keeps whatever it showed before and bean may stay null.
     */
    public void setData(Journalism1Bean bean){
        if (bean!=null){
            this.bean = bean;
            // The avatar is loaded at 60dp square, with the default user icon as its placeholder.
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), mJournalism1_search_user_img, R.drawable.user_default_icon, Util.dip2px(60), Util.dip2px(60));
            mJournalism1_search_user_name.setText(bean.getUser_name());
            // Joins the two names with two spaces, e.g. sort "Sports" and type "Reporter" give
            // "Sports  Reporter".
            mJournalism1_search_user_brief.setText(bean.getSort_name()+"  "+bean.getType_name());

            // Only the exact string "1" counts as followed; "0", null or any other value draws the
            // not-followed state.
            if (TextUtils.equals("1", bean.getIs_subscribe())){
                setFollowStatus(true);
                isConcern = true;
            }else{
                setFollowStatus(false);
                isConcern = false;
            }
        }
    }

    public void setListener(){

        mJournalism1_search_item_concern.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current isConcern is sent so the helper knows which state it starts from;
                // the row itself does not change until a callback arrives.
                Journalism1Util.handleConcern(mContext, sign, bean.getUser_id(), isConcern, api_data, new Journalism1HandleListener() {

                    @Override
                    public void success(String data) {
                        // State flips only on success, so a failed request leaves the flag, the
                        // bean and the button as they were.
                        isConcern = !isConcern;
                        bean.setIs_subscribe(isConcern ? "1" : "0");
                        setFollowStatus(isConcern);
                    }

                    @Override
                    public void error(String msg) {
                        // An empty error message shows no toast.
                        if (!Util.isEmpty(msg)) {
                            CustomToast.showToast(mContext,msg);
                        }
                    }
                });
            }
        });

        itemView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The user id travels to the opened page under the key "id".
                bundle.putString("id",bean.getUser_id());
                Go2Util.startDetailActivity(mContext, sign, "ModJournalismStyle1Personal", null, bundle);
            }
        });
    }

    /**
     * Picks the text, colour and icon as one group, so the three always match the state passed in.
     */
    public void setFollowStatus(boolean isConcerned){
        if (isConcerned){
            mJournalism1_search_item_concern_tv.setText(R.string.journalism1_concerned);
            mJournalism1_search_item_concern_tv.setTextColor(ResourceUtils.getColor(R.color.color_D53C33));
            mJournalism1_search_item_concern_sign.setImageResource(R.drawable.journalism1_search_item_concerned_sign);
        }else{
            mJournalism1_search_item_concern_tv.setText(R.string.journalism1_concern_text);
            mJournalism1_search_item_concern_tv.setTextColor(ResourceUtils.getColor(R.color.color_777777));
            mJournalism1_search_item_concern_sign.setImageResource(R.drawable.journalism1_search_item_concern_sign);
        }
    }
}
