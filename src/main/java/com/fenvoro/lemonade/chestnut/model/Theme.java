/*
 * An immutable theme record that stores its state as the enum's int code, e.g. Applied becomes 2,
 * so native code receives a plain int.
 */
package com.fenvoro.lemonade.chestnut.model;

public class Theme {
	public final String id;
	public final String name;
	public final String icon;
	public final int state;

	/**
	 * A null state throws NullPointerException, since intEnumValue is read straight away.
	 */
	public Theme(String id, String name, String icon, State state) {
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.state = state.intEnumValue;
	}

	public enum State {
		Default(0),
		Downloaded(1),
		Applied(2);

		public final int intEnumValue;

		State(int intEnumValue) {
			this.intEnumValue = intEnumValue;
		}
	}
}
