package com.beldarex.sa.io.contentstream;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;
import com.beldarex.sa.io.IGSiMediaInputStream;

import java.io.IOException;

/**************************************************************//**
* 
* @brief	Plain内容文件输入流类，实现对内容文件的输入。
* 
*****************************************************************/
public class PlainInputStream implements IGSiMediaInputStream {
	
	private DCFRandomAccessFile mDCFStream = null;
	private long mSize = 0l;
	private long mMarkPos = -1;
	
	/**
	 * @brief	构造函数
	 * @param       dcfStream               文件流
     * @throws IOException
	 */
	public PlainInputStream(DCFRandomAccessFile dcfStream) throws IOException {
		if (dcfStream == null) {
			throw new IOException("dcf stream is null");
		}
		mDCFStream = dcfStream;
		// The size is fixed at construction.
		mSize = mDCFStream.length();
	}
	
	/**
	 * @brief	构造函数
	 * @param       filePath               文件路径 
     * @param       startPos            Plain数据开始的文件位置
     * @param       endPos               Plain数据结束的文件位置
     * @throws IOException
	 */
	public PlainInputStream(String filePath, long startPos, long endPos) throws IOException {
		mDCFStream = new DCFRandomAccessFile(filePath, startPos, endPos);
		mSize = mDCFStream.length();
	}

	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#available()
	 */
	@Override
	public int available() throws IOException {
		if (mDCFStream == null) {
			throw new IOException("the stream was closed");
		}
		// The remaining count is cut to int and is never negative.
		int avaSize = (int)(mSize - mDCFStream.getFilePointer());
		return avaSize > 0 ? avaSize : 0;
	}

	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#close()
	 */
	@Override
	public void close() throws IOException {
		if (mDCFStream != null) {
			mDCFStream.close();
		}
		mDCFStream = null;
	}

	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#mark(int)
	 */
	@Override
	public void mark(int readlimit) {
		if (mDCFStream != null) {
			try {
				long pos = mDCFStream.getFilePointer();
				// A mark is taken only while the pointer is below length(); otherwise any
				// earlier mark is dropped. VoiceBookInputStream relies on this so the mark lands in
				// the part being read.
				if (pos >= 0 && pos < mDCFStream.length()) {
					mMarkPos = pos;
				} else {
					mMarkPos = -1;
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#isMarked()
	 */
	@Override
	public boolean isMarked() {
		return mMarkPos >= 0;
	}

	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#read(byte[], int, int)
	 */
	@Override
	public int read(byte[] b, int offset, int length) throws IOException {
		if (mDCFStream == null) {
			throw new IOException("the stream was closed");
		}
		// There are no range checks here; the arguments go straight to DCFRandomAccessFile.
		return mDCFStream.read(b, offset, length);
	}

	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#reset(boolean)
	 */
	@Override
	public void reset(boolean resetPos) throws IOException {
		if (mDCFStream == null) {
			throw new IOException("the stream was closed");
		}
		
		if (resetPos) {
			mDCFStream.seek(0);
		} else if (mMarkPos >= 0) {
			// With resetPos false and no mark, the position stays.
			mDCFStream.seek(mMarkPos);
		}
		mMarkPos = -1;
	}

	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#skip(long)
	 */
	@Override
	public long skip(long n) throws IOException {
		if (mDCFStream == null) {
			throw new IOException("the stream was closed");
		}
		// n is cut to int, and the result is whatever skipBytes reports.
		return mDCFStream.skipBytes((int)n);
	}

	@Override
	public long size() {
		return mSize;
	}

}
