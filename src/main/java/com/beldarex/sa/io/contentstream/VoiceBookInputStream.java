/*
 * Reads content made of an optional clear part followed by an encrypted part as one continuous
 * stream. The constructor builds an ordered list of inner streams. In ENCRYPTION mode the list
 * holds a PlainInputStream over the plain range, when there is one, and an EncryptionInputStream
 * over the range after it; in PLAIN mode it holds a single PlainInputStream. Reads, skips, marks
 * and resets walk that list in order, so a later stream supplies bytes only after the earlier ones
 * yield no more. available and size are sums over the list.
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
import com.beldarex.sa.metadata.ContainerInfo;

import java.io.IOException;
import java.util.Vector;

/**************************************************************//**
* 
* @brief	Plain&Encryption内容文件输入流类，实现对内容文件的解密输入。
* 			内容可由一个Plain数据块及其后的Encryption数据块组成。
* 
*****************************************************************/
public class VoiceBookInputStream extends ContentInputStream {
	
	/** 数据和操作流  */
	private Vector<IGSiMediaInputStream> mStreams = new Vector<IGSiMediaInputStream>();

	/**
	 * @brief	构造函数
	 * @param container    内容容器
     * @param containerInfo 容器信息
     * @param ro           权限对象
     * @param permission   权限
     * @param keyfile      密钥文件
     * @throws IllegalP12FileException, NOPermissionException, IOException 
	 */
	public VoiceBookInputStream(OMADRMContainer container, ContainerInfo containerInfo, RO ro, int permission, IKeyFile keyfile)
				throws IllegalP12FileException, NOPermissionException, IOException {
		super(container, ro, permission, keyfile);
		
		if (ContentMode.getMode() == ContentMode.PLAIN) {
			mStreams.add(new PlainInputStream(container.getContentObject().getDataStream()));
		} else if (ContentMode.getMode() == ContentMode.ENCRYPTION) {
			//获取解析好的内容文件、解密器对象
			if (containerInfo == null) {
				throw new NullPointerException("no container info");
			}
			
			OMADRMContentObject contentObject = container.getContentObject();
			ICBCModeDecryptor decryptor = super.getDecryptor(container.getContentHeaders().getCommonHeaders().getContentID(), 
					container.getContentObject(), ro, keyfile);
			if (decryptor == null) {
				throw new IOException("get decryptor fail");
			}
			
			// The plain range runs from the data start for getPlainLength bytes, and the encrypted
			// range runs from there to getDataEndPos. With a plain length of 0, both start at the
			// same position and only the encrypted stream is added.
			long plainStartPos = contentObject.getDataStartPos();
			long plainEndPos = plainStartPos + containerInfo.getPlainLength();
			//Plain文件块只含有一个Plain Data Object
			if (containerInfo.getPlainLength() > 0) {
				// Switching the shared ContentMode to MIXED affects any code that reads the mode
				// after this point.
				ContentMode.setMode(ContentMode.MIXED);
				PlainInputStream plainStream = new PlainInputStream(contentObject.getDataFilePath(), 
						plainStartPos, plainEndPos);
				mStreams.add(plainStream);
			}
			
			EncryptionInputStream encryptionStream;
			try {
				encryptionStream = new EncryptionInputStream(contentObject.getDataFilePath(), 
						plainEndPos, contentObject.getDataEndPos(), decryptor);
			} catch (IOException e) {
				// close() shuts any plain stream already in the list before the failure is
				// rethrown.
				close();
				throw e;
			}
			mStreams.add(encryptionStream);
		}
		
	}
	
	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#available()
	 */
	@Override
	public synchronized int available() throws IOException {
		int availableSize = 0;
		for (int i=0; i<mStreams.size(); i++) {
			availableSize += mStreams.get(i).available();
		}
		return availableSize;
	}

	/**
	 * @see		com.beldarex.sa.io.IGSiMediaInputStream#close()
	 */
	@Override
	public synchronized void close() throws IOException {
		for (int i=0; i<mStreams.size(); i++) {
			mStreams.get(i).close();
		}
	}

	@Override
	public synchronized void mark(int readlimit) {
		for (int i=0; i<mStreams.size(); i++) {
			// Each stream is asked to mark until one accepts. A plain stream whose pointer has
			// reached its length declines, so the mark passes to the encrypted stream. The
			// readlimit argument is not passed on.
			mStreams.get(i).mark(0);
			if (mStreams.get(i).isMarked()) {
				break;
			}
		}
	}

	@Override
	public synchronized int read(byte[] b, int offset, int length) throws IOException {
		if (length == 0) {
			return 0;
		}
		int len = 0;
		for (int i=0; i<mStreams.size(); i++) {
			// Each stream is asked only for what is still missing, and a non-positive result adds
			// nothing. Example: a request for 100 with 30 left in the plain part gives 30 from it
			// and up to 70 from the encrypted part.
			int ret = mStreams.get(i).read(b, offset + len, length - len);
			if (ret > 0) {
				len += ret;
			}
			if (len == length) {
				break;
			}
		}
		
		// The method returns -1 only when no stream produced a byte.
		return (len == 0) ? -1 : len;
	}

	@Override
	public synchronized void reset() throws IOException {
		for (int i=0; i<mStreams.size(); i++) {
			// The first marked stream returns to its mark, and every later stream rewinds to its
			// start because all of its bytes follow the mark. With no mark anywhere, nothing
			// moves.
			if (mStreams.get(i).isMarked()) {
				//读取指定位置
				mStreams.get(i).reset(false);
				//重置之后的流
				for (int j=i+1; j<mStreams.size(); j++) {
					mStreams.get(j).reset(true);
				}
				break;
			}
		}
	}

	@Override
	public synchronized long skip(long n) throws IOException {
		long skip = 0;
		for (int i=0; i<mStreams.size(); i++) {
			// Each stream is asked to skip what earlier streams did not, and the loop stops once n
			// is reached.
			skip += mStreams.get(i).skip(n - skip);
			if (skip == n) {
				break;
			}
		}
		return skip;
	}

	/**
	 * @see		com.beldarex.sa.io.contentstream.ContentInputStream#decryptEPUBData(byte[], int, int, byte[], int)
	 */
	@Override
	public int decryptEPUBData(byte[] input, int inoff, int len, byte[] output, int outoff) {
		// The EPUB-specific operations return 0 or null for this stream.
		return 0;
	}
	@Override
	public byte[] updateEPUBData(byte[] in, int off, int len) {
		return null;
	}

	@Override
	public byte[] doFinal(byte[] in, int off, int len) {
		return null;
	}

	@Override
	public synchronized long size() {
		long size = 0;
		for (int i=0; i<mStreams.size(); i++) {
			size += mStreams.get(i).size();
		}
		return size;
	}
	
}
