// Stand-in for the analytics tracker (remote): hits go to stub.Analytics; the nested class builds one.
package com.microblink.secured;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.Analytics;

public class lllIllIIll {
    public void llIIlIlIIl(Map<String, String> hit) {
        Analytics.send(hit);
    }

    public static class llIIlIlIIl {
        private final Map<String, String> hit = new LinkedHashMap<>();

        public llIIlIlIIl llIIlIlIIl(String category) {
            hit.put("category", category);
            return this;
        }

        public llIIlIlIIl IlIllIlIIl(String action) {
            hit.put("action", action);
            return this;
        }

        public llIIlIlIIl IllIIIllII(String label) {
            hit.put("label", label);
            return this;
        }

        public Map<String, String> llIIIlllll() {
            return hit;
        }
    }
}
