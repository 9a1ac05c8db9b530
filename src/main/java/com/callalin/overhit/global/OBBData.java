/*
 * Holds a fixed array of XAPKFile records, each a main-file flag, a version string and a size in
 * bytes.
 */
package com.callalin.overhit.global;

public class OBBData {

    static public final XAPKFile[] xAPKS = {new XAPKFile(true, "108783", 52766834L)};

    static public class XAPKFile {

        public final boolean mIsMain;
        public final String mFileVersion;
        public final long mFileSize;

        /**
         * The constructor is package-private, so records are created only within this package.
         */
        XAPKFile(boolean isMain, String fileVersion, long fileSize) {

            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    };
};
