/*
 * Maintains the side files kept next to a downloaded file, each named by swapping the file's
 * extension: ".Seek" (an 8-byte header, then one MD5 per 64 KiB read), ".RangeSet" (block
 * bookkeeping) and a ".complete" marker. A download counts as valid only when the uppercase MD5 of
 * its Seek file equals the task's fileId. createSeekFile and checkFileId enforce that rule, and
 * createSeekFile then hands the task to P2PDownloader.executeTask. Rename and delete helpers move
 * or remove all the side files together. initAssetsFile and copyFilesAssets copy the native
 * download library from assets into the app's files directory.
 */
package com.zalnotix.p2p.util;

import android.content.Context;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.MD5Utils;
import com.lordara.base.utils.StringUtils;
import com.zalnotix.p2p.P2PDownloader;
import com.zalnotix.p2p.P2PTask;
import com.zalnotix.p2p.db.P2PParamsDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public enum P2PFileUtils {

    INSTANCE;

    /**
     * Expected MD5 of the installed libP2pDownload.so, passed to MD5Utils.checkFileMD5 in
     * initAssetsFile.
     */
    private static final String SOFILEMD5 = "D0CC330A3CC82DCEF1044C2D3A04F048";


    /**
     * Writes the initial 12-byte RangeSet record. An existing file is left as it is, so progress
     * recorded there is not reset. Failures are logged and swallowed, so callers get no signal.
     */
    public void createRangeSet(File file, int maxBlockCount) {
        try {
            if (file.exists()) {
                return;
            }
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                byte[] maxBlockCountByte = getRangeSetByte(maxBlockCount);
                outputStream.write(maxBlockCountByte);
                outputStream.flush();
                outputStream.close();
            }
            L.d("P2PManager", "createRangeSet Success");
        } catch (Exception e) {
            L.d("P2PManager", "createRangeSet Fail");
            e.printStackTrace();
        }
    }

    /**
     * Builds the Seek file for an already-complete file and starts the task only if the result
     * matches fileId. path must contain a dot, because the substring below runs outside the try.
     * Example: 200000 bytes is 3 full blocks plus 3392 bytes, so maxBlockCount is 4.
     */
    public synchronized void createSeekFile(P2PTask task) {
        String path = task.getParams().path;
        File seek = new File(path.substring(0, path.lastIndexOf(".")) + ".Seek");
        // An existing Seek file ends the call, and the task is not executed.
        if (seek.exists()) {
            return;
        }
        long fileSize = FileUtils.getFileSize(path);
        boolean hasNoRemainder = (fileSize % 65536L == 0);
        int maxBlockCount = (int) (hasNoRemainder ? fileSize / 65536L : fileSize / 65536L + 1L);
        try {
            try (FileInputStream inputStream = new FileInputStream(new File(path));
                 FileOutputStream outputStream = new FileOutputStream(seek, true)) {
                MessageDigest md5Digest = MessageDigest.getInstance("md5");
                DigestInputStream digestInputStream = new DigestInputStream(inputStream, md5Digest);
                byte[] buffer = new byte[65536];
                byte[] seekByte = getSeekByte(fileSize, maxBlockCount);
                outputStream.write(seekByte);
                // MessageDigest.digest() resets the digest, so each 16-byte entry covers only the
                // bytes read since the previous entry, one chunk per read.
                while (digestInputStream.read(buffer) > 0) {
                    byte[] digest = digestInputStream.getMessageDigest().digest();
                    outputStream.write(digest);
                }
                digestInputStream.close();
                outputStream.flush();
                outputStream.close();
            }
            String seekMd5 = MD5Utils.getFileMD5String(seek).toUpperCase();
            L.d("P2PManager", "createSeekFile Success Md5: " + seekMd5);
            // On a mismatch the Seek file stays on disk, and the task is not run.
            if (!task.getParams().fileId.toUpperCase().equals(seekMd5)) {
                L.d("P2PManager", "fileId and seekMd5 is unlike,return.");
                return;
            }
            P2PDownloader.INSTANCE.executeTask(task, null);
        } catch (Exception e) {
            L.d("P2PManager", "createSeekFile Fail");
            e.printStackTrace();
        }

    }


    /**
     * Header layout: bytes 0-3 hold the low four bytes of fileSize and bytes 4-7 hold
     * maxBlockCount, both least significant first. Example: 200000 (0x30D40) gives 40 0D 03 00.
     */
    private byte[] getSeekByte(long fileSize, int maxBlockCount) {
        byte[] seek = new byte[8];
        seek[0] = (byte) fileSize;
        seek[1] = (byte) (fileSize >> 8);
        seek[2] = (byte) (fileSize >> 16);
        seek[3] = (byte) (fileSize >> 24);
        seek[4] = (byte) maxBlockCount;
        seek[5] = (byte) (maxBlockCount >> 8);
        seek[6] = (byte) (maxBlockCount >> 16);
        seek[7] = (byte) (maxBlockCount >> 24);
        return seek;
    }

    /**
     * Byte 0 is 1, bytes 1-7 stay zero, and bytes 8-11 hold maxBlockCount least significant first.
     */
    private byte[] getRangeSetByte(int maxBlockCount) {
        byte[] rangeSet = new byte[12];
        rangeSet[0] = (byte) 1;
        rangeSet[8] = (byte) maxBlockCount;
        rangeSet[9] = (byte) (maxBlockCount >> 8);
        rangeSet[10] = (byte) (maxBlockCount >> 16);
        rangeSet[11] = (byte) (maxBlockCount >> 24);
        return rangeSet;

    }

    /**
     * Deletes the file and its RangeSet, Seek and complete siblings. For "/d/movie.mp4" these are
     * "/d/movie.RangeSet", "/d/movie.Seek" and "/d/movie.complete". Returns false for a blank
     * path. With no dot it returns the main delete's result; otherwise it returns true even if
     * that delete failed.
     */
    public boolean deleteFile(String path) {
        L.d("P2PManager", "delete file.");
        if (StringUtils.isBlank(path)) {
            return false;
        }
        boolean isDelete = false;
        if (FileUtils.isExist(path)) {
            isDelete = FileUtils.delete(path);
        }
        if (path.lastIndexOf(".") == -1) {
            return isDelete;
        }
        if (FileUtils.isExist(path.substring(0, path.lastIndexOf(".")) + ".RangeSet")) {
            FileUtils.delete(path.substring(0, path.lastIndexOf(".")) + ".RangeSet");
        }
        if (FileUtils.isExist(path.substring(0, path.lastIndexOf(".")) + ".Seek")) {
            FileUtils.delete(path.substring(0, path.lastIndexOf(".")) + ".Seek");
        }
        if (FileUtils.isExist(path.substring(0, path.lastIndexOf(".")) + ".complete")) {
            FileUtils.delete(path.substring(0, path.lastIndexOf(".")) + ".complete");
        }
        L.d("P2PManager", "delete file success.");
        return true;

    }

    /**
     * Same cleanup as deleteFile, but does nothing and returns false unless P2PDownloader has
     * deletion of failed files enabled.
     */
    public boolean deleteFailFile(String path) {
        L.d("P2PManager", "delete file.");
        if (!P2PDownloader.INSTANCE.getIsDeleteFailFile()) {
            return false;
        }
        if (StringUtils.isBlank(path)) {
            return false;
        }
        boolean isDelete = false;
        if (FileUtils.isExist(path)) {
            isDelete = FileUtils.delete(path);
        }
        if (path.lastIndexOf(".") == -1) {
            return isDelete;
        }
        if (FileUtils.isExist(path.substring(0, path.lastIndexOf(".")) + ".RangeSet")) {
            FileUtils.delete(path.substring(0, path.lastIndexOf(".")) + ".RangeSet");
        }
        if (FileUtils.isExist(path.substring(0, path.lastIndexOf(".")) + ".Seek")) {
            FileUtils.delete(path.substring(0, path.lastIndexOf(".")) + ".Seek");
        }
        if (FileUtils.isExist(path.substring(0, path.lastIndexOf(".")) + ".complete")) {
            FileUtils.delete(path.substring(0, path.lastIndexOf(".")) + ".complete");
        }
        L.d("P2PManager", "delete file success.");
        return true;
    }

    /**
     * Moves a download kept under fileId names into place. With path "/d/movie.mp4" and fileId
     * "AB12", "/d/AB12.temp" becomes "/d/movie.mp4" and "/d/AB12.Seek" becomes "/d/movie.Seek".
     * Returns false at once if the temp file is missing. Otherwise the result reflects only the
     * main rename.
     */
    public boolean rechristenFile(String path, String fileId) {
        int lastIndex = path.lastIndexOf("/") + 1;
        String fileTemp = path.substring(0, lastIndex) + fileId + ".temp";
        File tempFile = new File(fileTemp);
        if (!tempFile.exists()) {
            return false;
        }
        File targetFile = new File(path);
        // Cleared first, because File.renameTo may fail when the target already exists.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        boolean isRenamed = tempFile.renameTo(targetFile);
        String idSeekPath = path.substring(0, lastIndex) + fileId + ".Seek";
        File idSeekFile = new File(idSeekPath);
        String seekPath = path.substring(0, path.lastIndexOf(".")) + ".Seek";
        File seekFile = new File(seekPath);
        // Skipped when both names are equal; otherwise deleting seekFile would remove the file about
        // to be renamed.
        if (idSeekFile.exists() && !seekPath.equals(idSeekPath)) {
            if (seekFile.exists()) {
                seekFile.delete();
            }
            boolean isSeekRenamed = idSeekFile.renameTo(seekFile);
            // A Seek file that can't be renamed is deleted rather than left under the fileId name.
            if (!isSeekRenamed) {
                idSeekFile.delete();
            } else {
                String seekMd5 = MD5Utils.getFileMD5String(seekFile).toUpperCase();
                L.d("P2PManager", "rechristenFile Success Md5: " + seekMd5);
            }
        }
        String idRangeSetPath = path.substring(0, lastIndex) + fileId + ".RangeSet";
        File idRangeSetFile = new File(idRangeSetPath);
        String rangeSetPath = path.substring(0, path.lastIndexOf(".")) + ".RangeSet";
        File rangeSetFile = new File(rangeSetPath);
        if (idRangeSetFile.exists() && !rangeSetPath.equals(idRangeSetPath)) {
            if (rangeSetFile.exists()) {
                rangeSetFile.delete();
            }
            boolean isRangeSetRenamed = idRangeSetFile.renameTo(rangeSetFile);
            if (!isRangeSetRenamed) {
                idRangeSetFile.delete();
            }
        }
        return isRenamed;
    }

    /**
     * True only when the file, its RangeSet and its Seek file all exist; the complete marker is
     * not checked.
     */
    public boolean checkP2PFile(String path) {
        if (path.lastIndexOf(".") == -1) {
            return false;
        }
        if (FileUtils.isExist(path)
                && FileUtils.isExist(path.substring(0, path.lastIndexOf(".")) + ".RangeSet")
                && FileUtils.isExist(path.substring(0, path.lastIndexOf(".")) + ".Seek")) {
            return true;
        }
        return false;

    }

    /**
     * Compares the Seek file's MD5 to fileId, ignoring case. On a mismatch it also removes the
     * task's DB record and every file through deleteFile, so the download has to restart.
     */
    public boolean checkFileId(P2PParamsDao paramsDao, P2PTask task) {
        String path = task.getParams().path;
        String seekMd5 = MD5Utils.getFileMD5String(path.substring(0, path.lastIndexOf(".")) + ".Seek");
        String fileId = task.getParams().fileId;
        L.d("P2PManager", "seekMd5 fileId: " + seekMd5 + " - " + fileId);
        if (seekMd5.equalsIgnoreCase(fileId)) {
            return true;
        } else {
            L.d("P2PManager", "file Md5 has change, delete file.");
            paramsDao.delete(fileId);
            deleteFile(path);
            return false;
        }

    }

    /**
     * Ensures files/armeabi/libP2pDownload.so is present and current. When the saved version
     * differs from P2PDownloader.javaApiVersion, the new version is stored and the library is
     * copied. Otherwise it is copied only if missing or its MD5 differs. If the library is not
     * among the assets, nothing is copied and the result is true.
     */
    public boolean initAssetsFile(Context context) {
        if (null == context) return false;
        File rootFile = context.getFilesDir();
        if (null == rootFile) return false;
        String path = rootFile.getAbsolutePath() + File.separator+"armeabi" + File.separator;
        boolean needCopy = false;
        int versionCode = SPUtils.getSoVersionSP(context).getInt("version", 0);
        if (P2PDownloader.javaApiVersion != versionCode) {
            // The version is saved before the copy runs, so after a failed copy the next call
            // falls through to the MD5 check, which detects a missing or wrong file.
            SPUtils.saveSoVersion(context, P2PDownloader.javaApiVersion);
            needCopy = true;
        } else {
            try {
                String[] ls = context.getAssets().list("armeabi");
                if (null != ls) {
                    for (String fileName : ls) {
                        L.d("P2PManager","fileName "+fileName);
                        if("libP2pDownload.so".equals(fileName)){
                            if (FileUtils.isExist(path + fileName)) {
                                if (!MD5Utils.checkFileMD5(path + fileName, SOFILEMD5)) {
                                    needCopy = true;
                                }
                            } else {
                                needCopy = true;
                            }
                            break;
                        }
                        
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        LogUtils.d("P2PManager", "needCopy : "+needCopy+" path : "+path);
        if (needCopy) {
            // The whole directory is removed before copying, so other files in it do not survive.
            FileUtils.deleteDirectory(path);
            return copyFilesAssets(context,"armeabi",path);
        } else {
            return true;
        }
    }

    /**
     * Copies assets recursively. An asset path that lists entries is treated as a directory:
     * newPath is created and only libP2pDownload.so is copied from it. A path that lists nothing
     * is streamed as a single file in 1 KiB chunks. Any exception gives false.
     */
    public boolean copyFilesAssets(Context context, String oldPath, String newPath) {
        try {
            String[] fileNames = context.getAssets().list(oldPath);
            if (fileNames.length > 0) {

                File file = new File(newPath);
                file.mkdirs();
                for (String fileName : fileNames) {
                    if("libP2pDownload.so".equals(fileName)){
                        if (!copyFilesAssets(context, oldPath + "/" + fileName, newPath + "/" + fileName)) {
                            return false;
                        }
                        break;
                    }
                }
            } else {
                L.d("P2PManager", "copyFilesAssets");
                try (InputStream is = context.getAssets().open(oldPath);
                     FileOutputStream fos = new FileOutputStream(new File(newPath))) {
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                    is.close();
                    fos.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

	/**
	 * Creates the marker by replacing the text after the last dot, so "/d/movie.mp4" gives
	 * "/d/movie.complete". Returns false with no dot, true if the marker already exists, and
	 * otherwise the result of createNewFile.
	 */
	public boolean createCompleteFile(String path) {
		
		int lastIndex = path.lastIndexOf(".");
		if(lastIndex == -1){
			return false;
		}
		String completePath = path.substring(0, lastIndex+1) + "complete";
		File completeFile = new File(completePath);
		if(completeFile.exists()){
			return true;
		} else{
			boolean createFileState = false;
			try {
				createFileState = completeFile.createNewFile();
			} catch (IOException e) {
				createFileState = false;
				e.printStackTrace();
			}
			return createFileState;
		}
	}

}
