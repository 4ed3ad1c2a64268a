/*
 * Lazily created singleton holding two untyped HashMaps, both empty at construction; getInstance
 * runs under the class lock, so every caller gets one object.
 */
package codec;

import java.util.HashMap;

public final class CodecRegistry {
    public final HashMap sessions;
    public static CodecRegistry instance;
    public final HashMap cache;

    public CodecRegistry() {
        this.sessions = new HashMap();
        this.cache = new HashMap();
    }

    public static synchronized CodecRegistry getInstance() {
        if (instance == null) {
            instance = new CodecRegistry();
        }
        return instance;
    }
}
