package com.talvator.expression.db;

/**
 * One idiom category, as read from the cat table by Model.cursorToCat.
 */
public class Cat {
	private String id;
	private String title;
	private boolean is_selected = false;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public boolean getIs_selected() {
		return is_selected;
	}
}
