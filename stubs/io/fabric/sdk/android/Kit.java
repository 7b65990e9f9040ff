// Stand-in for Fabric, the kit loader of Crashlytics and Answers, which no registry serves: a kit Fabric keeps.
package io.fabric.sdk.android;

public abstract class Kit {
}
