/*
 * xUtils database entity mapped to the table HistoryChat, with an id, two name strings, last
 * message text, a message count and a long date.
 */
package com.renlania.weiuu.bean;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name = "HistoryChat")
public class HistoryChat implements Serializable { 
	@Transient
	private static final long serialVersionUID = 1L;
	 private int id;
	 private  String userName;
	 private String name;
	 private String lastMsg;
	 private int msgCount;
	 private long date;
}
