/*
 * Parses a "udta" box through the superclass header, records where its payload starts in the file
 * and how long it is, and skips past the payload so the caller's stream is left at the next box.
 * The payload is not read during parsing. getUserData reads it later by reopening the file from
 * its path.
 */
package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

public class UserDataBox extends FullBox
{
    private String mFilePath = "";
    private long mDataStartPos = 0;
    private int mDataSize = 0;

    public UserDataBox( DCFRandomAccessFile accessFile ) throws IOException
    {
        super( accessFile );

        if ( super.getBoxType().compareTo( "udta" ) != 0 )
        {
            throw new IOException( "invalid box type" );
        }

        // The payload starts where the header read by the superclass constructor ended, counted
        // from the start of the file.
        mDataStartPos = accessFile.getStartPos() + accessFile.getFilePointer();
        // The payload length is the box size minus the header size. For example, a 40-byte box
        // with a 12-byte header gives 28.
        mDataSize = (int)( super.getBoxSize() - super.getBoxHeaderSize() );
        if ( mDataSize < 0 )
        {
            throw new IOException( "box size is less than box header size" );
        }
        mFilePath = accessFile.getFilePath();

        // The seek is relative to the stream's window, so it leaves accessFile just past the
        // payload.
        accessFile.seek( accessFile.getFilePointer() + mDataSize );
    }

    public int getDataSize()
    {
        return mDataSize;
    }

    public byte[] getUserData()
    {
        byte[] data = null;
        DCFRandomAccessFile dcfAccessFile = null;

        try
        {
            // A fresh stream over the whole file starts its window at 0, so the absolute
            // mDataStartPos can be passed to seek unchanged.
            dcfAccessFile = new DCFRandomAccessFile( mFilePath );

            dcfAccessFile.seek( mDataStartPos );

            data = new byte[mDataSize];
            // Null is returned on a short read or on any IOException or Error. The stream is
            // closed in every case.
            if ( dcfAccessFile.read( data ) != mDataSize )
            {
                data = null;
            }

        }
        catch (IOException e) {}
        catch (Error e) {}
        finally
        {
            if ( dcfAccessFile != null )
            {
                dcfAccessFile.close();
            }
        }

        return data;
    }
}
