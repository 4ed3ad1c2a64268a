// Stand-in for the uni-app runtime (weex bridge): the callback the JS side hands to a module method.
package com.taobao.weex.bridge;

public interface JSCallback {
    /** Answers once; the JS side drops the callback afterwards. */
    void invoke(Object data);

    /** Answers and keeps the callback for further answers. */
    void invokeAndKeepAlive(Object data);
}
