package com.ads.tuyooads.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of SDKs by channel name; a later regist under the same name replaces the earlier one.
 */
public class SDKs<T> {
    private Map<String, T> sdks = new LinkedHashMap<>();

    public void regist(String name, T newone) {
        sdks.put(name, newone);
    }

    public T getSDK(String name) {
        return sdks.get(name);
    }

    public List<T> getAll() {
        return new ArrayList<>(sdks.values());
    }
}
