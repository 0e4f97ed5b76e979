package com.galvavan.app.bean;

import java.io.Serializable;

/**
 * 实体基类: beans travel in Intents and Bundles, so every one is Serializable.
 */
public abstract class Entity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 until set. The list parsers shown never set it.
	 */
	protected int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
