package com.tencent.ysdk.module.user;

/**
 * Stand-in for part of Tencent's YSDK, a sign-in and billing service that no registry serves: only the members this library calls.
 */
public class PersonInfo {
	public String nickName = "";
	public String openId = "";
	public String userId = "";
	public String gender = "";
	public String pictureSmall = "";
	public String pictureMiddle = "";
	public String pictureLarge = "";
	public String province = "";
	public String city = "";
	public String country = "";
}
