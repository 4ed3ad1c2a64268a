// Stand-in for Realtek's DFU SDK (not served): one firmware image that a watch holds.
package com.realsil.sdk.dfu.image.wrapper;

import com.realsil.sdk.dfu.image.BinIndicator;

import java.util.Locale;

public class SocImageWrapper {
    private final int binId;
    private final int imageVersion;
    private final int sectionSize;

    /** imageVersion packs major (bits 24-31), minor (16-23) and build (0-15). */
    public SocImageWrapper(int binId, int imageVersion, int sectionSize) {
        this.binId = binId;
        this.imageVersion = imageVersion;
        this.sectionSize = sectionSize;
    }

    public String getFlashLayoutName() {
        BinIndicator indicator = BinIndicator.getIndByBinId(0, binId);
        return indicator != null ? indicator.flashLayoutName : null;
    }

    public String getFormattedVersion() {
        return String.format(Locale.US, "%d.%d.%d", imageVersion >>> 24, (imageVersion >> 16) & 0xFF, imageVersion & 0xFFFF);
    }

    public int getImageVersion() {
        return imageVersion;
    }

    public int getSectionSize() {
        return sectionSize;
    }
}
