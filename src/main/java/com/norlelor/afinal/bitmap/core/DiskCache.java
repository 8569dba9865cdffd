/*
 * Stores keyed blobs on disk in two append-only data files and one memory-mapped index file. The
 * index holds a 32-byte checksummed header and then two hash tables of 12-byte slots, one per data
 * file. insert appends to the active file and records the key in the active table. When the active
 * file or table fills, switchRegion makes the other pair active and wipes it. lookup probes the
 * active table and then the inactive one, and copies hits from the inactive region forward. Header
 * changes live in headerBuf and the mapped buffer, and reach disk through syncIndex or syncAll.
 */
package com.norlelor.afinal.bitmap.core;

import android.util.Log;

import com.norlelor.imageprovider.private_.FileTool;
import com.norlelor.imageprovider.util.ImageLog;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.zip.Adler32;

public class DiskCache implements Closeable {
	/**
	 * Threshold of 100 MiB of free storage, used by hasEnoughSpace.
	 */
	public static final long FILE_SIZE_LOW_LIMIT = 100 * 1024 * 1024;
    private static final String TAG = "ImageProvider/DiskCache";

    private static final int HEADER_MAGIC = -1289277392;
    private static final int DATA_MAGIC = -1121680112;

    /**
     * Byte offsets of the 4-byte little-endian fields in the index header. Bytes 0 to 27 are
     * covered by the checksum stored at 28.
     */
    private static final int OFFSET_MAGIC = 0;
    private static final int OFFSET_MAX_ENTRIES = 4;
    private static final int OFFSET_MAX_BYTES = 8;
    private static final int OFFSET_ACTIVE_REGION = 12;
    private static final int OFFSET_ACTIVE_ENTRIES = 16;
    private static final int OFFSET_ACTIVE_BYTES = 20;
    private static final int OFFSET_VERSION = 24;
    private static final int OFFSET_CHECKSUM = 28;

    private static final int HEADER_SIZE = 32;
    /**
     * Each data file starts with a 4-byte magic, so no blob ever starts at offset 0. Index slots
     * rely on this and use offset 0 to mean empty.
     */
    private static final int DATA_HEADER_SIZE = 4;

    /**
     * Each blob is a 20-byte header (8-byte key, checksum, own offset, length) followed by its
     * payload.
     */
    private static final int BLOB_KEY_OFFSET = 0;
    private static final int BLOB_CHECKSUM_OFFSET = 8;
    private static final int BLOB_OFFSET_OFFSET = 12;

    private static final int BLOB_LENGTH_OFFSET = 16;
    private static final int BLOB_HEADER_SIZE = 20;

    private int version;

    private int maxEntries;
    private int maxBytes;
    private int activeRegion;
    private int activeEntryCount;
    /**
     * activeBytes is both the active file's length and the offset where the next blob is written.
     */
    private int activeBytes; // 4 <= activeBytes <= maxBytes

    private int activeBase;
    private int inactiveBase;

    /**
     * Scratch state shared by findSlot, appendBlob and lookup: the slot found by the last probe
     * and the blob offset it holds.
     */
    private int currentSlot;
    private int blobOffset;

    private RandomAccessFile activeFile;
    private RandomAccessFile inactiveFile;

    private RandomAccessFile indexFile;
    private RandomAccessFile dataFile0;
    private RandomAccessFile dataFile1;

    private FileChannel channel;
    private MappedByteBuffer indexBuffer;

    // This is used to reduce allocation
    private byte[] headerBuf = new byte[HEADER_SIZE];
    private byte[] blobHeaderBuf = new byte[BLOB_HEADER_SIZE];
    private Adler32 checksumher = new Adler32();

    public static class LookupRequest {
        public long key;            // input: the hash code
        public byte[] buffer;    	// input/output: the buffer for blob
        public int length;    		// output: the length for blob
        public int keyLength; 		// input: the key length in buffer
    }

    private String cachePath;

    public DiskCache(String path, int maxEntries, int maxBytes, boolean reset) throws IOException {
        this(path, maxEntries, maxBytes, reset, 1);
    }

    /**
     * path is created as a directory, and the three files are opened as its siblings with suffixes
     * .idx, .0 and .1. If reset is set or the stored index fails validation, the files are
     * reinitialised and loaded again. If that still fails, the files are closed and an IOException
     * is thrown.
     */
    public DiskCache(String path, int maxEntries, int maxBytes, boolean reset, int version) throws IOException {
    	File file = new File(path);
    	if(file != null && !file.exists()) {
    		boolean isSuccess = file.mkdirs();
    		if(!isSuccess) throw new IOException("unable to make dirs");
    	}
    	
        cachePath = path;
        indexFile = new RandomAccessFile(path + ".idx", "rw");
        dataFile0 = new RandomAccessFile(path + ".0", "rw");
        dataFile1 = new RandomAccessFile(path + ".1", "rw");
        this.version = version;

        if (reset || !loadIndex()) {
            try {
                resetCache(maxEntries, maxBytes);
            } catch (IOException e) {
                closeFiles();
                throw e;
            }
            if (!loadIndex()) {
                closeFiles();
                throw new IOException("unable to load index");
            }
        }
    }
    
    /**
     * The first result is cached in spaceOk and reused for the life of the instance. When external
     * storage is reported unmounted, internal free space is checked; otherwise the SD card's free
     * space is checked. A NullPointerException from the mount check counts as not enough space.
     */
    private boolean hasEnoughSpace() {
    	if(spaceOk != null) return spaceOk;
    	boolean bSuc = true;
    	try{
    	    bSuc = FileTool.isExternalStorageMounted();
    	}catch(NullPointerException ex){
    	    ex.printStackTrace();
    	    spaceOk = new Boolean(false);
    	    return false;
    	}
        if(!bSuc) {
	        long spaceSize = FileTool.getInternalAvailableSize();
	        if(spaceSize < FILE_SIZE_LOW_LIMIT) {
	            ImageLog.w(TAG, String.format("has no enough space: spaceSize=%d limitSize=%d", spaceSize, FILE_SIZE_LOW_LIMIT));
	            spaceOk = new Boolean(false);
	            return false;
            }
        }else {
        	long spaceSize = FileTool.getSdCardAvailableSize();
            if(spaceSize < FILE_SIZE_LOW_LIMIT) {
                ImageLog.w(TAG, String.format("has no enough space in sdcard: spaceSize=%d limitSize=%d", spaceSize, FILE_SIZE_LOW_LIMIT));
                spaceOk = new Boolean(false);
                return false;
            }
        }
        spaceOk = new Boolean(true);
        return true;
    }

    /**
     * Decodes a little-endian int. For example, bytes 0x10 0x00 0x01 0x00 give 0x00010010, which
     * is 65552.
     */
    static int readInt(byte[] buf, int offset) {
       int a1 = (0xff & buf[offset]) | ((0xff & buf[offset + 1]) << 8);
       int a2 = (0xff & buf[offset + 2]) | ((0xff & buf[offset + 3]) << 8);
       return a1 | (a2 << 16);
    }

    /**
     * Zeroes one region's maxEntries*12 bytes in chunks of 1024 bytes. With maxEntries of 100,
     * that is 1200 bytes written as 1024 and then 176.
     */
    private void clearSlots(int base) {
        byte zero_buf[] = new byte[1024];
        ((Buffer) indexBuffer).position(base);
        for (int i = maxEntries * 12; i > 0;) {
            int count = i > zero_buf.length ? zero_buf.length : i;
            indexBuffer.put(zero_buf, 0, count);
            i -= count;
        }
    }

    private void resetCache(int maxEntries, int maxBytes) throws IOException {
        ImageLog.d(TAG, "resetCache occur");
        // Truncating to zero before extending ensures every slot reads as zero, and so as empty.
        indexFile.setLength(0);
        indexFile.setLength(HEADER_SIZE + 12 * maxEntries * 2);
        indexFile.seek(0);

        byte[] buf = headerBuf;
        writeInt(buf, OFFSET_MAGIC, HEADER_MAGIC);
        writeInt(buf, OFFSET_MAX_ENTRIES, maxEntries);
        writeInt(buf, OFFSET_MAX_BYTES, maxBytes);
        writeInt(buf, OFFSET_ACTIVE_REGION, 0); // activeFile=dataFile0
        writeInt(buf, OFFSET_ACTIVE_ENTRIES, 0);
        writeInt(buf, OFFSET_ACTIVE_BYTES, DATA_HEADER_SIZE);
        writeInt(buf, OFFSET_VERSION, version);
        writeInt(buf, OFFSET_CHECKSUM, checksum(buf, 0, OFFSET_CHECKSUM));
        indexFile.write(buf);

        dataFile0.setLength(0);
        dataFile1.setLength(0);
        dataFile0.seek(0);
        dataFile1.seek(0);
        // Reusing headerBuf here overwrites its first four bytes. This is harmless because the
        // constructor calls loadIndex next, which rereads the header into headerBuf.
        writeInt(buf, 0, DATA_MAGIC);
        dataFile0.write(buf, 0, 4);
        dataFile1.write(buf, 0, 4);
    }

    /**
     * The caller must first set currentSlot. The blob is written at the active file's current
     * pointer, which is activeBytes. The checksum covers only the extra bytes.
     */
    private void appendBlob(long key, byte[] data, int offset, int length,
            byte[] extra, int extraOffset, int extraLength)
            throws IOException {
        byte[] buf = blobHeaderBuf;
        int checksum = checksum(extra, extraOffset, extraLength);
        // The stored offset lets readBlob confirm that a slot really points at this blob's header.
        blobOffset = activeBytes;

        writeLong(buf, BLOB_KEY_OFFSET, key);
        writeInt(buf, BLOB_CHECKSUM_OFFSET, checksum);
        writeInt(buf, BLOB_OFFSET_OFFSET, blobOffset);
        writeInt(buf, BLOB_LENGTH_OFFSET, length + extraLength);
        activeFile.write(buf);
        activeFile.write(data, offset, length);
        activeFile.write(extra, extraOffset, extraLength);

        // Slot writes go into the mapped index, but the header with its new checksum is written
        // only when the caller calls writeHeader.
        indexBuffer.putLong(currentSlot, key);
        indexBuffer.putInt(currentSlot + 8, blobOffset);

        // Old bytes for a duplicate key stay in the file as dead space. Only the slot is repointed
        // to the new blob.
        activeBytes = blobOffset + BLOB_HEADER_SIZE + length + extraLength;
        writeInt(headerBuf, OFFSET_ACTIVE_BYTES, activeBytes);
    }

    static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable t) {
            // do nothing;
        }
    }

    private static void deleteFile(String path) {
        try {
            new File(path).delete();
        } catch (Throwable t) {
            // ignore;
        }
    }

    static void writeLong(byte[] buf, int offset, long value) {
       for (int i = 0; i < 8; ++i) {
           buf[offset + i] = (byte) (value & 0xff);
           value >>= 8;
       }
    }

    // Find the specified key in the base region.
    // Return true if the key is found, in this case currentSlot and blobOffset
    // are set. Otherwise currentSlot is the free slot we found.
    private boolean findSlot(long key, int base) {
        // The start slot is key mod maxEntries, shifted to be non-negative. For example, key -7
        // with maxEntries 5 gives -2, then 3. Collisions probe linearly with wraparound.
        int mod = (int) (key % maxEntries);
        if (mod < 0) mod += maxEntries;

        for (int i = mod;;) {
            int slot = base + i * 12;
            long slotKey = indexBuffer.getLong(slot);
            int slotOffset = indexBuffer.getInt(slot + 8);

            if (slotOffset == 0) {
                currentSlot = slot;
                return false;
            } else if (slotKey == key) {
                currentSlot = slot;
                blobOffset = slotOffset;
                return true;
            } else {
                if (++i >= maxEntries) i = 0;
                // If the probe returns to its start without meeting an empty slot, the start
                // slot's offset is zeroed. The next pass then takes it as the free slot, which
                // ends the loop.
                if (i == mod) {
                	Log.w(TAG, "corrupted index: clear the slot.");
                	indexBuffer.putInt(base + i * 12 + 8, 0);
                }
            }
        }
    }

    /**
     * Validates the header at offset against the request's key, the stored offset and a length
     * bound. It then reads the payload into req.buffer, growing the buffer if needed. The checksum
     * is verified over the bytes after req.keyLength. The file pointer is restored in finally, so
     * appends at activeBytes are not disturbed.
     */
    private boolean readBlob(RandomAccessFile raf, int offset, LookupRequest req) throws IOException {
        byte[] buf = blobHeaderBuf;
        long oldPos = raf.getFilePointer();
        try {
            raf.seek(offset);
            if (raf.read(buf) != BLOB_HEADER_SIZE) {
                Log.w(TAG, "cannot read blob header");
                return false;
            }

            long key = readLong(buf, BLOB_KEY_OFFSET);
            if (key != req.key) {
                Log.w(TAG, "blob key does not match: " + key);
                return false;
            }

            int checksum = readInt(buf, BLOB_CHECKSUM_OFFSET);

            int slotOffset = readInt(buf, BLOB_OFFSET_OFFSET);
            if (slotOffset != offset) {
                Log.w(TAG, "blob offset does not match: " + slotOffset);
                return false;
            }

            int length = readInt(buf, BLOB_LENGTH_OFFSET);
            // Bounds the length so the payload cannot reach past maxBytes from this blob's
            // position.
            if (length < 0 || length > maxBytes - offset - BLOB_HEADER_SIZE) {
                Log.w(TAG, "invalid blob length: " + length);
                return false;
            }

            if (req.buffer == null || req.buffer.length < length) {
                req.buffer = new byte[length];
            }

            byte[] blob = req.buffer;
            req.length = length;
            if (raf.read(blob, 0, length) != length) {
                Log.w(TAG, "cannot read blob data");
                return false;
            }

            if (checksum(blob, req.keyLength, length - req.keyLength) != checksum) {
                Log.w(TAG, "blob checksum does not match: " + checksum);
                return false;
            }
            return true;
        } catch (Throwable t) {
        	Log.e(TAG, "getBlob failed.", t);
            return false;
        } finally {
            raf.seek(oldPos);
        }
    }

    /**
     * Inverse of writeLong: it builds the value from the most significant byte, offset+7, down to
     * offset.
     */
    static long readLong(byte[] buf, int offset) {
        long result = buf[offset + 7] & 0xFF;
        for (int i = 6; i >= 0; --i) {
            result <<= 8;
            result |= buf[offset + i] & 0xFF;
        }
        return result;
    }

    private void closeFiles() {
        closeQuietly(channel);
        closeQuietly(indexFile);
        closeQuietly(dataFile0);
        closeQuietly(dataFile1);
    }

    static void writeInt(byte[] buf, int offset, int value) {
        for (int i = 0; i < 4; ++i) {
            buf[offset + i] = (byte) (value & 0xff);
            value >>= 8;
        }
    }

    /**
     * Reads and validates the header, checking magic, version, checksum, field ranges, the
     * expected index file size and both data-file magics. Only then does it map the whole index
     * read-write in little-endian order and set up the regions. Any failed check returns false,
     * and the constructor then resets the cache.
     */
    private boolean loadIndex() {
    	try {
    		indexFile.seek(0);
    		dataFile0.seek(0);
    		dataFile1.seek(0);
    		byte[] buf = headerBuf;
    		if (indexFile.read(buf) != HEADER_SIZE) {
    			Log.w(TAG, "cannot read header");
    			return false;
    		}

    		if (readInt(buf, OFFSET_MAGIC) != HEADER_MAGIC) {
    			Log.w(TAG, "cannot read header magic");
    			return false;
    		}

    		if (readInt(buf, OFFSET_VERSION) != version) {
    			Log.w(TAG, "version mismatch");
    			return false;
    		}

    		maxEntries = readInt(buf, OFFSET_MAX_ENTRIES);
    		maxBytes = readInt(buf, OFFSET_MAX_BYTES);
    		activeRegion = readInt(buf, OFFSET_ACTIVE_REGION);
    		activeEntryCount = readInt(buf, OFFSET_ACTIVE_ENTRIES);
    		activeBytes = readInt(buf, OFFSET_ACTIVE_BYTES);

    		int checksum = readInt(buf, OFFSET_CHECKSUM);
    		if (checksum(buf, 0, OFFSET_CHECKSUM) != checksum) {
    			Log.w(TAG, "header checksum does not match");
    			return false;
    		}

    		if (maxEntries <= 0) {
    			Log.w(TAG, "invalid max entries");
    			return false;
    		}

    		if (maxBytes <= 0) {
    			Log.w(TAG, "invalid max bytes");
    			return false;
    		}

    		if (activeRegion != 0 && activeRegion != 1) {
    			Log.w(TAG, "invalid active region");
    			return false;
    		}

    		if (activeEntryCount < 0 || activeEntryCount > maxEntries) {
    			Log.w(TAG, "invalid active entries");
    			return false;
    		}

    		if (activeBytes < DATA_HEADER_SIZE || activeBytes > maxBytes) {
    			Log.w(TAG, "invalid active bytes");
    			return false;
    		}

    		if (indexFile.length() != HEADER_SIZE + 12 * maxEntries * 2) {
    			Log.w(TAG, "invalid index file length");
    			return false;
    		}

    		buf = new byte[DATA_HEADER_SIZE];
    		if (dataFile0.read(buf) != DATA_HEADER_SIZE) {
    			Log.w(TAG, "cannot read data file magic");
    			return false;
    		}
    		if (readInt(buf, 0) != DATA_MAGIC) {
    			Log.w(TAG, "invalid data file magic");
    			return false;
    		}
    		if (dataFile1.read(buf) != DATA_HEADER_SIZE) {
    			Log.w(TAG, "cannot read data file magic");
    			return false;
    		}
    		if (readInt(buf, 0) != DATA_MAGIC) {
    			Log.w(TAG, "invalid data file magic");
    			return false;
    		}
    		channel = indexFile.getChannel();
    		indexBuffer = channel.map(
    				FileChannel.MapMode.READ_WRITE, 0, indexFile.length());
    		indexBuffer.order(ByteOrder.LITTLE_ENDIAN);
    		initRegions();

    		return true;
    	}catch(IOException ex) {
    		Log.e(TAG, "loadIndex failed.", ex);
    		return false;
    	}
    }

    /**
     * Region 0 pairs data file .0 with the slots at byte 32. Region 1 pairs data file .1 with the
     * slots at 32 + maxEntries*12. Setting the length to activeBytes drops any bytes past the last
     * recorded blob.
     */
    private void initRegions() throws IOException {
        activeFile = (activeRegion == 0) ? dataFile0 : dataFile1;
        inactiveFile = (activeRegion == 1) ? dataFile0 : dataFile1;
        activeFile.setLength(activeBytes);
        activeFile.seek(activeBytes);

        activeBase = HEADER_SIZE;
        inactiveBase = HEADER_SIZE;

        if (activeRegion == 0) {
            inactiveBase += maxEntries * 12;
        } else {
            activeBase += maxEntries * 12;
        }
    }

    /**
     * The previously inactive file becomes active and is emptied back to its magic, with its slot
     * table zeroed. So entries written two regions ago are lost, while the just-filled region
     * stays readable as the inactive one.
     */
    private void switchRegion() throws IOException {
        activeRegion = 1 - activeRegion;
        activeEntryCount = 0;
        activeBytes = DATA_HEADER_SIZE;

        writeInt(headerBuf, OFFSET_ACTIVE_REGION, activeRegion);
        writeInt(headerBuf, OFFSET_ACTIVE_ENTRIES, activeEntryCount);
        writeInt(headerBuf, OFFSET_ACTIVE_BYTES, activeBytes);
        writeHeader();

        initRegions();
        clearSlots(activeBase);
        // Forcing the index here persists the new active region before any blobs are appended to
        // it.
        syncIndex();
    }

    /**
     * Recomputes the checksum over the first 28 header bytes and copies the full 32-byte header
     * into the mapped index at position 0.
     */
    private void writeHeader() {
        byte[] buf = headerBuf;
        writeInt(buf, OFFSET_CHECKSUM, checksum(buf, 0, OFFSET_CHECKSUM));
        ((Buffer) indexBuffer).position(0);
        indexBuffer.put(buf);
    }

    @Override
    public void close() {
        syncAll();
        closeFiles();
    }

    public void delete() {
        deleteFile(cachePath + ".idx");
        deleteFile(cachePath + ".0");
        deleteFile(cachePath + ".1");
    }

    /**
     * data and extra are stored back to back, and only extra is covered by the checksum. A blob
     * that could never fit in an empty data file throws. When free storage is low, the call
     * returns without storing anything.
     */
    public void insert(long key, byte[] data, byte[] extra) throws IOException {
        int blobLength = BLOB_HEADER_SIZE + data.length + extra.length;
        if (DATA_HEADER_SIZE + blobLength > maxBytes) {
            throw new RuntimeException("blob is too large!");
        }
        if (!hasEnoughSpace()) return;

        // Switching once the active table is half full keeps the load factor at or below 50
        // percent, which keeps probes short. For example, with maxEntries 100 the switch happens
        // at 50 entries.
        if (activeBytes + blobLength > maxBytes
                || activeEntryCount * 2 >= maxEntries) {
            switchRegion();
        }
        // A key already present reuses its slot without raising the entry count.
        if (!findSlot(key, activeBase)) {
            ++activeEntryCount;
            writeInt(headerBuf, OFFSET_ACTIVE_ENTRIES, activeEntryCount);
        }
        appendBlob(key, data, 0, data.length, extra, 0, extra.length);
        writeHeader(); // update check sum
    }

    /**
     * A hit in the active region returns directly. A hit in the inactive region is also copied
     * into the active region, unless that would overflow its bytes or entries or storage is low.
     * Copy failures are logged and the hit is still reported.
     */
    public boolean lookup(LookupRequest req) throws IOException {
        if (findSlot(req.key, activeBase)
        		&& readBlob(activeFile, blobOffset, req)) {
            return true;
        }

        // slot saves the active-region slot from the first probe before the inactive probe
        // overwrites currentSlot.
        int slot = currentSlot;

        if (findSlot(req.key, inactiveBase)
        		&& readBlob(inactiveFile, blobOffset, req)) {
            if (activeBytes + BLOB_HEADER_SIZE + req.length > maxBytes
                    || activeEntryCount * 2 >= maxEntries
                    || !hasEnoughSpace()) {
                return true;
            }

            try {
                currentSlot = slot;
                // The key bytes and the value bytes are re-split at req.keyLength, so the copy's
                // checksum again covers only the value.
                appendBlob(req.key, req.buffer, 0, req.keyLength,
                        req.buffer, req.keyLength, req.length - req.keyLength);
                ++activeEntryCount;
                writeInt(headerBuf, OFFSET_ACTIVE_ENTRIES, activeEntryCount);
                writeHeader();
            } catch (Throwable t) {
                Log.e(TAG, "cannot copy over");
                // ignore
            }
            return true;
        }
        return false;
    }

    public void syncAll() {
        syncIndex();
        try {
            dataFile0.getFD().sync();
        } catch (Throwable t) {
            Log.w(TAG, "sync data file 0 failed", t);
        }
        try {
            dataFile1.getFD().sync();
        } catch (Throwable t) {
            Log.w(TAG, "sync data file 1 failed", t);
        }
    }

    public void syncIndex() {
        try {
            indexBuffer.force();
        } catch (Throwable t) {
            Log.w(TAG, "sync index failed", t);
        }
    }

    /**
     * Adler-32 of the range, truncated to int. The one Adler32 instance is reset on every call and
     * is shared by all callers.
     */
    int checksum(byte[] buf, int offset, int nbytes) {
        checksumher.reset();
        checksumher.update(buf, offset, nbytes);
        return (int) checksumher.getValue();
    }

    /**
     * Counts non-empty slots in the active table and returns -1 if that count disagrees with
     * activeEntryCount.
     */
    int countActiveEntries() {
        int count = 0;
        for (int i = 0; i < maxEntries; ++i) {
            int slot = activeBase + i * 12;
            if (indexBuffer.getInt(slot + 8) != 0) ++count;
        }

        if (count != activeEntryCount) {
            Log.e(TAG, "wrong active count: "
                    + activeEntryCount + " vs " + count);
            return -1;
        }

        return count;
    }

    private volatile Boolean spaceOk = null;
}
