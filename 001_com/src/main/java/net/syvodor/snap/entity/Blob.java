/*
 * Immutable pair of a local path and a remote path, compared by value: two instances are equal
 * only when both strings match, so they can serve as set or map keys.
 */
package net.syvodor.snap.entity;

import org.jetbrains.annotations.NotNull;

public class Blob {

    private final String localPath;
    private final String remotePath;

    public Blob(String localPath, String remotePath) {
        this.localPath = localPath;
        this.remotePath = remotePath;
    }

    @NotNull
    public String getLocalPath() {
        return localPath;
    }

    @NotNull
    public String getRemotePath() {
        return remotePath;
    }

// -------------------------- OVERRIDE METHODS --------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Blob)) {
            return false;
        }

        Blob blob = (Blob) o;

        return localPath.equals(blob.localPath) && remotePath.equals(blob.remotePath);
    }

    @Override
    public int hashCode() {
        int result = localPath.hashCode();
        // Combines both hashes with the multiplier 31, e.g. hashes 1 and 2 give 31*1+2 = 33, while
        // swapped they give 31*2+1 = 63.
        result = 31 * result + remotePath.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Blob{" +
                "localPath='" + localPath + '\'' +
                ", remotePath='" + remotePath + '\'' +
                '}';
    }
}
