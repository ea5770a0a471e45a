/*
 * Holds one content item's fields as plain strings, with a getter and a setter for each, so other
 * code can fill it from a data source and read the values back for display. Nothing is computed or
 * checked: every setter stores the reference it is given, and every getter returns it, so null and
 * empty values pass straight through. Because it is Serializable and every field is a String, an
 * instance can be written and restored whole with Java object serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class Journalism1Bean implements Serializable {
	
	
	/**
	 * Flags such as this one and is_praise are Strings, not booleans, so readers must compare text
	 * rather than test a boolean.
	 */
	private String is_subscribe;  //是否订阅
	private String type_name;
	private String sort_name;  //子分类
	private String harvest_id;
	private String harvest_name;
	private String harvest_indexpic;
	private String share_url;
	private String module_id;
	private String content;
	private String user_name;
	private String title;
	private String indexpic;
	private String brief;
	private String user_id;
	private String id;
	private String duration;
	/**
	 * Counts are also kept as text, so any caller that adds to this number or shows it must parse
	 * it and handle null or non-numeric input itself.
	 */
	private String praise_count; //点赞数目
	private String fansCount; //粉丝数量
	private String is_praise;  //是否点过赞
	/**
	 * Neither time field has a format check, and nothing checks that start_time comes before
	 * end_time, so callers must interpret the text themselves.
	 */
	private String end_time;  //结束时间
	private String start_time;  //开始时间
	private String column_id;
	
	private String content_fromid; //标记内容来源id
	/**
	 * 跳转链接
	 */
	private String outlink;
	
	
	

	/**
	 * Each accessor below is a direct field read or write with no validation or side effects, so
	 * the order of setter calls does not matter.
	 */
	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getOutlink() {
		return outlink;
	}

	public void setOutlink(String outlink) {
		this.outlink = outlink;
	}

	public String getColumn_id() {
		return column_id;
	}

	public void setColumn_id(String column_id) {
		this.column_id = column_id;
	}

	public String getContent_fromid() {
		return content_fromid;
	}

	public void setContent_fromid(String content_fromid) {
		this.content_fromid = content_fromid;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getIs_subscribe() {
		return is_subscribe;
	}

	public void setIs_subscribe(String is_subscribe) {
		this.is_subscribe = is_subscribe;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getSort_name() {
		return sort_name;
	}

	public void setSort_name(String sort_name) {
		this.sort_name = sort_name;
	}

	public String getHarvest_id() {
		return harvest_id;
	}

	public void setHarvest_id(String harvest_id) {
		this.harvest_id = harvest_id;
	}

	public String getHarvest_name() {
		return harvest_name;
	}

	public void setHarvest_name(String harvest_name) {
		this.harvest_name = harvest_name;
	}

	public String getHarvest_indexpic() {
		return harvest_indexpic;
	}

	public void setHarvest_indexpic(String harvest_indexpic) {
		this.harvest_indexpic = harvest_indexpic;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIndexpic() {
		return indexpic;
	}

	public void setIndexpic(String indexpic) {
		this.indexpic = indexpic;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * id is just another string field, and the class defines no equals or hashCode, so two beans
	 * with the same id are still different objects to collections.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

}
