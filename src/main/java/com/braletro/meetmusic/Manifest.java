/*
 * Holds one permission name constant, built on this app's package name.
 */
package com.braletro.meetmusic;

public final class Manifest {
    public final static class permission {
        public static final String TT_PANGOLIN = "com.braletro.meetmusic.openadsdk.permission.TT_PANGOLIN";
    }
}
