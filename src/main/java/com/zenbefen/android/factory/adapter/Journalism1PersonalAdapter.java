/*
 * Binds a list of Journalism1Bean entries to rows of one inflated layout. Each row shows an author
 * avatar and name, a title, dates and a praise count, plus either a video cover with a live-status
 * badge or a text brief. The constructor works out the avatar and cover sizes once from the screen
 * width, and every bind applies them. Tapping a row routes through Go2Util, the share button posts
 * an event keyed by sign, and the praise button calls Journalism1Util.handlePraise with sign and
 * api_data, then writes the result back into both the bean and the row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Journalism1Bean;
import com.zenbefen.android.factory.listener.Journalism1HandleListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Journalism1Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class Journalism1PersonalAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    /**
     * Key passed to EventUtil for share events and to handlePraise; the adapter reads it nowhere
     * else.
     */
    private String sign;
    /**
     * Request parameters handed unchanged to Journalism1Util.handlePraise.
     */
    private Map<String, String> api_data;
    /**
     * Avatar side in pixels, while width and height hold the video cover size; all three are 0
     * until the constructor sets them.
     */
    private int imgwidth = 0;
    private int width = 0;
    private int height = 0;


    public Journalism1PersonalAdapter(Context mContext, String sign, Map<String, String> api_data) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        this.api_data = api_data;
        // With Variable.WIDTH at 1080 the avatar is (int)118.8 = 118 px square. The cover spans
        // the screen width less 22dp, so if dip2px(22) gives 66 the cover is 1014 wide and
        // (int)172.38 = 172 high.
        imgwidth = (int) (Variable.WIDTH * 0.11);
        width = Variable.WIDTH - Util.dip2px(22);
        height = (int) (width * 0.17);

    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every view type gets the same layout, and rows differ only by which parts
        // onBindViewHolder shows or hides.
        View view = LayoutInflater.from(mContext).inflate(R.layout.journalism1_personal_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Every entry must be a Journalism1Bean, because any other object in items throws
        // ClassCastException here.
        final Journalism1Bean itemBean = (Journalism1Bean) items.get(position);
        CircleImageView journalism1_personal_user_img = holder.retrieveView(R.id.journalism1_personal_user_img);
        TextView journalism1_personal_user_name = holder.retrieveView(R.id.journalism1_personal_user_name);
        TextView journalism1_personal_item_status = holder.retrieveView(R.id.journalism1_personal_item_status);
        // This cast only works if the avatar's parent is a ConstraintLayout. The size is set on
        // each bind so it matches the size requested from the image loader.
        ConstraintLayout.LayoutParams imgParams = (ConstraintLayout.LayoutParams) journalism1_personal_user_img.getLayoutParams();
        imgParams.width = imgwidth;
        imgParams.height = imgwidth;
        journalism1_personal_user_img.setLayoutParams(imgParams);
        if (!Util.isEmpty(itemBean.getHarvest_indexpic())) {
            ImageLoaderUtil.loadingImg(mContext, itemBean.getHarvest_indexpic(), journalism1_personal_user_img, R.drawable.user_default_icon, imgwidth, imgwidth);
        } else {
            // A recycled row drops the last item's avatar, and any load of it still under way.
            ImageLoaderUtil.loadingImg(mContext, null, journalism1_personal_user_img, R.drawable.user_default_icon, imgwidth, imgwidth);
        }
        journalism1_personal_user_name.setText(itemBean.getHarvest_name());
        holder.setTextView(R.id.journalism1_personal_title, itemBean.getTitle());
        // start_time is read as seconds and scaled to milliseconds for the short yy-MM-dd date.
        holder.setTextView(R.id.journalism1_personal_item_time, DataConvertUtil.timestampToString(ConvertUtils.toLong(itemBean.getStart_time()) * 1000, "yy-MM-dd"));
        holder.setTextView(R.id.journalism1_personal_zan_num, itemBean.getPraise_count());
        // Both branches set a colour, so a recycled row never keeps the previous item's praised
        // colour.
        if (TextUtils.equals(itemBean.getIs_praise(), "1")) {
            holder.setTexColor(R.id.journalism1_personal_zan_num, ResourceUtils.getColor(R.color.color_E04339));
        } else {
            holder.setTexColor(R.id.journalism1_personal_zan_num, ResourceUtils.getColor(R.color.color_737171));

        }
        // Only entries whose module_id is exactly vod get the status badge and cover; all others
        // show the brief instead.
        if (TextUtils.equals(itemBean.getModule_id(), "vod")) {
            Util.setVisibility(journalism1_personal_item_status, View.VISIBLE);
            holder.setVisibility(R.id.journalism1_personal_brief, false);
            ImageView journalism1_personal_img = holder.retrieveView(R.id.journalism1_personal_img);
            // This cast only works if the cover's parent is a LinearLayout.
            LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) journalism1_personal_img.getLayoutParams();
            coverParams.width = width;
            coverParams.height = height;
            journalism1_personal_img.setLayoutParams(coverParams);
            // When there is no cover URL, both the content block and the cover are hidden.
            if (!Util.isEmpty(itemBean.getIndexpic())) {
                holder.setVisibility(R.id.journalism1_personal_content, true);
                holder.setVisibility(R.id.journalism1_personal_img, true);
                ImageLoaderUtil.loadingImg(mContext, itemBean.getIndexpic(), journalism1_personal_img, width, height);
            } else {
                holder.setVisibility(R.id.journalism1_personal_content, false);
                holder.setVisibility(R.id.journalism1_personal_img, false);
            }

            // Times are in seconds, and the integer division drops the milliseconds. A null,
            // empty or non-numeric start_time or end_time counts as 0, as the date above does.
            // Before or exactly at start the badge shows notice.
            // Between start and end, with end included, it shows living. After end it shows
            // record. With now 1000, start 900 and end 1100, startTimeout is 100 and endTimeout is
            // -100, so the badge shows living.
            double startTimeout = System.currentTimeMillis() / 1000 - ConvertUtils.toLong(itemBean.getStart_time());
            if (startTimeout > 0) {
                double endTimeout = System.currentTimeMillis() / 1000 - ConvertUtils.toLong(itemBean.getEnd_time());
                if (endTimeout > 0) {
                    journalism1_personal_item_status.setText(ResourceUtils.getString(R.string.journalism1_record_status));
                    journalism1_personal_item_status.setBackgroundResource(R.drawable.journalism1_record_bg);
                } else {
                    journalism1_personal_item_status.setText(ResourceUtils.getString(R.string.journalism1_lving_status));
                    journalism1_personal_item_status.setBackgroundResource(R.drawable.journalism1_living_bg);
                }

            } else {
                journalism1_personal_item_status.setText(ResourceUtils.getString(R.string.journalism1_notice_status));
                journalism1_personal_item_status.setBackgroundResource(R.drawable.journalism1_notice_bg);
            }
        } else {
            // This branch hides or refills each view that the vod branch may have shown, so a
            // reused row carries none of it over.
            Util.setVisibility(journalism1_personal_item_status, View.GONE);
            holder.setVisibility(R.id.journalism1_personal_img, false);
            if (!Util.isEmpty(itemBean.getBrief())) {
                holder.setVisibility(R.id.journalism1_personal_content, true);
                holder.setVisibility(R.id.journalism1_personal_brief, true);
                holder.setTextView(R.id.journalism1_personal_brief, itemBean.getBrief());
            } else {
                holder.setVisibility(R.id.journalism1_personal_content, false);
                holder.setVisibility(R.id.journalism1_personal_brief, false);
            }
        }
        // A second timestamp, parsed by timestampToLong and formatted by getRefrshTime. An empty
        // start_time clears the text rather than leaving the previous row's value.
        if (!Util.isEmpty(itemBean.getStart_time())) {
            holder.setTextView(R.id.journalism1_personal_item_times, DataConvertUtil.getRefrshTime(DataConvertUtil.timestampToLong(itemBean.getStart_time()), "yyyy-MM-dd HH:mm"));
        } else {
            holder.setTextView(R.id.journalism1_personal_item_times, "");
        }
        //分享
        holder.setOnClickListener(R.id.journalism1_personal_share_view, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Subscribers registered under sign get the whole bean under the ItemShare key.
                EventUtil.getInstance().post(sign, "ItemShare", itemBean);
            }
        });
        //点赞
        holder.setOnClickListener(R.id.journalism1_personal_zan_view, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A tap does nothing once is_praise is 1. Until a success arrives, each repeated
                // tap calls handlePraise again.
                if (!TextUtils.equals(itemBean.getIs_praise(), "1")) {
                    Journalism1Util.handlePraise(mContext, sign, api_data, itemBean.getModule_id(), itemBean.getColumn_id(), itemBean.getContent_fromid(), new Journalism1HandleListener() {
                        @Override
                        public void error(String error) {

                        }

                        @Override
                        public void success(String info) {
                            // The returned info becomes the new praise count. Writing it into the
                            // bean as well keeps the count, the red colour and the guard above in
                            // place when the row is bound again.
                            itemBean.setIs_praise("1");
                            itemBean.setPraise_count(info);
                            holder.setTextView(R.id.journalism1_personal_zan_num, info);
                            holder.setTexColor(R.id.journalism1_personal_zan_num, ResourceUtils.getColor(R.color.color_E04339));
                        }
                    });
                }
            }
        });
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The row opens the target built from module_id and this item's id, and outlink is
                // also passed to Go2Util.goTo.
                Map<String, String> map = new HashMap<>();
                map.put("id", itemBean.getId());
                Go2Util.goTo(mContext, Go2Util.join(itemBean.getModule_id(), "", map), itemBean.getOutlink(), "", null);
            }
        });
    }

}
