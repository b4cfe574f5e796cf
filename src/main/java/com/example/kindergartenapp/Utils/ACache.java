/*
 * Hands out one cache object per cache directory, always the ACache folder inside the app's cache
 * directory, creating the folder on first use.
 */
package com.example.kindergartenapp.Utils;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用缓存目录，每个目录一个实例
 */
public class ACache {
	private static Map<String, ACache> mInstanceMap = new HashMap<String, ACache>();
	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		cacheDir.mkdirs();
	}

	public static synchronized ACache get(Context ctx) {
		File f = new File(ctx.getCacheDir(), "ACache");
		// Keyed by absolute path, so later calls with the same cache directory return the first
		// object.
		ACache cache = mInstanceMap.get(f.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(f);
			mInstanceMap.put(f.getAbsolutePath(), cache);
		}
		return cache;
	}
}
