/*
 * An empty final class with no members in the app.stub package.
 */
package app.stub;

public final class PackageMarker {
}
