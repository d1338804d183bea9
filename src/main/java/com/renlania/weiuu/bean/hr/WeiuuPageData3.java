package com.renlania.weiuu.bean.hr;

/**
 * 分页请求 {currentPage, perPageCount, data}（我的礼包列表用）
 */
public class WeiuuPageData3<T> {
	private int currentPage;// 当前页
	private int perPageCount;// 每页条数
	private T data;// 查询条件

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setPerPageCount(int perPageCount) {
		this.perPageCount = perPageCount;
	}

	public void setData(T data) {
		this.data = data;
	}

}
