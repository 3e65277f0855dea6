/*
 * Resolves a directory for cached files: each getDir call picks the external storage root when it
 * is mounted and not read-only, otherwise the app cache directory, then creates subDir plus dir
 * beneath it. The choice is kept in external, so isExternal reports the root picked by the most
 * recent getDir call.
 */
package com.torranix.android.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileStorage {
	private static FileStorage inst = null; 
	private boolean external;
	private String subDir = "yunfu/";
	
	/**
	 * The instance is created on the first call, and the class lock keeps two threads from each
	 * creating one.
	 */
	public static FileStorage getInstance(){
		synchronized (FileStorage.class) {
			if(inst == null)
				inst = new FileStorage();
		}
		return inst;
	}
	private boolean isMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	private boolean isWritable()
	{
		return !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
	}
	public File getDir(Context context, String dir){
		File storage;
		if(isMounted() && isWritable()){
			storage = Environment.getExternalStorageDirectory();
			external = true;
		}else{
			storage = context.getCacheDir();
			external = false;
		}
		File target = null;
		if(storage != null){
			target = new File(storage.getAbsolutePath(), subDir + dir);
			if (!target.exists()) {
				target.mkdirs();
			}
		}
		return target;
	}
	public boolean isExternal(){
		return external;
	}
}
