/*
 * Copies a download stream into a local file in 8 KB chunks and reports running byte totals
 * through a ProgressUpdateListener. Reports are throttled by time and by byte count. stop lets
 * another caller end the copy with a TransferCancelException.
 */
package com.zalvono.lib.net;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NotifierHttpGetEntity {
	private static final int BUFFER_SIZE = 1024*8;
	private boolean stop = false;
	private long mReceivedSize = 0;
	/**
	 * Byte threshold: a report fires once more than this many bytes have built up since the last
	 * one.
	 */
	private long mIncrement;
	private long mBufferedTickSize = 0;
	private long mLastTickTime = 0;
	private ProgressUpdateListener mOnProgressUpdate = null;
	private String mFilename;
	
	public NotifierHttpGetEntity(String filename, long increment) {
		super();
		mIncrement = increment;
		mFilename = filename;
	}
	
	public void setOnProgressUpdate(ProgressUpdateListener listener) {
		mOnProgressUpdate = listener;
	}
	
	public void stop() {
		stop = true;
	}
	
	/**
	 * Positive counts are added to the totals. A negative count means the copy is done and forces
	 * a final report. mLastTickTime starts at 0, so the first call always reports. Example with
	 * increment 65536 and steady 8192-byte reads within one second: the ninth read brings the
	 * buffer to 73728, which triggers a report and resets the buffer.
	 */
	private boolean tickProgress(long sendOut) {
		long curTime = System.currentTimeMillis();
		
		if (0 < sendOut) { 
			mReceivedSize += sendOut;
			mBufferedTickSize += sendOut;
		}
		
		if (1000 < curTime - mLastTickTime  || (mIncrement < mBufferedTickSize)|| 0 > sendOut) {
			mLastTickTime = curTime;
			mBufferedTickSize = 0;
			
			if (null != mOnProgressUpdate)
				mOnProgressUpdate.onProgressUpdate(mReceivedSize,mFilename);
			
			return true;
		}
		
		return false;
	}
	
    /**
     * FileOutputStream creates or truncates out_file. The stop flag is checked after each chunk is
     * written, so a cancelled copy leaves a partial file behind. The output is closed in every
     * case, but the input stream is left for the caller to close.
     */
    public void writeTo(InputStream int_stream, File out_file) throws IOException, TransferCancelException {
        byte[] tmp = new byte[BUFFER_SIZE];
        int l;
        
        if (out_file == null) {
            throw new IllegalArgumentException(
                "Output file can not be null");
        }
        
        OutputStream outstream = null;    
        try {
    		outstream = new BufferedOutputStream(new FileOutputStream(out_file));
    	
            while ((l = int_stream.read(tmp)) != -1) {
                outstream.write(tmp, 0, l);
                
				tickProgress(l);

                if (stop)
                {
                    throw new TransferCancelException("File Transferring interrupted");
                }            	
            }
			tickProgress(-1);
            
            outstream.flush();
        }
        finally {
			if (null != outstream)
			outstream.close();
        }
	}

}
