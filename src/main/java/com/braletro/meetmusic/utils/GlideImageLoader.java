/*
 * An empty subclass of ImageLoader that adds no behaviour of its own.
 */
package com.braletro.meetmusic.utils;

import com.kwad.sdk.core.imageloader.core.ImageLoader;

public class GlideImageLoader extends ImageLoader {
}
