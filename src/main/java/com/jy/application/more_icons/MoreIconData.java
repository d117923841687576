package com.jy.application.more_icons;

public class MoreIconData {
	public String id;
	public String name;
	public String url;
	public String dev;

	/**
	 * Argument order is name, id, dev, not the field order.
	 */
	public MoreIconData(String name, String id, String dev) {
		this.id = id;
		this.name = name;
		this.dev = dev;
		// preview image is looked up by package id
		url = "https://files.example/u/00000000/Icon%20Changer/icon/" + id + ".png";
	}
}
