// Stand-in for Google Play billing's IabHelper (not served): PremumActivity only declares a field of
// this type and never uses it.
package com.android.vending.billing.utils;

public class IabHelper {
}
