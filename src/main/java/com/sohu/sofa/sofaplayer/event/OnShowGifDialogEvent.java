package com.sohu.sofa.sofaplayer.event;

/**
 * Posted on the event bus when a recorded GIF is ready to be shown.
 */
public class OnShowGifDialogEvent {
}
