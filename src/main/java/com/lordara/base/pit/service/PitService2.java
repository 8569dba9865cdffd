/*
 * Service that delegates its callbacks to the proxy in slot 1.
 */
package com.lordara.base.pit.service;

import com.lordara.base.pit.service.base.PitBaseService;

public class PitService2 extends PitBaseService {
    @Override
    protected int getIndex() {
        return 1;
    }
}
