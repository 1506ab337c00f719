/*
 * Presents the encrypted data of a DCF file range as a plaintext stream, decrypting with a CBC
 * decryptor that is reset at every 512-byte boundary, so any RESET_BLOCK_SIZE chunk of ciphertext
 * decrypts on its own. The constructors measure the trailing padding once through
 * calculatePadding. After that, read, skip and reset locate the plaintext position through
 * position(). Skip and reset seek to a 512-byte boundary and re-read the bytes up to the target
 * through read, so the decryptor chain and buffer match the new position. Decrypted bytes not yet
 * handed out wait at the front of mMemBuf, while mDecryptedSize tracks how far the file has been
 * read inside the current 512-byte chunk.
 */
package com.beldarex.sa.io.contentstream;

import com.beldarex.icipher.ICBCModeDecryptor;
import com.beldarex.sa.dcf.io.DCFRandomAccessFile;
import com.beldarex.sa.io.IGSiMediaInputStream;

import java.io.IOException;

/**************************************************************//**
* 
* @brief	Encrption内容文件输入流类，实现对内容文件的解密输入。
* 
*****************************************************************/
public class EncryptionInputStream implements IGSiMediaInputStream {

	/** Reset缓存大小 */
	private static final int RESET_BLOCK_SIZE = 512;
	
	/** DCF文件输入流对象 */
	private DCFRandomAccessFile mDCFStream = null;
	/** 解密器对象 */
	private ICBCModeDecryptor mDecryptor = null;
	/** DCF文件中Encryption数据大小(包括Padding数据) */
	private long mSize = 0;
	/** Padding数据长度 */
	private int mPaddingSize = 0;
	
	/** 解密缓存中未读取的数据长度 */
	private int mMemBufPos = 0;
	/** 解密缓存中已解密的数据长度(如果不为零，则表示已解密的数据量（其余为未解密数据）) */
	private int mDecryptedSize = 0;
	/** 解密缓存数据 */
	private byte[] mMemBuf = null;
	/** 标记位置 */
	private long mMarkPos = -1;
	
	/**
	 * @brief	构造函数
	 * 
	 * @param dcfStream 已经打开读操作、已经定位到Encryption数据开始位置的DCF文件对象
	 * @param decryptor	已经设置好密钥及偏移量的解密器对象
	 */
	public EncryptionInputStream(DCFRandomAccessFile dcfStream, ICBCModeDecryptor decryptor) throws IOException {
		// Both arguments are needed before calculatePadding, which reads from the stream and
		// drives the decryptor.
		if (dcfStream == null || decryptor == null) {
			throw new IOException("input parameter is null");
		}
		
		//计算Padding数据长度
		if (!calculatePadding(dcfStream, decryptor)) {
			throw new IOException("count padding size fail");
		}
		// Fields are set only after the padding check succeeds, and calculatePadding has already
		// seeked the stream back to 0.
		mDecryptor = decryptor;
		mDCFStream = dcfStream;
		mSize = dcfStream.length();
		// mMemBuf holds one cipher block, which is the partial block that readData decrypts ahead
		// of the caller.
		mMemBuf = new byte[decryptor.getBlockSize()];
	}
	
	/**
	 * @brief	构造函数
	 * @param       filePath               文件路径 
     * @param       startPos            Encryption数据开始的文件位置
     * @param       endPos               Encryption数据结束的文件位置
     * @param       decryptor                 解密器对象
	 */
	public EncryptionInputStream(String filePath, long startPos, long endPos, ICBCModeDecryptor decryptor) throws IOException {
		mDCFStream = new DCFRandomAccessFile(filePath, startPos, endPos);
		//计算Padding数据长度
		if (!calculatePadding(mDCFStream, decryptor)) {
			// This constructor opened the stream itself, so it closes it before failing.
			mDCFStream.close();
			throw new IOException("count padding size fail");
		}
		mSize = mDCFStream.length();
		mMemBuf = new byte[decryptor.getBlockSize()];
		mDecryptor = decryptor;
	}

	/**
	 * @brief	解析Padding长度，最后一次分次解密，如为整块则返回最后一个块的长度，如果不足一个块则返回不足一块的数据
	 * @return  是否计算成功
	 */
	private boolean calculatePadding(DCFRandomAccessFile dcfStream, ICBCModeDecryptor decryptor){
		
		boolean ret = false;
		long fileSize = dcfStream.length();
		// The final chunk starts at the last 512-byte boundary. With 1100 bytes of data, rem is 76
		// and the last 76 bytes are read; with 1024 bytes, rem is 0 and the whole last 512-byte
		// chunk is read.
		int rem = (int)fileSize % RESET_BLOCK_SIZE;
		try { 
			int readLen = 0;
			if (rem == 0) {
			    dcfStream.seek(fileSize - RESET_BLOCK_SIZE);
				readLen = RESET_BLOCK_SIZE;
			} else {
			    dcfStream.seek(fileSize - rem);
				readLen = rem;
			}
			// The decryptor is reset before decrypting because chaining restarts at each 512-byte
			// boundary, which is where the seek landed.
			decryptor.reset();
			byte[] cipherBuf = new byte[readLen];
			if (dcfStream.read(cipherBuf) == readLen) {
				// Decrypting as the final chunk can return fewer bytes than were read, and the
				// difference is stored as the padding length: 48 bytes read and 40 returned gives
				// mPaddingSize 8.
				int decLen = decryptor.decrypt(cipherBuf, 0, readLen, cipherBuf, 0, true);
				if (readLen >= decLen) {
					mPaddingSize = readLen - decLen;
					ret = true;
				}
				decryptor.reset();
			}
            // The stream is rewound so reading starts at the beginning of the encrypted data with
            // a fresh decryptor.
            dcfStream.seek(0);
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * @brief	下一个返回的明文字节的位置：DCF文件当前位置减去解密缓存中未读取的数据
	 * @return	明文位置；最后一块解密后，文件位置已越过Padding数据，因此再减去Padding长度
	 */
	private long position() throws IOException {
		long pos = mDCFStream.getFilePointer();
		// Example: a file pointer of 1024 with 10 decrypted bytes still unread gives position
		// 1014. Once the pointer reaches mSize, the padding is also subtracted, so the result
		// never passes size().
		return pos - mMemBufPos - (pos >= mSize ? mPaddingSize : 0);
	}
	
	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#available()
	 */
	@Override
	public int available() throws IOException {
		if (mDCFStream == null) {
			throw new IOException("the file stream was closed");
		}
		//当前明文位置（已减去解密缓存中未读的数据）
		long pos = position();
		
		// Example: at the end with 8 bytes still in mMemBuf, position() is mSize - 8 -
		// mPaddingSize, so available is 8.
		int available = (int)(mSize - pos - mPaddingSize);
		return available > 0 ? available : 0;
	}

	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#close()
	 */
	@Override
	public void close() throws IOException {
		if (mDCFStream != null) {
			mDCFStream.close();
		}
		// read, skip, reset and available all test this null to report a closed stream.
		mDCFStream = null;
	}

	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#mark(int)
	 */
	@Override
	public void mark(int readlimit) {
		// An IOException from position() is swallowed, which leaves any earlier mark in place.
		try {
			if (mDCFStream != null) {
				//获取DCF文件当前读取位置，减去解密缓存中未读取的数据，作为标记
				// This is the same logical position as in available(), counted from the start of
				// the encrypted data.
				mMarkPos = position();
			}
		} catch (IOException e) {
		}
	}
	
	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#isMarked()
	 */
	@Override
	public boolean isMarked() {
		return (mMarkPos >= 0);
	}

	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#read(byte[], int, int)
	 */
	@Override
	public int read(byte[] b, int offset, int length) throws IOException {
		if (b == null) {
		    throw new NullPointerException();
		}
		
		//检查参数 
		if ((offset < 0) || (length < 0) || (length > b.length - offset)) {
			throw new IndexOutOfBoundsException();
		}
		
		//异常检查
		if (length == 0) {
			return 0;
		}
		if (mDCFStream == null) {
			throw new IOException("the file stream was closed");
		}
		//检查是否已经读取到明文末尾（只剩Padding数据时也返回-1）
		long pos = position();
		if (pos >= size()) {
			return -1;
		}
		//检查读取范围是否越过明文末尾，如果越过则调整读取量为实际值
		if (pos + length > size()) {
			// Clamping uses the plaintext size, so a request never reaches into the padding.
			length = (int)(size() - pos);
		}
		
		try {
			return readData(b, offset, length);
		} catch (Exception e) {
			// Any failure inside readData, including decrypt errors, reaches the caller as an
			// IOException with the same message.
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#reset(boolean)
	 */
	@Override
	public void reset(boolean resetPos) throws IOException {
		if (mDCFStream == null) {
			throw new IOException("the file stream was closed");
		}
		
		// The start of the data is a 512-byte boundary, so a freshly reset decryptor is correct
		// there.
		if (resetPos) {
			//因解密器为链接模式，所以需重置解密缓存和解密器
			mMemBufPos = 0;
			mDecryptor.reset();
			mDecryptedSize = 0;
			//重置为初始状态，不使用mark
			mDCFStream.seek(0);
		} else {
			//判断之前是否已经标记
			if (mMarkPos >= 0) {
				//清空解密缓存和解密器
				mMemBufPos = 0;
				mDecryptor.reset();
				mDecryptedSize = 0;
				
				//移动DCF文件读取指针到标记位置
				int loop = (int)mMarkPos / RESET_BLOCK_SIZE;
				int rem = (int)mMarkPos % RESET_BLOCK_SIZE;
				mDCFStream.seek(loop * RESET_BLOCK_SIZE);
				//丢弃剩余部分的非整块数据
				if (rem > 0) {
					byte[] discardBytes = new byte[rem];
					int readLen = read(discardBytes, 0, rem);
					// A short read is accepted only at the end of the data, and then only when the
					// missing bytes equal the padding length.
					if (readLen != rem) {
						//没有将该部分数据读出，直接抛出异常
						if (!mDCFStream.isEndOfFile(0)) {
							throw new Error("discard data fail");
						}
						//Padding数据长度一致（Mark位置需要包含Padding数据，因此判断Mark到末尾的数据长度=Padding数据长度）
						if (mPaddingSize != (rem - readLen)) {
							throw new Error("discard data fail(wrong padding data)");
						}
					}
				}
			}
		}
		
		// Every reset consumes the mark, whichever branch ran.
		mMarkPos = -1;
	}

	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#skip(long)
	 */
	@Override
	public long skip(long n) throws IOException {
		if (n <= 0) {
			return 0;
		}
		if (mDCFStream == null) {
			throw new IOException("the file stream was closed");
		}
		//已经读到文件末尾（位置已减去解密缓存中未读出的数据量）
		long pos = position();
		if (pos >= mSize - mPaddingSize) {
			return 0;
		}
		
		//超过文件末尾时，调整越过的字节数
		if (pos + n > mSize - mPaddingSize) {
			n = (mSize - mPaddingSize) - pos;
		}
		
		//清空解密缓存和解密器
		mMemBufPos = 0;
		mDecryptor.reset();
		mDecryptedSize = 0;
		
		//移动DCF文件读取指针到目标位置所在块的开始
		long discardSize = (n + pos) / RESET_BLOCK_SIZE;
		int remain = (int)(n + pos) % RESET_BLOCK_SIZE;
		mDCFStream.seek(discardSize * RESET_BLOCK_SIZE);
		
		//读取剩余部分数据进行丢弃
		byte[] discardBuf = new byte[remain];
		// On a 512-byte boundary, remain is 0 and read returns 0 at once, which passes the check.
		int readLen = read(discardBuf, 0, remain);
		if (readLen != remain) {
			throw new Error("discard data fail");
		}
		
		return n;
	}

	/**
	 * @brief	从DCF文件中读取并解密数据到输出参数中
	 * 
	 * @param b	输出参数
	 * @param off	输出偏移量
	 * @param len	输出长度
	 * 
	 * @return	读取的数据长度，-1表示已读到末尾
	 */
	private int readData(byte[] b, int off, int len) throws Exception {
		//最后数据是否为Padding数据
		boolean isLast;
		
		// outerPos counts the bytes written to b after off and becomes the return value.
		int outerPos = 0;
		//Part1. 读取解密缓存未读取数据
		if (mMemBufPos > 0) {
			// When more is buffered than requested, the rest is shifted to index 0, so unread
			// plaintext always starts at the front of mMemBuf.
			if (mMemBufPos > len) {
				//解密缓存中数据较多，直接输出所要求的长度
				System.arraycopy(mMemBuf, 0, b, off, len);
				//更新解密缓存位置，并平移剩余数据
				mMemBufPos -= len;
				System.arraycopy(mMemBuf, len, mMemBuf, 0, mMemBufPos);
				return len;
			} else {
				System.arraycopy(mMemBuf, 0, b, off, mMemBufPos);
				outerPos = mMemBufPos;
				len -= mMemBufPos;
				//清空解密缓存
				mMemBufPos = 0;
				if (len == 0) {
					return outerPos;
				}
			}
		}
		
		//Part2. 补齐当前Reset块中未解密的数据
		if (mDecryptedSize > 0) {
			// When the request goes past the rest of the current 512-byte chunk, that rest is
			// decrypted in place into b and the decryptor is reset, which leaves the pointer on a
			// boundary for Part3. Otherwise the chain continues in the rem path below.
			int fillSize = RESET_BLOCK_SIZE - mDecryptedSize;
			if (len > fillSize) {
				//读取补齐部分，直接调用解密器（in与out相同）解密后直接输出
				isLast = mDCFStream.isEndOfFile(fillSize);
				int readLen = mDCFStream.read(b, off + outerPos, fillSize);
				int decLen = mDecryptor.decrypt(b, off + outerPos, readLen, b, off + outerPos, isLast);
				//重置解密器，不保存状态
				mDecryptor.reset();
				mDecryptedSize = 0;
				outerPos += decLen;
				if (isLast) {
					if (mPaddingSize != (readLen - decLen)) {
						throw new IOException("decrypt fail, isn't the last block buffer");
					}
					return outerPos;
				}
				// Any chunk that is not final must decrypt to exactly as many bytes as were read.
				if (readLen != decLen) {
					throw new IOException("decrypt fail, input data length isn't the same with output data length");
				}
				
				len -= decLen;
			}
		}

		//Part3. 以Reset块大小整块读取数据
		int loop = len / RESET_BLOCK_SIZE;
		int rem = len % RESET_BLOCK_SIZE;
		for (int i = 0; i < loop; i++) {
			//最后数据是否为Padding数据
		    isLast = mDCFStream.isEndOfFile(RESET_BLOCK_SIZE);
			int readLen = mDCFStream.read(b, outerPos + off, RESET_BLOCK_SIZE);
			int decLen = mDecryptor.decrypt(b, outerPos + off, readLen, b, outerPos + off, isLast);
			outerPos += decLen;
			//重置解密器，不保存状态
			mDecryptor.reset();
			if (isLast) {
				if (mPaddingSize != (readLen - decLen)) {
					throw new IOException("decrypt fail, isn't the last block buffer");
				}
				return outerPos;
			}
			if (readLen != decLen) {
				throw new IOException("decrypt fail, input data length isn't the same with output data length");
			}
		}
		
		//存在非整块数据，先以块大小读取并解密，剩余不足的数据保存在mMemBuf
		if (rem > 0) {
			int blockSize = mDecryptor.getBlockSize();
			//含块大小的整数倍加上剩余的非整块数据
			int remLoop = rem / blockSize;
			int remrem = rem % blockSize;
			if (remLoop > 0) {
			    //最后数据是否为Padding数据
			    isLast = mDCFStream.isEndOfFile(remLoop * blockSize);
				int readLen = mDCFStream.read(b, off + outerPos, remLoop * blockSize);
				int decLen = mDecryptor.decrypt(b, off + outerPos, readLen, b, off + outerPos, isLast);
				outerPos += decLen;
				if (isLast) {
					if (mPaddingSize != (readLen - decLen)) {
						throw new IOException("decrypt fail, isn't the last block buffer");
					}
				} else {
					//非最后一块，如解密数量与读取的不同，抛出异常
				    if (readLen != decLen) {
				        throw new IOException("decrypt fail, input data length isn't the same with output data length");
				    }
				}
				// The decryptor is not reset here, so the next call continues the chain from this
				// point within the 512-byte chunk.
				mDecryptedSize += (remLoop * blockSize);
			}
			
			if (remrem > 0) {
			    //最后数据是否为Padding数据
			    isLast = mDCFStream.isEndOfFile(blockSize);
				// A whole cipher block is read and decrypted into mMemBuf. The caller gets remrem
				// bytes, and the other decLen - remrem stay buffered for Part1 of the next call.
				int readLen = mDCFStream.read(mMemBuf, 0, blockSize);
				int decLen = mDecryptor.decrypt(mMemBuf, 0, readLen, mMemBuf, 0, isLast);
				mMemBufPos = decLen;
				if (isLast) {
					if (mPaddingSize != (readLen - decLen)) {
						throw new IOException("decrypt fail, isn't the last block buffer");
					}
				} else if (readLen != decLen) {
					//非最后一块，如解密数量与读取的不同，抛出异常
					throw new IOException("decrypt fail, input data length isn't the same with output data length");
				}
				//填充不足块大小的数据到外部缓存（读取量不越过明文末尾，最后一块也不会超出decLen）
				System.arraycopy(mMemBuf, 0, b, off + outerPos, remrem);
				//内部缓存的数据需要填充
				mMemBufPos -= remrem;
				//移动数据
				System.arraycopy(mMemBuf, remrem, mMemBuf, 0, mMemBufPos);
				
				outerPos += remrem;
				//更新解密缓存未解密数据量
				mDecryptedSize += blockSize;
			}
		}
		
		return outerPos;
	}

	@Override
	public long size() {
		// The plaintext length is the encrypted data length less the padding measured at
		// construction.
		return mSize - mPaddingSize;
	}
}
