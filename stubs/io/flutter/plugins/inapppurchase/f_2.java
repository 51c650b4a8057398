/** Stands in for a renamed response listener of the in-app purchase plugin: h answers the call. */
package io.flutter.plugins.inapppurchase;

import java.util.List;

import o4.k_2;

public interface f_2 {
    void h(k_2 result, List<?> items);
}
