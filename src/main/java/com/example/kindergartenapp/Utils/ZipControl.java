/*
 * Packs the given files into one zip archive, each stored under its bare file name, with a comment
 * on the archive.
 */
package com.example.kindergartenapp.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 上传图片打包
 */
public class ZipControl {
	public ZipControl() {
	}

	/**
	 * 写入(或覆盖)zip 文件，每个文件一个条目，以文件名命名
	 */
	public void writeByApacheZipOutputStream(String[] files, String zipFilePath, String comment, Context context)
			throws FileNotFoundException, IOException {
		// FileOutputStream truncates an existing file, so an old archive at this path is replaced.
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFilePath));
		try {
			zos.setComment(comment);
			byte[] buf = new byte[8192];
			for (String path : files) {
				File file = new File(path);
				// Folders are dropped from entry names, so two files with the same name make
				// ZipOutputStream throw a ZipException for a duplicate entry.
				zos.putNextEntry(new ZipEntry(file.getName()));
				InputStream in = new FileInputStream(file);
				try {
					int len;
					while ((len = in.read(buf)) > 0) {
						zos.write(buf, 0, len);
					}
				} finally {
					in.close();
				}
				zos.closeEntry();
			}
		} finally {
			zos.close();
		}
	}
}
