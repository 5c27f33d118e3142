/*
 * Builds absolute paths under one app folder on shared external storage and prepares its
 * subfolders. Every path field is derived once, when the class loads, from the external storage
 * root, so later assignments to APP_EXTERNAL_PATH do not change IMAGE or the other subfolder
 * fields. The first initAllDir call in a process removes the hidden and old live trees, and every
 * call then recreates the subfolders and sets the .nomedia markers. The getFullPath overloads map
 * a PathType to its folder and join a sub path.
 */
package com.allerio.apps.popcorn.common;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ExternalPath {
	public enum PathType {
		PATH_TYPE_HIDDEN, PATH_TYPE_IMAGE, PATH_TYPE_FILE, PATH_TYPE_VIDEO, PATH_TYPE_VIDEOUPLOAD, PATH_TYPE_LIVE, PATH_TYPE_NONE
	};

	private final static String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static String APP_EXTERNAL_PATH = externalRoot + "/Weldedex";

	/**
	 * 이미지 저장 경로
	 */
	public static String IMAGE = APP_EXTERNAL_PATH + "/image";
	public static String FILE = APP_EXTERNAL_PATH + "/file";
	public static String VIDEO = APP_EXTERNAL_PATH + "/video";
	public static String VIDEO_UPLOAD = APP_EXTERNAL_PATH + "/videoupload";
	public static String HIDDEN = APP_EXTERNAL_PATH + "/.hidden";

	public static String LIVE = APP_EXTERNAL_PATH + "/.livetemp";
	public static String OLDLIVE = APP_EXTERNAL_PATH + "/.live";
	public static String NONE = APP_EXTERNAL_PATH;

	/**
	 * 디렉토리 초기화 여부 과거의 잔재에 의해 디렉토리가 초기화 되었는지의 여부를 저장한다.
	 */
	private static boolean dirsInitialized = true;

	private static String noMediaSuffix = "/.nomedia";

	/**
	 * 디렉토리 초기화하고 새로 생성한다.
	 */
	public static void initAllDir() {
		// The flag starts true and is cleared before deleting, so only the first call per process
		// wipes HIDDEN and OLDLIVE, even if that deletion throws.
		if (dirsInitialized) {
			dirsInitialized = false;
			try {
				deleteDirectoryTree(HIDDEN);
				deleteDirectoryTree(OLDLIVE);
			} catch (Exception e) {
			}
		}
		createAllDir();
	}

	/**
	 * 디렉토리들을 생성한다.
	 */
	public static void createAllDir() {
		// Each directory is created with mkdirs, which does nothing when the directory already
		// exists.
		String[] dirs = { IMAGE, FILE, VIDEO, VIDEO_UPLOAD, HIDDEN, LIVE };
		try {
			for (int i = 0; i < dirs.length; i++) {
				File dir = new File(dirs[i]);
				dir.mkdirs();
			}
		} catch (Exception e) {
		}
		try {
			// A .nomedia file makes Android's media scanner skip a folder, so the image folder is
			// kept out of media listings while the hidden and live folders have their markers
			// removed.
			removeNoMediaFileifExist(HIDDEN);
			removeNoMediaFileifExist(LIVE);
			createNoMediaFile(IMAGE);// image 하단엔 .nomedia 파일을 넣는다.
		} catch (Exception e) {
		}
	}

	/**
	 * 디렉토리 트리를 삭제하는 메소드. 주의 : dirsInitialized에 의해 초기화 한번만 시키도록 한다.
	 * 
	 * @param path
	 */
	private static void deleteDirectoryTree(String path) {
		File dir = new File(path);
		// listFiles returns null for a missing path or a non-directory; then nothing is deleted,
		// not even the path itself.
		File[] item = dir.listFiles();
		if (item != null) {
			for (File tmp : item) {
				if (tmp.isDirectory()) {
					deleteDirectoryTree(tmp.getAbsolutePath());
				} else {
					tmp.delete();
				}
			}
			// File.delete only removes an empty directory, which is why the children are deleted
			// first, depth-first.
			dir.delete();
		}
	}

	public static void removeNoMediaFileifExist(String path) {
		try {
			File noMedia = new File(path + noMediaSuffix);
			if (noMedia.isFile()) {
				noMedia.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void createNoMediaFile(String path) {
		try {
			File noMedia = new File(path + noMediaSuffix);
			if (!noMedia.exists()) {
				noMedia.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getFullPath(PathType type) {
		return getFullPath("", type);
	}

	public static String getFullPath(String subPath, PathType type) {
		String fullPath = null;
		{
			switch (type) {
			case PATH_TYPE_HIDDEN:
				fullPath = ExternalPath.HIDDEN;
				break;
			case PATH_TYPE_IMAGE:
				fullPath = ExternalPath.IMAGE;
				break;
			case PATH_TYPE_FILE:
				fullPath = ExternalPath.FILE;
				break;
			case PATH_TYPE_VIDEO:
				fullPath = ExternalPath.VIDEO;
				break;
			case PATH_TYPE_VIDEOUPLOAD:
				fullPath = ExternalPath.VIDEO_UPLOAD;
				break;
			case PATH_TYPE_LIVE:
				fullPath = ExternalPath.LIVE;
				break;
			case PATH_TYPE_NONE:
				fullPath = ExternalPath.NONE;
				break;
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append(fullPath);
		// A leading slash is not doubled, and an empty sub path leaves a trailing slash: "a.jpg"
		// with PATH_TYPE_IMAGE gives ".../Weldedex/image/a.jpg", and the one-argument overload
		// gives ".../Weldedex/image/".
		if (!subPath.startsWith("/")) {
			sb.append("/");
		}
		sb.append(subPath);
		return sb.toString();
	}

	public static String getHiddenPathFileName(String fileName) {
		if (fileName.startsWith("/")) {
			return HIDDEN + fileName;
		} else {
			return HIDDEN + "/" + fileName;
		}
	}

	public static String getHiddenPath() {
		return HIDDEN;
	}

	public static String getVideoPath() {
		return VIDEO;
	}

	public static String getLivePath() {
		return LIVE;
	}

	public static Boolean isExternalStorage() {
		Boolean bl = false;
		// A plain file occupying the app folder's name is deleted, and the folder is created in
		// its place; the result is true only when a directory exists at that path afterwards.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(APP_EXTERNAL_PATH);
			if (file.exists()) {
				if (file.isDirectory()) {
					bl = true;
				} else {
					file.delete();
				}
			}
			if (!bl) {
				if (file.mkdirs() && file.isDirectory()) {
					bl = true;
				}
			}
		}
		return bl;
	}

	public static Uri getUriForFile(Context context, File file) {
		// FileProvider only resolves this authority if a provider with the same authority is
		// declared for the app.
		return FileProvider.getUriForFile(context, "com.pelridor.minihompy.fileprovider", file);
	}
}
