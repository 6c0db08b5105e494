package com.welvetor.download;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class FileDownloader {

	private boolean cancelled = false;

	/**
	 * 下载文件
	 * 
	 * @return 下载后的文件，路径为空时返回 null
	 * @throws IOException
	 */
	public Object downloadToFile(HttpEntity entity, ProgressListener listener,
			String filePath, boolean append) throws IOException {
		File dfile = null;
		FileOutputStream fos = null;
		// An empty or whitespace-only path returns null without touching the file system.
		if (TextUtils.isEmpty(filePath) || filePath.trim().length() == 0) {
			return dfile;
		}
		dfile = new File(filePath);
		if (!dfile.exists())
			dfile.createNewFile();
		long currentLength = 0; // 当前的长度
		if (cancelled) {
			return dfile;
		}
		InputStream input = null;
		try {
			if (append) {
				// Appending resumes, so the bytes already on disk count toward both the progress and
				// the total.
				currentLength = dfile.length();
				fos = new FileOutputStream(filePath, true);
			} else {
				fos = new FileOutputStream(filePath);
			}
			if (cancelled) {
				return dfile;
			}
			input = entity.getContent(); // 根据entity获得相应的输入流
			// 数据总长度 = 当前的长度 + 还需下载的长度; an unknown (negative) length reads to the end of
			// the stream.
			long length = entity.getContentLength() < 0 ? Long.MAX_VALUE : currentLength + entity.getContentLength();
			if (currentLength >= length)
				return dfile;
			if (cancelled) {
				return dfile;
			}
			int r = -1;
			final int BUFFER_SIZE = 1024;
			byte[] buffer = new byte[BUFFER_SIZE];
			// Reading stops at the expected total even if the stream has more, and stops earlier on
			// end of stream or cancel.
			while (!cancelled && currentLength < length) {
				if ((r = input.read(buffer, 0, BUFFER_SIZE)) <= 0) {
					break;
				}
				fos.write(buffer, 0, r); // 将读取的数据写入文件中
				currentLength += r; // 更新当前的长度
				// 通知读取进度
				listener.onProgress(length, currentLength, false);
			}
			listener.onProgress(length, currentLength, true);
			// Only a cancel that left the file short is an error. A cancel after the last byte still
			// returns the file.
			if (cancelled && currentLength < length) {
				throw new IOException("user stop download thread");
			}
			return dfile;
		} finally {
			// Closed on every way out: done, cancelled, nothing left or a failed read or write.
			if (input != null)
				input.close();
			if (fos != null)
				fos.close();
		}
	}

}
