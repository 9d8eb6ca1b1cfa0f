/*
 * An empty class with no fields or methods.
 */
package com.braletro.meetmusic.utils;

public class JoinTheQQGroup {
}
