package com.lordara.video.search.aiqiyisdk;

/**
 * The player a subject screen plays its videos with. The base subject view makes none.
 */
public class AiqiyiPlayer {
}
