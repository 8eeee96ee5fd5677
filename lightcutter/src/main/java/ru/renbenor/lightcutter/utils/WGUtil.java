/*
 * Declares an empty WGUtil class with no fields or methods.
 */
package ru.renbenor.lightcutter.utils;

public class WGUtil {
}
