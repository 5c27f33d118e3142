/*
 * Builds paths to two folders inside the app's private files directory and creates them with
 * mkdirs. Paths are recomputed from the Context on every call, and getFullPath joins a PathType
 * folder with a sub path using the same slash rule as the external storage paths.
 */
package com.allerio.apps.popcorn.common;

import android.content.Context;

import java.io.File;

/**
 * 내부 디렉토리를 관리하는 클래스
 */
public class InternalPath {

	public enum PathType {
		PATH_TYPE_IMAGE, PATH_TYPE_FILE
	};


	/**
	 * 디렉토리들을 생성한다.
	 */
	public static void initAllDir(Context context) {

		createAllDir(context);
	}

	/**
	 * 디렉토리들을 생성한다.
	 */
	public static void createAllDir(Context context) {
		String[] dirs = { getImagePath(context), getFilePath(context) };
		try {
			for (int i = 0; i < dirs.length; i++) {
				File dir = new File(dirs[i]);
				dir.mkdirs();
			}
		} catch (Exception e) {
		}
	}



	public static String getFullPath(Context context, PathType type) {
		return getFullPath(context, "", type);
	}

	public static String getFullPath(Context context, String subPath, PathType type) {
		String fullPath = null;
		{
			switch (type) {
			case PATH_TYPE_IMAGE:
				fullPath = getImagePath(context);
				break;
			case PATH_TYPE_FILE:
				// With no break, this last case still ends the switch; a type added after it would
				// need its own break.
				fullPath = getFilePath(context);
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append(fullPath);
		if (!subPath.startsWith("/")) {
			sb.append("/");
		}
		sb.append(subPath);
		return sb.toString();
	}


	public static String getImagePath(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/image";
	}

	public static String getFilePath(Context context) {
		// The PATH_TYPE_FILE folder is named "video" on disk, so file paths resolve under
		// ".../files/video".
		return context.getFilesDir().getAbsolutePath() + "/video";
	}



}
