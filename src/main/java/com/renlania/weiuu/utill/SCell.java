/*
 * Plain holder of five public int fields, with no behaviour.
 */
package com.renlania.weiuu.utill;

/** 
 * 小区详细信息工具类 
 */  
public class SCell {  
  
    public int LAC;  
    public int CID;  
    public int MCC;  
    public int MCCMNC;  
    public int MNC;  
}
