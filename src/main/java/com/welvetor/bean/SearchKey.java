/*
 * One suggestion built by CategoryParser.parseKeywordList; it cannot be changed after
 * construction.
 */
package com.welvetor.bean;

/**
 * 搜索关键词提示
 */
public class SearchKey {
	private String keyword;

	public SearchKey(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}
}
