/*
 * Binds Journalism1Bean items into RecyclerView rows: a sized avatar, a name line in two text
 * styles, title, like count and a start time. Items whose module_id is "vod" then show a live
 * status badge and an optional cover; all other items show an optional brief instead. Pixel sizes
 * are computed once in the constructor from Variable.WIDTH and reused on every bind. Tapping the
 * avatar opens the personal page, the like area posts a praise through
 * Journalism1Util.handlePraise, and the row itself navigates by module_id, id and outlink.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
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
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class Journalism1HomeAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private String sign;
    private Map<String, String> api_data;
    /**
     * Avatar side length in pixels, shared by the view params and the image load request.
     */
    private int imgwidth = 0;
    private int width = 0;
    private int height = 0;

    public Journalism1HomeAdapter(Context mContext, String sign, Map<String, String> api_data) {
        super(mContext);
        this.sign = sign;
        this.api_data = api_data;
        // For example, a Variable.WIDTH of 1000 gives a 150 avatar and a 700 by 119 cover, since
        // (int)(700 * 0.17) = 119.
        imgwidth = (int) (Variable.WIDTH * 0.15);
        width = (int) (Variable.WIDTH * 0.7);
        height = (int) (width * 0.17);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every row uses the same layout whatever viewType or isItem is passed in.
        View view = LayoutInflater.from(mContext).inflate(R.layout.journalism1_home_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final Journalism1Bean itemBean = (Journalism1Bean) items.get(position);
        CircleImageView journalism1_item_user_img = holder.retrieveView(R.id.journalism1_item_user_img);
        TextView journalism1_item_user_name = holder.retrieveView(R.id.journalism1_item_user_name);
        TextView journalism1_item_status = holder.retrieveView(R.id.journalism1_item_status);
        // The cast requires the avatar's parent to be a ConstraintLayout. The params are set back
        // so the new square size takes effect.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) journalism1_item_user_img.getLayoutParams();
        layoutParams.width = imgwidth;
        layoutParams.height = imgwidth;
        journalism1_item_user_img.setLayoutParams(layoutParams);
        // An image is loaded only when a URL is present; otherwise the default avatar shows.
        if (!Util.isEmpty(itemBean.getHarvest_indexpic())) {
            //圆角图
            ImageLoaderUtil.loadingImg(mContext, itemBean.getHarvest_indexpic(), journalism1_item_user_img, R.drawable.user_default_icon, imgwidth, imgwidth);
        } else {
            // A recycled row drops the last item's avatar, and any load of it still under way.
            ImageLoaderUtil.loadingImg(mContext, null, journalism1_item_user_img, R.drawable.user_default_icon, imgwidth, imgwidth);
        }
        //富文本设置
        String name = itemBean.getHarvest_name() + " " + itemBean.getSort_name() + " " + itemBean.getType_name();
        // The first span covers only the harvest name, bold at 16. The second covers everything
        // after it, including the separating spaces, plain at 13. TextAppearanceSpan takes its
        // size in pixels, so both sizes go through dip2px.
        Spannable sp = new SpannableString(name);

        TextAppearanceSpan span1 = new TextAppearanceSpan(null, Typeface.BOLD, Util.dip2px(16), null, null);
        sp.setSpan(span1, 0, itemBean.getHarvest_name().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        TextAppearanceSpan span2 = new TextAppearanceSpan(null, Typeface.NORMAL, Util.dip2px(13), null, null);
        sp.setSpan(span2, itemBean.getHarvest_name().length(), name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        journalism1_item_user_name.setText(sp);

        holder.setTextView(R.id.journalism1_item_title, itemBean.getTitle());

        holder.setTextView(R.id.journalism1_item_zan_num, itemBean.getPraise_count());
        // Only the exact string "1" counts as already liked and colours the count red.
        if (TextUtils.equals(itemBean.getIs_praise(), "1")) {
            holder.setTexColor(R.id.journalism1_item_zan_num, ResourceUtils.getColor(R.color.color_E04339));
        } else {
            holder.setTexColor(R.id.journalism1_item_zan_num, ResourceUtils.getColor(R.color.color_737171));
        }

        if (TextUtils.equals(itemBean.getModule_id(), "vod")) {
            //直播内容处理
            Util.setVisibility(journalism1_item_status, View.VISIBLE);
            holder.setVisibility(R.id.journalism1_item_brief, false);
            ImageView journalism1_item_img = holder.retrieveView(R.id.journalism1_item_img);
            // The cover's parent must be a LinearLayout. Its size is reset on each bind because
            // this row may have been recycled from a non-vod item.
            LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) journalism1_item_img.getLayoutParams();
            coverParams.width = width;
            coverParams.height = height;
            journalism1_item_img.setLayoutParams(coverParams);
            // With no cover URL, the whole content block is hidden, since the brief is already
            // hidden in this branch.
            if (!Util.isEmpty(itemBean.getIndexpic())) {
                holder.setVisibility(R.id.journalism1_item_content, true);
                holder.setVisibility(R.id.journalism1_item_img, true);
                ImageLoaderUtil.loadingImg(mContext, itemBean.getIndexpic(), journalism1_item_img, width, height);
            } else {
                holder.setVisibility(R.id.journalism1_item_content, false);
                holder.setVisibility(R.id.journalism1_item_img, false);
            }
            // Times are compared in seconds; an empty or non-numeric one counts as 0. At exactly
            // start_time the item still counts as a notice; at exactly end_time it still counts as
            // live.
            double elapsed = System.currentTimeMillis() / 1000 - ConvertUtils.toLong(itemBean.getStart_time());
            // Elapsed time is taken in whole seconds, using integer division of the clock before
            // subtraction. Positive means start_time has passed. The same test against end_time
            // then separates ended from live.
            if (elapsed > 0) {
                elapsed = System.currentTimeMillis() / 1000 - ConvertUtils.toLong(itemBean.getEnd_time());
                if (elapsed > 0) {
                    //已结束
                    journalism1_item_status.setText(ResourceUtils.getString(R.string.journalism1_record_status));
                    journalism1_item_status.setBackgroundResource(R.drawable.journalism1_record_bg);
                } else {
                    //进行中
                    journalism1_item_status.setText(ResourceUtils.getString(R.string.journalism1_lving_status));
                    journalism1_item_status.setBackgroundResource(R.drawable.journalism1_living_bg);
                }
            } else {
                //预告
                journalism1_item_status.setText(ResourceUtils.getString(R.string.journalism1_notice_status));
                journalism1_item_status.setBackgroundResource(R.drawable.journalism1_notice_bg);
            }
        } else {
            //其他图文展示
            Util.setVisibility(journalism1_item_status, View.GONE);
            // Non-vod rows never show a cover. The brief decides whether the content block is
            // shown at all.
            holder.setVisibility(R.id.journalism1_item_img, false);
            if (!Util.isEmpty(itemBean.getBrief())) {
                holder.setVisibility(R.id.journalism1_item_content, true);
                holder.setVisibility(R.id.journalism1_item_brief, true);
                holder.setTextView(R.id.journalism1_item_brief, itemBean.getBrief());
            } else {
                holder.setVisibility(R.id.journalism1_item_content, false);
                holder.setVisibility(R.id.journalism1_item_brief, false);
            }
        }
        // The time line uses start_time for every item type. An empty value clears the text so a
        // recycled row drops the previous date.
        if (!Util.isEmpty(itemBean.getStart_time())) {
            holder.setTextView(R.id.journalism1_item_times, DataConvertUtil.getRefrshTime(DataConvertUtil.timestampToLong(itemBean.getStart_time()), "yyyy-MM-dd HH:mm"));
        } else {
            holder.setTextView(R.id.journalism1_item_times, "");
        }

        journalism1_item_user_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getHarvest_id());
                // The harvest id is the only argument passed to the personal page.
                Go2Util.startDetailActivity(mContext, sign, "ModJournalismStyle1Personal", null, bundle);
            }
        });

        holder.setOnClickListener(R.id.journalism1_item_zan_view, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A request is sent only when the item is not already liked. On success, the bean
                // and the visible count are both updated, so a later rebind shows the new state.
                if (!TextUtils.equals(itemBean.getIs_praise(), "1")) {
                    Journalism1Util.handlePraise(mContext, sign, api_data, itemBean.getModule_id(), itemBean.getColumn_id(), itemBean.getContent_fromid(), new Journalism1HandleListener() {
                        @Override
                        public void success(String praise_num) {
                            itemBean.setIs_praise("1");
                            itemBean.setPraise_count(praise_num);
                            holder.setTextView(R.id.journalism1_item_zan_num, praise_num);
                            holder.setTexColor(R.id.journalism1_item_zan_num, ResourceUtils.getColor(R.color.color_E04339));
                        }

                        @Override
                        public void error(String response) {

                        }
                    });
                }
            }
        });

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("id", itemBean.getId());
                // The route is built from the item's module_id and id, and outlink is passed
                // alongside it to the same navigation call.
                Go2Util.goTo(mContext, Go2Util.join(itemBean.getModule_id(), "", map), itemBean.getOutlink(), "", null);
            }
        });
    }
}
