/*
 * Carries one list item's video and content fields and lets Android pass it between components by
 * flattening it into a Parcel. writeToParcel writes the fields in a fixed sequence, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence and with the same
 * types, so the two methods must change together. Most fields are strings, position goes as an
 * int, and the nested picture object goes through Java serialization.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ListVideoBean implements Parcelable{
	
	/**
	 * This field is declared first but is written and read last, after site_id, because
	 * declaration order has no effect on the parcel layout.
	 */
	private String content_url;
	private String brief;
	
	private String url;
	/**
	 * This is the only int field and it is sent with writeInt, so reading it with readString
	 * instead would shift every later field.
	 */
	private int position;
	private String title;
	private String columnName;
	private String videoId;
	private String id;
	private String content_fromid; //标记内容来源id
	private String column_id;
	private String bundle_id;
	private String  currentPercent;
	private String  periocal;
	private String  module_id;
	/**
	 * It is written with writeSerializable, so IndexPicBean must be Serializable, and a null value
	 * comes back as null after the round trip.
	 */
	private IndexPicBean indexPicBean;
	
	/**
	 * 跳转链接
	 */
	private String outlink;
	private String publish_time;
    private String author;
    private String site_id;
	
	
	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent_fromid() {
		return content_fromid;
	}

	public void setContent_fromid(String content_fromid) {
		this.content_fromid = content_fromid;
	}

	public String getColumn_id() {
		return column_id;
	}

	public void setColumn_id(String column_id) {
		this.column_id = column_id;
	}

	public String getBundle_id() {
		return bundle_id;
	}

	public void setBundle_id(String bundle_id) {
		this.bundle_id = bundle_id;
	}

	public String getCurrentPercent() {
		return currentPercent;
	}

	public void setCurrentPercent(String currentPercent) {
		this.currentPercent = currentPercent;
	}

	public String getPeriocal() {
		return periocal;
	}

	public void setPeriocal(String periocal) {
		this.periocal = periocal;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public IndexPicBean getIndexPicBean() {
		return indexPicBean;
	}

	public void setIndexPicBean(IndexPicBean indexPicBean) {
		this.indexPicBean = indexPicBean;
	}

	public String getOutlink() {
		return outlink;
	}

	public void setOutlink(String outlink) {
		this.outlink = outlink;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSite_id() {
		return site_id;
	}

	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}

	 /**
	  * Zero tells Android that the parcel holds no file descriptors or other special objects.
	  */
	 @Override  
	    public int describeContents() {  
	        return 0;  
	    }  
	  
	    /**
	     * flags are ignored. For example, url is the first writeString here and the first
	     * readString in the constructor, so a new field must take the same position in both
	     * methods, or each later field receives its neighbour's value.
	     */
	    @Override  
	    public void writeToParcel(Parcel dest, int flags) {  
	        dest.writeString(url);  
			dest.writeInt(position);
			dest.writeString(title);
	        dest.writeString(columnName);  
	        dest.writeString(videoId); 
	        dest.writeString(id);
	        dest.writeString(content_fromid);  
	        dest.writeString(column_id);  
	        dest.writeString(bundle_id);  
	        dest.writeString(currentPercent);  
	        dest.writeString(periocal);  
	        dest.writeString(module_id);  
	        // Serializable data sits in the middle of the stream, so it must be read with
	        // readSerializable at the same point and cast back.
	        dest.writeSerializable(indexPicBean);
	        dest.writeString(outlink);
	        dest.writeString(publish_time);
	        dest.writeString(author);
	        dest.writeString(site_id);
	        dest.writeString(content_url);
	        dest.writeString(brief);
	    }  
	  
	    //用来处理对象的恢复  
	    //在这里要注意读取数据的顺序和类型要和写入时一致  
	    public static final Creator<ListVideoBean> CREATOR = new Creator<ListVideoBean>(){  
	  
	        // Rebuilds a bean by calling the Parcel constructor, which consumes the values in the
	        // order writeToParcel produced them.
	        public ListVideoBean createFromParcel(Parcel source) {  
	            return new ListVideoBean(source);  
	        }  
	  
	        // Returns an array of the requested size in which every slot is null, for Android to
	        // fill when it unparcels arrays.
	        public ListVideoBean[] newArray(int size) {  
	            return new ListVideoBean[size];  
	        }  
	  
	    };  
	  
	    //显示声明的构造函数  
	    public ListVideoBean(){  
	          
	    }  
	      
	        
	    /**
	     * Reads all 19 values in write order, so a field that is written but not read here would
	     * put every later read out of step.
	     */
	    protected ListVideoBean(Parcel in) { 
	        url = in.readString();  
	        position = in.readInt();  
	        title = in.readString();  
	        columnName = in.readString();  
	        videoId = in.readString(); 
	        id = in.readString();
	        content_fromid = in.readString();
	        column_id = in.readString();
	        bundle_id = in.readString();
	        currentPercent = in.readString();
	        periocal = in.readString();
	        module_id = in.readString();
	        // A mismatched order would put a different object here and make this cast throw
	        // ClassCastException.
	        indexPicBean = (IndexPicBean) in.readSerializable();
	        outlink = in.readString();
	        publish_time = in.readString();
	        author = in.readString();
	        site_id = in.readString();
	        content_url = in.readString();
	        brief = in.readString();
	    }  

}
