/*
 * Builds display settings for the Universal Image Loader and hands out its shared loader. The two
 * option factories differ only in the drawable shown while loading, for an empty URI and on
 * failure. Both skip memory caching, keep images on disk, honour EXIF orientation, stretch to the
 * target size and fade in over 100 ms.
 */
package com.galvavan.app.util;

import com.galvavan.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageLoaderUtil {
	static com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	DisplayImageOptions options;
	
	/**
	 * Each call builds a new options object, so callers may keep the result and reuse it.
	 */
	public static DisplayImageOptions initOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.list_dface)
		.showImageForEmptyUri(R.drawable.list_dface)
		.showImageOnFail(R.drawable.list_dface)
		.cacheInMemory(false)  //是否加入内存
		.cacheOnDisk(true) //加入磁盘
		.considerExifParams(true) 
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new FadeInBitmapDisplayer(100))
		.build();
		
		return options;
		
	}
	
	/**
	 * Same settings as initOptions, with the welcome drawable as the placeholder in all three
	 * cases.
	 */
	public static DisplayImageOptions initOptionsByHome(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.welcome)
		.showImageForEmptyUri(R.drawable.welcome)
		.showImageOnFail(R.drawable.welcome)
		.cacheInMemory(false)  //是否加入内存
		.cacheOnDisk(true) //加入磁盘
		.considerExifParams(true) 
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new FadeInBitmapDisplayer(100))
		.build();
		return options;
		
	}
	
	
	
	/**
	 * Returns the library singleton and also stores it in the static field.
	 */
	public static com.nostra13.universalimageloader.core.ImageLoader ImageLoader(){
		return imageLoader=com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		
	}
	
	

}
