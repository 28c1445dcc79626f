/*
 * Orders Map.Entry objects by their String keys in natural order, so "a" comes before "b" and "B"
 * comes before "a".
 */
package com.zalbezo.gp.service;

import java.util.Comparator;
import java.util.Map;

final class EntryKeyComparator implements Comparator {
    final PayManager payManager;

	EntryKeyComparator(PayManager pm) {
        payManager = pm;
    }	
    @Override
    public final int compare(Object arg0, Object arg1) {
        // The raw casts throw ClassCastException for objects that are not entries or for keys that
        // are not Strings.
        Map.Entry m0 = (Map.Entry) arg0;
        Map.Entry m1 = (Map.Entry) arg1;
        String key0 = ((String) m0.getKey());
        String key1 = ((String) m1.getKey());
        return key0.compareTo(key1);
    }
}
