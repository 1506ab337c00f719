/*
 * Serves the content of a container holding a single data block as a stream. At construction it
 * picks a PlainInputStream or an EncryptionInputStream according to the current ContentMode, then
 * forwards stream calls to that one inner stream. The base ContentInputStream constructor runs
 * first with the rights object, permission and key file, and its getDecryptor supplies the
 * decryptor for the encrypted case.
 */
package com.beldarex.sa.io.contentstream;

import com.beldarex.icipher.ICBCModeDecryptor;
import com.beldarex.sa.IllegalP12FileException;
import com.beldarex.sa.NOPermissionException;
import com.beldarex.sa.RO;
import com.beldarex.sa.dcf.base.OMADRMContainer;
import com.beldarex.sa.dcf.base.OMADRMContentObject;
import com.beldarex.sa.io.IGSiMediaInputStream;
import com.beldarex.sa.keystore.IKeyFile;

import java.io.IOException;

/**************************************************************//**
* 
* @brief	只包含一个Encryption Box的PDF内容文件输入流，
*                 通过读取内容文件中相应数据并交由解密操作完成换后，再输出使用者
* 
*****************************************************************/
public class PDFInputStream extends ContentInputStream {
	/** 数据和操作流  */
	private IGSiMediaInputStream mStream;
	
	/**
	 * @brief	构造函数
	 * @param container    内容容器
     * @param ro           权限对象
     * @param permission   权限
     * @param keyfile      密钥文件
     * @throws IllegalP12FileException, NOPermissionException, IOException 
	 */
	public PDFInputStream(OMADRMContainer container, RO ro, int permission, IKeyFile keyfile)
				throws IllegalP12FileException, NOPermissionException, IOException {
		super(container, ro, permission, keyfile);
		
		// ContentMode is read through a static getter, so the choice follows whatever mode is
		// current when this constructor runs.
		if (ContentMode.getMode() == ContentMode.PLAIN) {
			mStream = new PlainInputStream(container.getContentObject().getDataStream());
		} else if (ContentMode.getMode() == ContentMode.ENCRYPTION) {
			//获取解析好的内容文件、解密器对象
			OMADRMContentObject contentObject = container.getContentObject();
			ICBCModeDecryptor decryptor = super.getDecryptor(container.getContentHeaders().getCommonHeaders().getContentID(), 
					container.getContentObject(), ro, keyfile);
			// A null decryptor is reported as an IOException before any stream is built.
			if (decryptor == null) {
				throw new IOException("get decryptor fail");
			}
			// The content object's data stream is handed over directly. EncryptionInputStream
			// measures its padding and rewinds it to 0.
			mStream = new EncryptionInputStream(contentObject.getDataStream(), decryptor);
		}
		
	}
	
	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#available()
	 */
	@Override
	public synchronized int available() throws IOException {
		return mStream.available();
	}

	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#close()
	 */
	@Override
	public synchronized void close() throws IOException {
		mStream.close();
	}

	@Override
	public byte[] updateEPUBData(byte[] in, int off, int len) {
		// The EPUB-specific operations return null or 0 for this stream.
		return null;
	}

	@Override
	public byte[] doFinal(byte[] in, int off, int len) {
		return null;
	}
	
	@Override
	public synchronized void mark(int readlimit) {
		mStream.mark(readlimit);
	}

	@Override
	public synchronized int read(byte[] b, int offset, int length) throws IOException {
		return mStream.read(b, offset, length);
	}

	@Override
	public synchronized void reset() throws IOException {
		// reset() maps to reset(false), so the stream returns to its mark; with no mark, its
		// position is left unchanged.
		mStream.reset(false);
	}

	@Override
	public long size() {
		return mStream.size();
	}

	@Override
	public synchronized long skip(long n) throws IOException {
		return mStream.skip(n);
	}

	/**
	 * @see com.beldarex.sa.io.contentstream.ContentInputStream#decryptEPUBData(byte[], int, int, byte[], int)
	 */
	@Override
	public int decryptEPUBData(byte[] input, int inoff, int len,
			byte[] output, int outoff) {
		return 0;
	}
}
