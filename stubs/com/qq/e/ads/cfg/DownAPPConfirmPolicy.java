// Stand-in for the GDT (Tencent ads) SDK: whether a download ad asks before downloading.
package com.qq.e.ads.cfg;

/**
 * Only NOConfirm here; the real enum has more policies.
 */
public enum DownAPPConfirmPolicy {
    NOConfirm
}
