/*
 * Wraps the Universal Image Loader singleton, holding shared DisplayImageOptions presets and small
 * helpers over its disk cache. The synchronous helpers never download. They read what is already
 * cached and, on a miss, start a background fetch thread so a later call can succeed, which is how
 * the chat formatter gets gift and emoticon images. ImageLoader must be initialized before any
 * method here is used.
 */
package com.hd.chat.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.hd.log.Logger;
import com.hd.wiwi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ImageLoaderUtil {

	/**
	 * fadeOptions, avatarFadeOptions, cacheFadeOptions, thumbFadeOptions, photoOptions and
	 * listFadeOptions have identical settings but are separate objects, so changing one leaves the
	 * others alone. They show the default avatar while loading, on failure and for an empty URI.
	 * They cache in memory and on disk, decode as RGB_565 (2 bytes per pixel, no alpha) and fade
	 * in over 300 ms.
	 */
	public static final DisplayImageOptions 
	fadeOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.ic_default_avatar)
	.showImageOnFail(R.drawable.ic_default_avatar)
	.showImageOnLoading(R.drawable.ic_default_avatar)
	.cacheOnDisk(true).cacheInMemory(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new FadeInBitmapDisplayer(300))
	.build();

	public static final DisplayImageOptions
	avatarFadeOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.ic_default_avatar)
	.showImageOnFail(R.drawable.ic_default_avatar)
	.showImageOnLoading(R.drawable.ic_default_avatar)
	.cacheOnDisk(true).cacheInMemory(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new FadeInBitmapDisplayer(300))
	.build();

	public static final DisplayImageOptions 
	cacheFadeOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.ic_default_avatar)
	.showImageOnFail(R.drawable.ic_default_avatar)
	.showImageOnLoading(R.drawable.ic_default_avatar)
	.cacheOnDisk(true).cacheInMemory(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new FadeInBitmapDisplayer(300))
	.build();

	public static final DisplayImageOptions
	thumbFadeOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.ic_default_avatar)
	.showImageOnFail(R.drawable.ic_default_avatar)
	.showImageOnLoading(R.drawable.ic_default_avatar)
	.cacheOnDisk(true).cacheInMemory(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new FadeInBitmapDisplayer(300))
	.build();

	/**
	 * These match the fade presets except for the fade-in; defaultOptions has the same settings.
	 */
	public static final DisplayImageOptions
	plainOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.ic_default_avatar)
	.showImageOnFail(R.drawable.ic_default_avatar)
	.showImageOnLoading(R.drawable.ic_default_avatar)
	.cacheOnDisk(true).cacheInMemory(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();

	/**
	 * The gift presets use the gift_d placeholder and keep the loader's default bitmap config, so
	 * transparency is kept.
	 */
	public static final DisplayImageOptions
	giftOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.gift_d)
	.showImageOnFail(R.drawable.gift_d)
	.showImageOnLoading(R.drawable.gift_d)
	.cacheOnDisk(true).cacheInMemory(true)
	.build();

	public static final DisplayImageOptions
	giftIconOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.gift_d)
	.showImageOnFail(R.drawable.gift_d)
	.showImageOnLoading(R.drawable.gift_d)
	.cacheOnDisk(true).cacheInMemory(true)
	.build();
	
	public static final DisplayImageOptions
	iconOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.ic_default_avatar)
	.showImageOnFail(R.drawable.ic_default_avatar)
	.showImageOnLoading(R.drawable.ic_default_avatar)
	.cacheOnDisk(true).cacheInMemory(true)
	.build();

	public static final DisplayImageOptions
	photoOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.ic_default_avatar)
	.showImageOnFail(R.drawable.ic_default_avatar)
	.showImageOnLoading(R.drawable.ic_default_avatar)
	.cacheOnDisk(true).cacheInMemory(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new FadeInBitmapDisplayer(300))
	.build();

	public static final DisplayImageOptions
	listFadeOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.ic_default_avatar)
	.showImageOnFail(R.drawable.ic_default_avatar)
	.showImageOnLoading(R.drawable.ic_default_avatar)
	.cacheOnDisk(true).cacheInMemory(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new FadeInBitmapDisplayer(300))
	.build();

	/**
	 * Held in memory only and drawn through RoundedBitmapDisplayer with a corner radius of 360 px.
	 */
	public static final DisplayImageOptions
	roundedOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.gift_d)
	.showImageOnFail(R.drawable.gift_d)
	.showImageOnLoading(R.drawable.gift_d)
	.cacheOnDisk(false).cacheInMemory(true)
	.displayer(new RoundedBitmapDisplayer(360))
	.build();

	public static final DisplayImageOptions
	defaultOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.ic_default_avatar)
	.showImageOnFail(R.drawable.ic_default_avatar)
	.showImageOnLoading(R.drawable.ic_default_avatar)
	.cacheOnDisk(true).cacheInMemory(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();

	/**
	 * No placeholder images are set for these two presets.
	 */
	public static final DisplayImageOptions
	recordIconOptions = new DisplayImageOptions.Builder()
	.cacheOnDisk(true).cacheInMemory(true)
	.build();

	public static final DisplayImageOptions
	memoryFadeOptions = new DisplayImageOptions.Builder()
	.cacheOnDisk(true).cacheInMemory(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new FadeInBitmapDisplayer(300))
	.build();


	/**
	 * Decodes the disk-cached image for url; when nothing could be decoded,
	 * a background fetch is started and null is returned.
	 */
	public static Bitmap loadBitmapSync(String url){
		// decodeFile returns null when the cached file is missing or cannot be decoded, and that
		// also starts the fetch. Decoding runs on the calling thread at full size, so the chat
		// formatter scales afterward. This method starts a new thread on every miss. Any exception
		// is logged and null is returned.
		Bitmap bm = null;	
		try{
			File cached = ImageLoader.getInstance().getDiskCache().get(url);
			bm = cached == null ? null : BitmapFactory.decodeFile(cached.getAbsolutePath());
			if(bm == null)
			new ImageFetchThread(url).start();
		}catch(Exception e){
			Logger.log("loadImageSync fail" + url);
		}
		return bm;
	}
	
	public static ImageLoader getImageLoader(){
		return ImageLoader.getInstance();
	}

	public static void display(String url, ImageView imageView, DisplayImageOptions options){
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static void loadImage(String url, ImageLoadingListener listener){
		// Uses memoryOnlyOptions, which caches both in memory and on disk. The listener receives
		// the result asynchronously.
		ImageLoader.getInstance().loadImage(url, memoryOnlyOptions, listener);
	}

	/**
	 * Returns the disk cache file for url; when there is none, a background fetch is started.
	 */
	public static File getCachedFile(String url){
		// The file is returned without checking that it exists; isCached performs that check.
		File bm = null;	
		try{
			bm = ImageLoader.getInstance().getDiskCache().get(url);
			if(bm == null)
			new FileFetchThread(url).start();
		}catch(Exception e){
			Logger.log("loadImageSync fail" + url);
		}
		return bm;
	}

	public static boolean isCached(String url){
		try{
			File bm = ImageLoader.getInstance().getDiskCache().get(url);
			// A null cache entry throws inside the try and ends as false, so only an existing
			// regular file counts as cached.
			return (bm.exists() && !bm.isDirectory())? true : false;
		}catch(Exception e){
		}
		return false;
	}

	public static void removeCache(String url){
		try{
			// Only the disk copy is deleted; a bitmap already in the memory cache is left
			// untouched.
			File bm = ImageLoader.getInstance().getDiskCache().get(url);
			if(bm != null && bm.exists())
				bm.delete();
		}catch(Exception e){
		}
	}

	/**
	 * Build cache
	 */
	public static void preload(String url){
		// Fills the disk cache without keeping the bitmap in memory, and no listener is notified.
		ImageLoader.getInstance().loadImage(url, diskOnlyOptions, null);
	}

	/**
	 * These private presets are read only inside methods, so declaring them after those methods
	 * does not affect initialization order.
	 */
	private static final DisplayImageOptions diskOnlyOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(false)
	.cacheOnDisk(true)
	.build();

	private static final DisplayImageOptions memoryOnlyOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.build();
}
