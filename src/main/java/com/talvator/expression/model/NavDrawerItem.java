package com.talvator.expression.model;

/**
 * One row of the navigation drawer: its title and icon.
 */
public class NavDrawerItem {
	private String title;
	private int icon;

	public NavDrawerItem(String title, int icon, boolean isCounterVisible, String count) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
