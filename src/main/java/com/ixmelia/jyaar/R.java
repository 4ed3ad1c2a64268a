package com.ixmelia.jyaar;

public final class R {
    private R() {
    }
}
