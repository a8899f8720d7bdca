/*
 * Upload entity that streams its content to the connection in 8 KB chunks. It reports running sent
 * totals with the same time-or-bytes throttle as the download entity, and stop ends the upload
 * with a TransferCancelException.
 */
package com.zalvono.lib.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.BasicHttpEntity;

public class NotifierHttpPutEntity extends BasicHttpEntity {
	private static final int BUFFER_SIZE = 1024*8;
	private boolean stop = false;
	private long mIncrement = 0;
	private long mSentSize = 0;
	private long mBufferedTickSize = 0;
	private long mLastTickTime = 0;
	private ProgressUpdateListener mOnProgressUpdate = null;
	private String mFilename;
	
	public NotifierHttpPutEntity(InputStream istream, String filename, long increment) {
		super();
		// The given stream becomes the entity content that writeTo reads back through getContent.
		super.setContent(istream);
		mIncrement = increment;
		mFilename = filename;
	}
	
	public void setOnProgressUpdate(ProgressUpdateListener listener) {
		mOnProgressUpdate = listener;
	}
	
	public void stop() {
		stop = true;
	}
	
	private boolean tickProgress(long sendOut) {
		long curTime = System.currentTimeMillis();
		
		if (0 < sendOut) { 
			mSentSize += sendOut;
			mBufferedTickSize += sendOut;
		}
		
		// Reports when more than 1000 ms have passed, when more than mIncrement bytes have built
		// up, or on the final -1 call.
		if (1000 < curTime - mLastTickTime  || (mIncrement < mBufferedTickSize)|| 0 > sendOut) {
			mLastTickTime = curTime;
			mBufferedTickSize = 0;
			
			if (null != mOnProgressUpdate)
				mOnProgressUpdate.onProgressUpdate(mSentSize, mFilename);
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public void writeTo(OutputStream outstream) throws IOException, TransferCancelException {
        if (outstream == null) {
            throw new IllegalArgumentException
                ("Output stream can not be null");
        }
        
        byte[] tmp = new byte[BUFFER_SIZE];
        int l;
        
        InputStream istream = getContent();
        
        while ((l = istream.read(tmp)) != -1) {
            
            // The stop flag is checked after a chunk is read but before it is written, so the
            // chunk in hand at cancel time is never sent.
            if (stop)
            {
                throw new TransferCancelException("File Transferring interrupted");
            }
        	
            outstream.write(tmp, 0, l);
            
			 tickProgress(l);
        }

        // This forces a final report with the full total even if the throttle would otherwise skip
        // it.
        tickProgress(-1);
       
	}

}
