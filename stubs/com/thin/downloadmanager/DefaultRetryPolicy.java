// Stand-in for the ThinDownloadManager library, which no registry serves: how long a download may stall and how many
// times a failed one is tried again.
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
    final int timeoutMs = 5000;
    final int retries = 1;
}
