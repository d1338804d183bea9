package com.renlania.weiuu.bean.hr;

/**
 * 用户（接口数据：好友、邀请列表，及以用户id查询的请求）
 */
public class User {
	private Integer id;// 用户ID
	private String username;// 用户名
	private String pwd;// 密码
	private String nickName;// 昵称
	private String img;// 头像
	private Integer inviteUid;// 邀请人ID

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImg() {
		return img;
	}

	public void setInviteUid(Integer inviteUid) {
		this.inviteUid = inviteUid;
	}

}
