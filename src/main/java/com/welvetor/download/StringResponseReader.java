/*
 * Reads an HTTP entity's whole body into memory in 1 KB chunks and decodes it with the given
 * charset, reporting progress to an optional listener after each chunk and once more at end of
 * stream.
 */
package com.welvetor.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class StringResponseReader {

	/**
	 * 通过httpentity转换读取字符串
	 * 
	 * @return 读取的字符串，entity为空时返回 null
	 * @throws IOException
	 */
	public Object readToString(HttpEntity entity, ProgressListener listener,
			String charSet) throws IOException {
		if (entity != null) {
			final int BUFFER_SIZE = 1024;
			byte[] data = null;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			// Negative when the length is unknown; it is passed to the listener unchanged and does
			// not limit reading, which stops only at end of stream.
			long length = entity.getContentLength(); // 数据总长
			long currentLength = 0; // 当前的长度
			int r = -1;
			InputStream input = entity.getContent(); // 根据entity获得相应的输入流
			while ((r = input.read(buffer)) != -1) {
				bos.write(buffer, 0, r); // 将读取的数据写入缓冲区
				currentLength += r; // 更新当前的长度
				// 通知读取进度
				if (listener != null)
					listener.onProgress(length, currentLength, false);
			}
			if (listener != null)
				listener.onProgress(length, currentLength, true);
			data = bos.toByteArray(); // 从ByteArrayOutputStream中得到数据
			bos.close();
			input.close();
			// charSet must name a supported charset, or UnsupportedEncodingException is thrown.
			return new String(data, charSet);
		}
		return null;
	}

}
