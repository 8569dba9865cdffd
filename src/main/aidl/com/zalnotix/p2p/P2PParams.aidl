package com.zalnotix.p2p;
parcelable P2PParams;
