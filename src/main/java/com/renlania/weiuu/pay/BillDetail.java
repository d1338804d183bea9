/*
 * Plain serializable record of one purchase, with every value kept as a string.
 * HttpUtil.getCBillNo copies all fields except productUrl into the bill JSON, and WeiuuPay hands
 * productName and realPrice to the payment step.
 */
package com.renlania.weiuu.pay;

import java.io.Serializable;

/**
 * realPrice must parse as a number for the Tenpay path, because getToken runs it through
 * Float.valueOf.
 */
public class BillDetail implements Serializable {
	  
	private static final long serialVersionUID = 1L;  
	/** 
     * 用户游戏id
     */  
    public String gameId;  
      
    /** 
     * 商品ID
     */  
    public String productId;  
      
    /** 
     * 商品名称
     */  
    public String productName;  
      
    /** 
     * 产品单价
     */  
    public String productPrice;  
      
    /** 
     * 产品折扣
     */  
    public String productDiscount;  
      
    /** 
     * 折扣后的价格
     */  
    public String realPrice;  
      
    /** 
     * 产品数量
     */  
    public String productNum;  
      
    /** 
     * 该次消费流水的总金额
     */  
    public String totalMoney;  
  
    /** 
     * 游戏图标链接【该商品的游戏图标】
     */
    public String productUrl;
}
