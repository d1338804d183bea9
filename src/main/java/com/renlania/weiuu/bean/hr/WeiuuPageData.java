package com.renlania.weiuu.bean.hr;

/**
 * 分页请求/返回的外壳 {currentPage, perPageCount, totalCount, statuscode, message, data}。
 * Extends WeiuuData because the controller hands parsed page data back as WeiuuData.
 */
public class WeiuuPageData<T> extends WeiuuData<T> {
	private int currentPage;// 当前页
	private Integer perPageCount;// 每页条数，不设则由服务端决定
	private int totalCount;// 总页数

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setPerPageCount(Integer perPageCount) {
		this.perPageCount = perPageCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

}
