/** Stand-in for the Kuaishou ad SDK's image loader (not served): an empty base class. */
package com.kwad.sdk.core.imageloader.core;

public class ImageLoader {
}
