/*
 * Fills each row of a contributions list from the ContributeBean at that position: avatar, display
 * name, an optional tag, title, update time and replied state, then either one video cover or up
 * to three picture thumbnails. getView inflates a row only when no recycled view is offered and
 * caches its child views in a ViewHolder kept as the view's tag. Every later call rewrites every
 * field and visibility, because a recycled row still shows the previous item. getPicWidth and
 * getPicHeigth size the thumbnails, which show applies. Tapping a row opens the detail page for
 * the item's id under the adapter's sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Items come from the inherited items list and are cast to ContributeBean, so that list must hold
 * only ContributeBean objects.
 */
public class ContributeStyle3Adapter extends DataListAdapter {

    private Context mContext;
    private int selectColor;
    private String sign;
    private Map<String, String> module_data;

    public ContributeStyle3Adapter(Context context, String sign) {
        this.mContext = context;
        this.sign = sign;
        // The sign selects which module's configuration map is loaded. The same sign is later
        // joined into the detail route.
        module_data = ConfigureUtils.getModuleData(sign);
        selectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#3d9ac6");
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its views are looked up once. A recycled row reuses the
        // holder stored in its tag, which skips all findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute3_item_layout, null);
            holder.contribute_all_head_img = convertView.findViewById(R.id.contribute_style3_all_head_img);
            holder.contribute_style3_layout = convertView.findViewById(R.id.contribute_style3_layout);
            holder.contribute_style3_name_layout = convertView.findViewById(R.id.contribute_style3_name_layout);
            holder.contribute_style3_all_name = convertView.findViewById(R.id.contribute_style3_all_name);
            holder.contribute_style3_all_tag = convertView.findViewById(R.id.contribute_style3_all_tag);
            holder.contribute_style3_video_layout = convertView.findViewById(R.id.contribute_style3_video_layout);
            holder.contribute_style3_video_img = convertView.findViewById(R.id.contribute_style3_video_img);
            holder.contribute_list_img_layout = convertView.findViewById(R.id.contribute_list_img_layout);
            holder.contribute_list_img_1 = convertView.findViewById(R.id.contribute_list_img_1);
            holder.contribute_list_img_2 = convertView.findViewById(R.id.contribute_list_img_2);
            holder.contribute_list_img_3 = convertView.findViewById(R.id.contribute_list_img_3);
            holder.contribute_list_img3_layout = convertView.findViewById(R.id.contribute_list_img3_layout);
            holder.contribute_list_img_3_num = convertView.findViewById(R.id.contribute_list_img_3_num);
            holder.contribute_style3_content = convertView.findViewById(R.id.contribute_style3_content);
            holder.contribute_all_time = convertView.findViewById(R.id.contribute_all_time);
            holder.contribute_all_reply = convertView.findViewById(R.id.contribute_all_reply);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast requires the card's parent to be a LinearLayout. The margins are changed on the
        // existing params object in place, giving 10 on the left, top and right and none at the
        // bottom.
        if (holder.contribute_style3_layout.getLayoutParams() != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.contribute_style3_layout.getLayoutParams();
            lp.setMargins(Util.toDip(10), Util.toDip(10), Util.toDip(10), 0);
        }
        // Backgrounds are rebuilt on every bind: a rounded fill behind the name area, a grey
        // outlined box for the tag, and a left-rounded ARGB black with alpha 0xb2 behind the
        // picture count.
        holder.contribute_style3_name_layout.setBackgroundDrawable(ContributeJsonUtil.getGradientDrawable(Color.parseColor("#eef2f3"), Util.toDip(12)));
        holder.contribute_style3_all_tag.setBackgroundDrawable(getDrawableOfStroke(Color.parseColor("#999999"), Util.toDip(3)));
        holder.contribute_list_img_3_num.setBackgroundDrawable(getDrawableOfPicNumStroke(0xb2000000, Util.toDip(9)));
        // The bean is captured by the click listener below, so each bind's listener opens the item
        // bound in that call.
        ContributeBean bean = (ContributeBean) items.get(position);
        //头像处理
        ImageData imageData = bean.getAvatarUrl();
        // Without avatar data the default icon is set directly. This also clears the image a
        // recycled row showed for an earlier item.
        if (imageData != null) {
            ImageLoaderUtil.loadingImg(mContext, imageData.url, holder.contribute_all_head_img, R.drawable.modcontributestyle3_user_default_icon, Util.toDip(26), Util.toDip(26));
        } else {
            holder.contribute_all_head_img.setImageResource(R.drawable.modcontributestyle3_user_default_icon);
        }
        holder.contribute_style3_all_name.setText(ContributeJsonUtil.getUNameText(bean.getNickName(), bean.getUserName(), bean.getTel(), bean.getClient()));
        // update_time is read as seconds and multiplied by 1000 for the millisecond formatter. A
        // null or non-numeric value makes Long.parseLong throw NumberFormatException.
        holder.contribute_all_time.setText(DataConvertUtil.timestampToString(Long.parseLong(bean.getUpdate_time()) * 1000, "MM月dd日 HH:mm"));
        // Any non-empty reply counts as answered and is shown in red. A null or empty reply shows
        // the grey unanswered label.
        if (!TextUtils.isEmpty(bean.getReply())) {
            holder.contribute_all_reply.setText("已回复");
            holder.contribute_all_reply.setTextColor(Color.parseColor("#ef4850"));
        } else {
            holder.contribute_all_reply.setText("未回复");
            holder.contribute_all_reply.setTextColor(Color.parseColor("#999999"));
        }
        Util.setText(holder.contribute_style3_content, bean.getTitle());
        // The tag is hidden when the bean's name is empty, so a recycled row never keeps another
        // item's tag.
        if (!Util.isEmpty(bean.getName())) {
            Util.setVisibility(holder.contribute_style3_all_tag, View.VISIBLE);
            Util.setText(holder.contribute_style3_all_tag, bean.getName());
        } else {
            Util.setVisibility(holder.contribute_style3_all_tag, View.GONE);
        }
        //判断是否有视频，显示对应的布局
        if (TextUtils.equals("1", bean.getVideolog()) && !TextUtils.isEmpty(bean.getIndexPic())) {
            Util.setVisibility(holder.contribute_style3_video_layout, View.VISIBLE);
            Util.setVisibility(holder.contribute_list_img_layout, View.GONE);
            if (holder.contribute_style3_video_layout.getLayoutParams() != null) {
                // The cover spans Variable.WIDTH minus dip2px(20) with a fixed height of
                // toDip(150). The same numbers are passed to the loader so the requested image
                // matches the view.
                holder.contribute_style3_video_layout.getLayoutParams().width = Variable.WIDTH - Util.dip2px(20);
                holder.contribute_style3_video_layout.getLayoutParams().height = Util.toDip(150);
            }
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexPic(), holder.contribute_style3_video_img, Variable.WIDTH - Util.dip2px(20), Util.toDip(150));
        } else {
            Util.setVisibility(holder.contribute_style3_video_layout, View.GONE);
            //判断是否有图片，显示对应的布局
            if (bean.getPicsList() != null && bean.getPicsList().size() > 0) {
                Util.setVisibility(holder.contribute_list_img_layout, View.VISIBLE);
                ArrayList<String> imgUrls = bean.getPicsList();
                // One picture hides the second image and the third slot. Two pictures hide only
                // the third slot. Three or more fill all three slots, and any pictures beyond the
                // third are not displayed.
                if (imgUrls.size() == 1) {
                    show(imgUrls.get(0), holder.contribute_list_img_1, getPicWidth(1), getPicHeigth(1));
                    Util.setVisibility(holder.contribute_list_img_2, View.GONE);
                    Util.setVisibility(holder.contribute_list_img3_layout, View.GONE);
                } else if (imgUrls.size() == 2) {
                    show(imgUrls.get(0), holder.contribute_list_img_1, getPicWidth(2), getPicHeigth(2));
                    show(imgUrls.get(1), holder.contribute_list_img_2, getPicWidth(2), getPicHeigth(2));
                    Util.setVisibility(holder.contribute_list_img3_layout, View.GONE);
                } else {
                    // The count badge appears only when there are more than three pictures. For
                    // example, 5 URLs show the first three and the label "5图".
                    if (imgUrls.size() == 3) {
                        Util.setVisibility(holder.contribute_list_img_3_num, View.GONE);
                    } else {
                        Util.setVisibility(holder.contribute_list_img_3_num, View.VISIBLE);
                        holder.contribute_list_img_3_num.setText(imgUrls.size() + "图");
                    }
                    show(imgUrls.get(0), holder.contribute_list_img_1, getPicWidth(3), getPicHeigth(3));
                    show(imgUrls.get(1), holder.contribute_list_img_2, getPicWidth(3), getPicHeigth(3));
                    show(imgUrls.get(2), holder.contribute_list_img_3, getPicWidth(3), getPicHeigth(3));
                    Util.setVisibility(holder.contribute_list_img3_layout, View.VISIBLE);
                }
            } else {
                Util.setVisibility(holder.contribute_list_img_layout, View.GONE);
            }
        }

        // A new listener replaces the previous one on each bind. The id goes in as the only route
        // parameter for the detail page.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //跳到详情页
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign,"ModContributeStyle3Detail",params),"","" ,null);
            }
        });
        return convertView;
    }


    class ViewHolder {
        RoundedImageView contribute_all_head_img;
        LinearLayout contribute_style3_layout, contribute_style3_name_layout, contribute_list_img_layout;
        RelativeLayout contribute_style3_video_layout, contribute_list_img3_layout;
        ImageView contribute_style3_video_img, contribute_list_img_1, contribute_list_img_2, contribute_list_img_3;
        TextView contribute_style3_all_name, contribute_style3_all_tag, contribute_list_img_3_num, contribute_style3_content, contribute_all_time, contribute_all_reply;

    }

    /**
     * Writes the target size straight into the view's existing layout params before loading, so a
     * row that showed a different picture count is resized. The view must already have layout
     * params, and it is made visible because earlier binds may have hidden it.
     */
    private void show(String imgUrl, ImageView imageView, int width, int height) {
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        ImageLoaderUtil.loadingImg(mContext, imgUrl, imageView, width, height);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Subtracts total horizontal spacing, then splits the rest evenly. For example, if
     * Variable.WIDTH is 1080 and dip2px(30) returns 90, three pictures are (1080 - 90) / 3 = 330
     * wide each.
     */
    private int getPicWidth(int numPic) {
        return numPic == 1 ? Variable.WIDTH - Util.dip2px(20) : numPic == 2 ? (Variable.WIDTH - Util.dip2px(25)) / 2 : (Variable.WIDTH - Util.dip2px(30)) / 3;
    }

    /**
     * One or two pictures get the fixed toDip(150) height. Three use 0.74 of a third of
     * (Variable.WIDTH minus dip2px(50)), with integer division before the multiply: 1080 and 150
     * give 310 * 0.74 = 229.4, truncated to 229.
     */
    private int getPicHeigth(int numPic) {
        return numPic == 1 || numPic == 2 ? Util.toDip(150) : (int) (((Variable.WIDTH - Util.dip2px(50)) / 3) * 0.74);
    }

    /**
     * Makes a white box with all four corners rounded and a 2-pixel border in the given colour.
     */
    public Drawable getDrawableOfStroke(int color, int radius) {
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setColor(Color.WHITE);
        normal_drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        normal_drawable.setStroke(2, color);
        return normal_drawable;
    }

    public Drawable getDrawableOfPicNumStroke(int color, int radius) {
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setColor(color);
        // The radii pairs run top-left, top-right, bottom-right, bottom-left, so only the left
        // corners are rounded. The 2-pixel stroke uses the same colour as the fill, so it adds no
        // visible edge.
        normal_drawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        normal_drawable.setStroke(2, color);
        return normal_drawable;
    }
}
