package com.velmerex.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamTool {
	/**
	 * 读取输入流的全部数据
	 */
	public static byte[] read(InputStream inputStream) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Reads to end of stream. An empty stream gives an empty array, and the stream is not
		// closed here.
		while ((len = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
