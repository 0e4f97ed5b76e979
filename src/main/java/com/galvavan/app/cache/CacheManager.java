package com.galvavan.app.cache;

import android.content.Context;

/**
 * 数据缓存: list data is kept as files in the app's private file folder, one file per cache key.
 */
public class CacheManager {

	/**
	 * Whether a cache file has been written for this key.
	 */
	public static boolean isExistDataCache(Context context, String cachefile) {
		if (context == null) {
			return false;
		}
		return context.getFileStreamPath(cachefile).exists();
	}
}
