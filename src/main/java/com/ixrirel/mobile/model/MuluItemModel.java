/*
 * Holds one menu entry with its name, PID, category, title colour, comment, small picture and
 * favourite flag, all as strings with plain accessors, each null until set.
 */
package com.ixrirel.mobile.model;

/**
 * 菜单item
 */
public class MuluItemModel {

	private String Name;
	private String PID;
	private String CategoryName;
	/**
	 * TitleColor is kept as received text, and nothing here checks its format. Turning it into a
	 * colour can therefore fail on bad or null input.
	 */
	private String TitleColor;
	private String Comment;
	private String SmallPicture;
	/**
	 * IsCollect is a string flag, not a boolean. No accepted values are fixed here, so callers
	 * must compare its text.
	 */
	private String IsCollect;//是否收藏
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPID() {
		return PID;
	}
	public void setPID(String pID) {
		PID = pID;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public String getTitleColor() {
		return TitleColor;
	}
	public void setTitleColor(String titleColor) {
		TitleColor = titleColor;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public String getSmallPicture() {
		return SmallPicture;
	}
	public void setSmallPicture(String smallPicture) {
		SmallPicture = smallPicture;
	}
	public String getIsCollect() {
		return IsCollect;
	}
	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}
}
