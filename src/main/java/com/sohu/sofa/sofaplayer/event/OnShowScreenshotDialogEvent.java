package com.sohu.sofa.sofaplayer.event;

/**
 * Posted on the event bus when a screenshot is ready to be shown.
 */
public class OnShowScreenshotDialogEvent {
}
