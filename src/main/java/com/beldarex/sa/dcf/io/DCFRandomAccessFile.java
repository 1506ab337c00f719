/*
 * Gives a read-only view of the byte window [mStartPos, mEndPos) of a file on top of
 * RandomAccessFile. Offsets given to seek and returned by getFilePointer are relative to the
 * window start, while the wrapped file pointer stays absolute. read and skipBytes clip at the
 * window end and report exhaustion as -1 or 0. The typed readers (readShort, readInt, readLong,
 * readType) pull fixed-size byte groups through read and reject short results. After close, read,
 * seek, getFilePointer and isEndOfFile throw IOException.
 */
package com.beldarex.sa.dcf.io;

import com.beldarex.sa.io.IGSiMediaFileStream;
import com.beldarex.util.BytesConvert;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DCFRandomAccessFile implements IGSiMediaFileStream
{
	private String mFilePath = "";
    private RandomAccessFile mAccessFile = null;
    /**
     * Absolute file offset of the window start. Every relative position is measured from here.
     */
    private long mStartPos = 0;
    /**
     * Absolute, exclusive end of the window.
     */
    private long mEndPos = 0;

    public DCFRandomAccessFile( String filePath ) throws IOException
    {
        mAccessFile = new RandomAccessFile( filePath, "r" );
        // A freshly opened RandomAccessFile has its pointer at 0, so this window covers the whole
        // file.
        mStartPos = mAccessFile.getFilePointer();
        mEndPos = mAccessFile.length();
        mFilePath = filePath;
    }

    public DCFRandomAccessFile( String filePath, long startPos ) throws IOException
    {
        if ( startPos < 0 )
        {
            throw new IOException( "invalid input parameter" );
        }

        mAccessFile = new RandomAccessFile( filePath, "r" );
        mAccessFile.seek( startPos );
        // The start is taken from the pointer after the seek, so it equals startPos.
        mStartPos = mAccessFile.getFilePointer();
        mEndPos = mAccessFile.length();
        mFilePath = filePath;
    }

    public DCFRandomAccessFile( String filePath, long startPos, long endPos ) throws IOException
    {
        if ( ( startPos < 0 ) || ( endPos < 0 ) || ( endPos < startPos ) )
        {
            throw new IOException( "invalid input parameter" );
        }

        mAccessFile = new RandomAccessFile( filePath, "r" );
        mAccessFile.seek( startPos );
        mStartPos = mAccessFile.getFilePointer();
        // The end comes from the caller rather than from the file length. Only startPos <= endPos
        // is checked.
        mEndPos = endPos;
        mFilePath = filePath;
    }
    
    public long getStartPos()
    {
        return mStartPos;
    }
    
    public long getEndPos()
    {
        return mEndPos;
    }

	public String getFilePath()
    {
    	return mFilePath;
    }

    public void close()
    {
        if ( mAccessFile != null )
        {
            try
            {
                mAccessFile.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // A null mAccessFile is the closed state that the other methods test for.
        mAccessFile = null;
    }

    public int read( byte b[], int off, int len ) throws IOException
    {
        if ( b == null )
        {
            throw new NullPointerException();
        }
        else if ( ( off < 0 ) || ( len < 0 ) || ( len > b.length - off ) )
        {
            throw new IndexOutOfBoundsException();
        }
        else if ( len == 0 )
        {
            // Because this check comes before the closed check, a zero-length read returns 0 even
            // after close.
            return 0;
        }

        if ( mAccessFile == null )
        {
        	throw new IOException( "the file was closed" );
        }

        long pos = mAccessFile.getFilePointer();
        if ( pos < mStartPos )
        {
            throw new IOException( "current file position is less than start position" );
        }
        else if ( pos >= mEndPos )
        {
            return -1;
        }

        // This clips the request to the window. For example, with mEndPos 100, pos 96 and len 10,
        // only 4 bytes are read.
        if ( pos + len > mEndPos )
        {
            len = (int)( mEndPos - pos );
        }

        return mAccessFile.read( b, off, len );
    }

    public int read() throws IOException
    {
        byte[] b = new byte[1];

        if ( this.read( b, 0, 1 ) < 0 )
        {
            return -1;
        }

        // Masking maps the byte to 0..255, which keeps -1 free to mean end of window.
        return ( 0xff & b[0] );   
    }

    public int read( byte b[] ) throws IOException
    {
    	return this.read( b, 0, b.length );
    }

    public void seek( long pos ) throws IOException
    {
    	if ( mAccessFile == null )
        {
        	throw new IOException( "the file was closed" );
        }

        if (pos < 0)
        {
            throw new IOException( "the pos is less than zero" );
        }

        // The position is relative, so with mStartPos 512, seek(8) moves to absolute 520. There is
        // no upper bound here; a later read past mEndPos returns -1.
        mAccessFile.seek( pos + mStartPos );
    }

    public int skipBytes( int n ) throws IOException
    {
    	long pos = mAccessFile.getFilePointer();
        if ( pos >= mEndPos )
        {
            return 0;
        }

        // This clamps the skip to the bytes left in the window.
        if ( pos + n > mEndPos )
        {
            n = (int)( mEndPos - pos );
        }

        return mAccessFile.skipBytes( n );
    }

    /**
     * Returns the window size, not the size of the file.
     */
    public long length()
    {
        return mEndPos - mStartPos;
    }

    public long getFilePointer() throws IOException
    {
    	if ( mAccessFile == null )
        {
        	throw new IOException( "the file was closed" );
        }

        return mAccessFile.getFilePointer() - mStartPos;
    }
    
    public boolean isEndOfFile( int len ) throws IOException
    {
        if ( mAccessFile == null )
        {
        	throw new IOException( "the file was closed" );
        }

        long pos = mAccessFile.getFilePointer();
        // Both sides of the comparison are absolute. The result is true when len or fewer bytes
        // remain; for example, end 100, pos 96 and len 4 gives true.
        return ( pos + len >= mEndPos );
    }

    public short readShort() throws IOException
    {
        byte b[] = new byte[2];

        if ( this.read( b ) != 2 )
        {
            throw new IOException( "read short value fail" );
        }

        // A read cut short by the window end throws instead of returning a partial value. Byte
        // order is whatever BytesConvert defines.
        return BytesConvert.sizeByteArrayToShort( b );
    }

    public int readInt() throws IOException
    {
        byte b[] = new byte[4];

        if ( this.read( b ) != 4 )
        {
            throw new IOException( "read integer value fail" );
        }

        return BytesConvert.sizeByteArrayToInt( b );
    }

    public long readLong() throws IOException
    {
        byte b[] = new byte[8];

        if ( this.read( b ) != 8 )
        {
            throw new IOException( "read long value fail" );
        }

        return BytesConvert.sizeByteArrayToLong( b );
    }

    public String readType() throws IOException
    {
        byte type[] = new byte[4];

        if ( this.read( type ) != 4 )
        {
            throw new IOException( "read type fail" );
        }

        // The four bytes are turned into a String with the platform default charset.
        return new String( type );
    }
}
