/*
 * Plain holder for one category entry. CategoryParser.parse builds these, leaving id null and
 * filling the other fields from JSON strings.
 */
package com.welvetor.bean;

/**
 * 分类。mid "0" marks a category, any other mid a special; imgId names the drawable
 * item_category_&lt;imgId&gt; or item_special_&lt;imgId&gt;.
 */
public class Category {
	/**
	 * null for entries built by CategoryParser.
	 */
	private Long id;
	private String name;
	private String cid;
	private String pid;
	/**
	 * Compared as text: "0" marks a category, so a value such as "00" would count as a special.
	 */
	private String mid;
	private String imgId;

	public Category(Long id, String name, String cid, String pid, String mid, String imgId) {
		this.id = id;
		this.name = name;
		this.cid = cid;
		this.pid = pid;
		this.mid = mid;
		this.imgId = imgId;
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCid() { return cid; }
	public void setCid(String cid) { this.cid = cid; }
	public String getPid() { return pid; }
	public void setPid(String pid) { this.pid = pid; }
	public String getMid() { return mid; }
	public void setMid(String mid) { this.mid = mid; }
	public String getImgId() { return imgId; }
	public void setImgId(String imgId) { this.imgId = imgId; }
}
