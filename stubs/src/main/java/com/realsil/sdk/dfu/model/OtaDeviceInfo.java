// Stand-in for Realtek's DFU SDK (not served): what a prepared watch tells of itself.
package com.realsil.sdk.dfu.model;

import com.realsil.sdk.dfu.image.wrapper.SocImageWrapper;

import java.util.List;

public class OtaDeviceInfo {
    public int icType;
    private final List<SocImageWrapper> images;

    public OtaDeviceInfo(int icType, List<SocImageWrapper> images) {
        this.icType = icType;
        this.images = images;
    }

    public List<SocImageWrapper> getExistSocImageWrappers() {
        return images;
    }
}
