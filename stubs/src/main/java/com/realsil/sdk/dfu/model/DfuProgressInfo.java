// Stand-in for Realtek's DFU SDK (not served): how far an update has come, in bytes.
package com.realsil.sdk.dfu.model;

public class DfuProgressInfo {
    private final int curImageId;
    private final int binId;
    private final long progress;
    private final long totalProgress;

    public DfuProgressInfo(int curImageId, int binId, long progress, long totalProgress) {
        this.curImageId = curImageId;
        this.binId = binId;
        this.progress = progress;
        this.totalProgress = totalProgress;
    }

    public int getCurImageId() {
        return curImageId;
    }

    public int getBinId() {
        return binId;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotalProgress() {
        return totalProgress;
    }
}
