package com.lordara.video.search.aiqiyisdk;

/**
 * The player of the member subject screen.
 */
public class AiqiyiPlayerController extends AiqiyiPlayer {
}
