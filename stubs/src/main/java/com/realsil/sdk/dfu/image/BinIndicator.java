// Stand-in for Realtek's DFU SDK (not served): the table of a watch's image kinds, each bin id with the
// name that its flash layout gives it.
package com.realsil.sdk.dfu.image;

public class BinIndicator {
    public static final int BIN_ID_PATCH = 1;
    public static final int BIN_ID_APP = 2;
    private static final BinIndicator[] INDICATORS = {
            new BinIndicator(BIN_ID_PATCH, "Patch"),
            new BinIndicator(BIN_ID_APP, "App"),
    };

    public final int binId;
    public final String flashLayoutName;

    public BinIndicator(int binId, String flashLayoutName) {
        this.binId = binId;
        this.flashLayoutName = flashLayoutName;
    }

    /** The indicator of binId (the same for every IC type here), or null. */
    public static BinIndicator getIndByBinId(int icType, int binId) {
        for (BinIndicator indicator : INDICATORS) {
            if (indicator.binId == binId) {
                return indicator;
            }
        }
        return null;
    }
}
