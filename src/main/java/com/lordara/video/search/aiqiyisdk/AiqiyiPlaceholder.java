/*
 * Empty class with no members or behaviour.
 */
package com.lordara.video.search.aiqiyisdk;

public class AiqiyiPlaceholder {
}
