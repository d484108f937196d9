/*
 * A mutable speed-dial entry with public fields, returned to native code through SpeedDialManager.
 */
package com.fenvoro.lemonade.chestnut.model;

public class SpeedDial {
	public String productId;
	public String name;
	public String url;
	public String coverImageUrl;
	public boolean readOnly;

	public SpeedDial() {
	}

	/**
	 * Copies each field, so later changes to the new entry do not affect the source; a null
	 * argument throws NullPointerException.
	 */
	public SpeedDial(SpeedDial speedDial) {
		this.productId = speedDial.productId;
		this.name = speedDial.name;
		this.url = speedDial.url;
		this.coverImageUrl = speedDial.coverImageUrl;
		this.readOnly = speedDial.readOnly;
	}
}
