/*
 * A theme extended with author, description and screenshot URLs; the screenshots array is kept by
 * reference, so later writes to it by the caller show through.
 */
package com.fenvoro.lemonade.chestnut.model;

public class ThemeDetail extends Theme {
	public final String author;
	public final String description;
	public final String[] screenshots;

	public ThemeDetail(String id, String name, String icon, State state,
			String author, String description, String[] screenshots) {
		super(id, name, icon, state);
		this.author = author;
		this.description = description;
		this.screenshots = screenshots;
	}
}
