package com.android.dress.library.simple.bean;

/**
 * One menu button: its name (a dress category or a setting) and its images.
 */
public class MenuItemBean {
	private int order;
	private String name;
	private String[] textures;

	public MenuItemBean(String name, String[] textures) {
		this(0, name, textures);
	}

	public MenuItemBean(int order, String name, String[] textures) {
		this.order = order;
		this.name = name;
		this.textures = textures;
	}

	public int getOrder() {
		return order;
	}

	public String getName() {
		return name;
	}

	public String[] getTextures() {
		return textures;
	}
}
