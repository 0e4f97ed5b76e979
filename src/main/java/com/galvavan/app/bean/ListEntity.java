/*
 * Common contract for paged results: each one exposes its parsed Entity items through getList.
 */
package com.galvavan.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 列表实体基类
 */
public interface ListEntity<T extends Entity> extends Serializable {

	public List<T> getList();

}
