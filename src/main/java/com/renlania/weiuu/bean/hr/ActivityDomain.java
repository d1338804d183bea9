package com.renlania.weiuu.bean.hr;

/**
 * 活动数据（getActivies.json 的 data 是广告列表，此类未被填充）
 */
public class ActivityDomain {
}
