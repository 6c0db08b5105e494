/*
 * Serializable holder for one product. CategoryParser.parseList fills it from the API's JSON, and
 * GoodsDao stores it in table goods. Every field is a String except the local id. Prices and times
 * keep the text the API sent, and nothing in this class parses or checks them.
 */
package com.welvetor.bean;

import java.io.Serializable;

/**
 * 商品。id is the local row key; goodsId is the item id (num_iid). Times are seconds.
 */
public class Goods implements Serializable {
	/**
	 * null until a GoodsDao insert writes the new row id back through updateKeyAfterInsert.
	 */
	private Long id;
	/**
	 * Stored in column num_iid, the JSON key it is read from.
	 */
	private String goodsId;
	private String title;
	private String price;
	private String originalPrice;
	/**
	 * Stored in column coupon_price; startTime and endTime go to coupon_start_time and
	 * coupon_end_time.
	 */
	private String promoPrice;
	private String startTime;
	private String endTime;
	/**
	 * picUrl is kept as text; nothing in this class loads it.
	 */
	private String picUrl;
	private String url;
	private String shopType;
	private String typeId;

	/**
	 * Arguments follow GoodsDao's column order, so readEntity can pass cursor columns offset+0 to
	 * offset+11 straight through.
	 */
	public Goods(Long id, String goodsId, String title, String price, String originalPrice, String promoPrice,
			String startTime, String endTime, String picUrl, String url, String shopType, String typeId) {
		this.id = id;
		this.goodsId = goodsId;
		this.title = title;
		this.price = price;
		this.originalPrice = originalPrice;
		this.promoPrice = promoPrice;
		this.startTime = startTime;
		this.endTime = endTime;
		this.picUrl = picUrl;
		this.url = url;
		this.shopType = shopType;
		this.typeId = typeId;
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getGoodsId() { return goodsId; }
	public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getOriginalPrice() { return originalPrice; }
	public void setOriginalPrice(String originalPrice) { this.originalPrice = originalPrice; }
	public String getPromoPrice() { return promoPrice; }
	public void setPromoPrice(String promoPrice) { this.promoPrice = promoPrice; }
	public String getStartTime() { return startTime; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public String getEndTime() { return endTime; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
	public String getPicUrl() { return picUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getShopType() { return shopType; }
	public void setShopType(String shopType) { this.shopType = shopType; }
	public String getTypeId() { return typeId; }
	public void setTypeId(String typeId) { this.typeId = typeId; }
}
