package com.lordara.base.version;

/**
 * {@link VService} declared to run in the app's main process; VManager binds it on platforms
 * that are not mobile and have no ro.linkin.version.
 */
public class VServiceOnMainProcess extends VService {
}
